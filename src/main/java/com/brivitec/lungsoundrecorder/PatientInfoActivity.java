/*
 * Shows and edits a patient's profile (IDs, name, date of birth, height, gender) and then starts
 * lung sound recording in BodyActivity. onCreate fills the fields from the intent extras and, if a
 * profile file exists for the ID, from that profile. It also starts a background sweep of .dat
 * files under the measurements directory and switches off the stored audio-effect preferences the
 * device lacks. Continue validates the input, asking for the height in a dialog when a stored
 * profile has none. It then writes the profile file, keeps the ProfileDataSource entry in step,
 * and launches BodyActivity with all 12 recording areas enabled. An OK result from that flow
 * finishes this screen too.
 */
package com.brivitec.lungsoundrecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivitec.lungsoundrecorder.profile.Profile;
import com.brivitec.lungsoundrecorder.profile.ProfileDataSource;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;

public class PatientInfoActivity extends AppCompatActivity {

    /**
     * Tells whether a profile file exists for mPatientId. onResume and
     * updateProfileAndStartMeasurement re-read it.
     */
    private boolean mExists;
    /**
     * mPatientNameBeforeEditing holds the name loaded from an existing profile. On save it is
     * compared with the entered name to decide whether the database entry must be recreated.
     */
    private String mPatientId, mClinicianId, mPatientName, patientDob, patientGender, mPatientNameBeforeEditing;
    /**
     * Stays -1 until it is taken from the height field or from the height dialog.
     */
    private int mPatientHeight = -1;
    private DatePicker mDobDatePicker;
    private Spinner mGenderSpinner;
    private EditText mPatientNameText;
    private EditText mPatientIdEditText;
    private EditText mClinicianIdEditText;
    private EditText mHeightEditText;
    /**
     * When true, incomplete input is replaced with fixed sample values instead of being rejected.
     */
    private boolean DEBUG_FLAG = false;
    private Button mContinueButton;
    private SharedPreferences prefs;
    private static final int INTENT_RECORD_LUNG_SOUNDS = 500;
    private ProfileDataSource mProfileDataSource;
    /**
     * Set when an existing profile has an empty height. The height field is then hidden, and
     * goForth asks for the value in a dialog instead.
     */
    private boolean mNoHeightProfile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_patient_info);

        // Clear old .dat measurement files
        // Run in a new thread to avoid stalling the main thread
        Thread trd = new Thread(new Runnable() {
            @Override
            public void run() {
                File measurementFilesDir = Commons.getMeasurementsDir();
                // Recursively delete old .dat files
                deleteDatFiles(measurementFilesDir);
            }
        });
        trd.start();

        Intent i = getIntent();
        // These extras come from NewIdActivity under the same keys.
        mPatientId = Profile.formatUncheckedPatientId(i.getStringExtra("PATIENT_ID"));
        mClinicianId = Profile.formatUncheckedClinicianId(i.getStringExtra("CLINICIAN_ID"));

        mClinicianIdEditText = findViewById(R.id.clinicianIdEditText);
        mPatientIdEditText = findViewById(R.id.patientIdEditText);
        mPatientNameText = findViewById(R.id.patientNameEditText);
        mDobDatePicker = findViewById(R.id.dobDatePicker);
        mHeightEditText = findViewById(R.id.patientHeightEditText);
        mGenderSpinner = findViewById(R.id.patientGenderSpinner);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        mContinueButton = findViewById((R.id.continue_button));

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goForth();
            }
        });

        mPatientIdEditText.setText(mPatientId);
        if(mClinicianId != null){
            mClinicianIdEditText.setText(mClinicianId);
        }

        if(mPatientId != null){
            Profile profile = new Profile(mPatientId, Commons.getProfilesDir());
            mExists = profile.profileExists();
            if(mExists){
                // For an existing profile, the stored clinician ID replaces the one passed in the
                // intent.
                mClinicianId = Profile.formatUncheckedClinicianId(profile.getField("clinicianId"));
                mClinicianIdEditText.setText(mClinicianId);
                mPatientNameBeforeEditing = profile.getField("patientName");
                mPatientNameText.setText(profile.getField("patientName"));
                int day = -1;
                int month = -1;
                int year = -1;
                Calendar calendar = Calendar.getInstance();
                try {
                    // If DATE_FORMAT cannot parse the stored date, the fallback splits it on dots
                    // as day.month.year. For example, "05.03.1990" gives day 5, month 3 - 1 = 2
                    // and year 1990. One is subtracted because Calendar and DatePicker count
                    // months from zero.
                    calendar.setTime(Commons.DATE_FORMAT.parse(profile.getField("patientDoB")));
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    month = calendar.get(Calendar.MONTH);
                    year = calendar.get(Calendar.YEAR);
                } catch (ParseException e) {
                    // Attempt to parse date with dot delimiter
                    e.printStackTrace();
                    String dobFieldValue = profile.getField("patientDoB");
                    String[] dobSplit = dobFieldValue.split("\\.");
                    day = Integer.valueOf(dobSplit[0]);
                    month = Integer.valueOf(dobSplit[1]) - 1;
                    year = Integer.valueOf(dobSplit[2]);
                }

                if (!(day == -1 || month == -1 || year == -1)) {
                    mDobDatePicker.updateDate(year, month, day);
                }
                // An empty stored height hides both the field and its label and sets
                // mNoHeightProfile, so validation skips the height field.
                if (TextUtils.isEmpty(profile.getField("patientHeight"))) {
                    mNoHeightProfile = true;
                    mHeightEditText.setVisibility(View.GONE);
                    findViewById(R.id.heightLabelTextView).setVisibility(View.GONE);
                } else {
                    mHeightEditText.setText(profile.getField("patientHeight"));
                }
                // "Female" selects spinner position 1, and any other stored value selects position
                // 2.
                mGenderSpinner.setSelection(profile.getField("patientGender").equals("Female")?1:2);
            }

        }

        // Each effect the device lacks has its stored preference forced to false, whatever was
        // saved earlier. SoundSettingsFragment disables the same three keys. commit writes the
        // change synchronously.
        if (!AutomaticGainControl.isAvailable()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("pref_autogain", false);
            editor.commit();
        }

        if (!NoiseSuppressor.isAvailable()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("pref_noisesuppress", false);
            editor.commit();
        }

        if (!AcousticEchoCanceler.isAvailable()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("pref_echocancel", false);
            editor.commit();
        }

        // Opened here and closed in onDestroy. updateProfileAndStartMeasurement uses it to create
        // or replace the patient's database entry.
        mProfileDataSource = new ProfileDataSource(this);
        mProfileDataSource.open();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        // Re-check whether the profile exists
        Profile profile = new Profile(mPatientId, Commons.getProfilesDir());
        // Refreshes the flag when the screen comes back, for example after a save followed by a
        // return from the recording flow.
        mExists = profile.profileExists();

        Space topSpaceDummy = findViewById(R.id.top_alignment_dummy_space);

        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks baseDir recursively and deletes every file whose name contains ".dat" anywhere, so a
     * name such as "x.dat.bak" also matches. Every plain file, deleted or not, is passed to
     * MediaScannerConnection.scanFile with this activity as context. It runs on the thread started
     * in onCreate.
     */
    public void deleteDatFiles(File baseDir){

        if (baseDir.exists()) {
            File[] files = baseDir.listFiles();
            for (int i = 0; i < files.length; ++i) {
                File file = files[i];
                if (file.isDirectory()) {
                    deleteDatFiles(file);
                } else {
                    if(file.getName().contains(".dat")) {
                        file.delete();
                    }
                    // Notify the MediaScanner service about the file
                    MediaScannerConnection.scanFile(this,
                            new String[]{file.getAbsolutePath()},
                            null,
                            null);
                }
            }
        }
    }

    protected void onDestroy() {
        mProfileDataSource.close();
        super.onDestroy();
    }

    /**
     * Looks for results/<id>.csv under the app directory. If the file exists, it opens the history
     * chart activity by class name and passes the file path as EXTRA_SUBJECT. An empty trimmed ID
     * or a missing file shows a toast and stops.
     */
    public void goHistoryOld(View v) {
        String id = mPatientIdEditText.getText().toString().trim();
        if ("".equals(id)) {
            Toast.makeText(this, "Please enter a valid patient ID.", Toast.LENGTH_LONG).show();
            return;
        }
        File appDir = Commons.getAppDir();

        File resultsDir = new File(appDir, "results");
        File f = new File(resultsDir, "" +id + ".csv");
        if (!f.exists()) {
            Toast.makeText(this, "No results were found for the patient " +
                    "with ID " + id, Toast.LENGTH_LONG).show();
            return;
        }

        Intent in = new Intent();
        in.setClassName(getPackageName(), "com.brivitec.peakflowmeter.history.HistoryChart");
        in.putExtra(Intent.EXTRA_SUBJECT, f.getAbsolutePath());
        startActivity(in);
    }

    /**
     * A profile without a height must get one through the dialog before saving. Otherwise the
     * profile is saved straight away with instructions shown.
     */
    public void goForth() {
        if(mNoHeightProfile) {
            requestPatientHeightForNoHeightProfile();
        } else {
            updateProfileAndStartMeasurement(true);
        }
    }

    /**
     * The input type limits entry to digits before the value is given to parseInt. An empty entry
     * shows a toast and reopens the dialog, so the user stays here until a value is entered or
     * Cancel is pressed. Cancel does nothing else.
     */
    public void requestPatientHeightForNoHeightProfile() {
        final EditText heightDialogEditText = new EditText(this);
        heightDialogEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.height_dialog_title)).
                setMessage(getString(R.string.height_dialog_message)).
                setView(heightDialogEditText).
                setPositiveButton(getString(R.string.continue_button_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(TextUtils.isEmpty(heightDialogEditText.getText())) {
                            Commons.safeToast(PatientInfoActivity.this, getString(R.string.height_dialog_no_value_validation));
                            dialog.cancel();
                            requestPatientHeightForNoHeightProfile();
                        } else {
                            mPatientHeight = Integer.parseInt(heightDialogEditText.getText().toString());
                            updateProfileAndStartMeasurement(true);
                        }
                    }
                }).
                setNegativeButton(getString(R.string.cancel_button_label), null).
                create().show();

    }

    /**
     * Requires a name, a patient ID, a height (unless mNoHeightProfile) and a non-empty gender
     * text. If any is missing and DEBUG_FLAG is false, it shows a toast and returns before
     * anything is written. For a profile without a height, the value comes from the dialog instead
     * of the hidden field.
     */
    public void updateProfileAndStartMeasurement(boolean showInstructions) {
        if(!mPatientNameText.getText().toString().matches("") && !mPatientIdEditText.getText().toString().matches("") &&
                (!mHeightEditText.getText().toString().matches("") || mNoHeightProfile) &&
                !mGenderSpinner.getSelectedItem().toString().matches("")
                ) {
            mPatientName = mPatientNameText.getText().toString();
            mPatientId = mPatientIdEditText.getText().toString();
            mPatientHeight = (mNoHeightProfile) ? mPatientHeight : Integer.parseInt(mHeightEditText.getText().toString());
            patientGender = mGenderSpinner.getSelectedItem().toString();
            patientDob = getDobOfPatient();
        }
        else if (!DEBUG_FLAG) {
            Commons.safeToast(this, "Enter info for all fields");
            return;
        } else {
            mPatientName = "John Doe";
            mPatientId = "31415";
            patientDob = "01.01.1990";
            patientGender = "Male";
            mPatientHeight = 170;
        }

        Profile profile = new Profile(mPatientId, Commons.getProfilesDir());
        // Read again just before saving, so the database decision below reflects the file state
        // before this save.
        mExists = profile.profileExists();
        profile.setEditMode(true);
        profile.addField("clinicianId", mClinicianId);
        profile.addField("patientName", mPatientName);
        profile.addField("patientHeight", mPatientHeight);
        profile.addField("patientDoB", patientDob);
        profile.addField("patientGender", patientGender);
        profile.saveProfile(this);

        // A new profile gets a database entry. An existing profile whose name changed has its
        // entry deleted and created again with the new name. An unchanged name leaves the entry as
        // it is.
        if(!mExists) {
            mProfileDataSource.createProfile(Integer.valueOf(mPatientId), mPatientName);
        }

        if(mExists) {
            if(mPatientNameBeforeEditing != null && !mPatientNameBeforeEditing.equals(mPatientName)){
                mProfileDataSource.deleteProfile(Integer.valueOf(mPatientId));
                mProfileDataSource.createProfile(Integer.valueOf(mPatientId), mPatientName);
            }
        }

        // The shared static start time is set before BodyActivity starts.
        DecisionActivity.SESSION_START_TIME = System.currentTimeMillis();

        Intent i = new Intent(this, BodyActivity.class);
        i.putExtra("PATIENT_ID", mPatientId);
        i.putExtra("PATIENT_NAME", mPatientName);
        i.putExtra("SHOW_INSTRUCTIONS", showInstructions);
        // All 12 area flags are set to true, so every recording area is enabled for this session.
        boolean[] recordingAreaFlags = new boolean[12];
        for(int k=0; k<12; k++)
            recordingAreaFlags[k] = true;
        i.putExtra("recordingAreaFlags", recordingAreaFlags);
        startActivityForResult(i, INTENT_RECORD_LUNG_SOUNDS);
    }

    /**
     * DatePicker and Calendar both number months from zero, so the month passes straight through.
     * The result uses DATE_FORMAT, the same format onCreate tries first when parsing.
     */
    public String getDobOfPatient() {
        int year = mDobDatePicker.getYear();
        int month = mDobDatePicker.getMonth();
        int day = mDobDatePicker.getDayOfMonth();

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return Commons.DATE_FORMAT.format(cal.getTime());
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println(Integer.toString(requestCode));

        // An OK result from the recording flow is passed up through Commons.finishWithOkStatus.
        // Other results keep this screen open.
        if (requestCode == INTENT_RECORD_LUNG_SOUNDS && resultCode == RESULT_OK) {
            Commons.finishWithOkStatus(this);
        }

    }
}
