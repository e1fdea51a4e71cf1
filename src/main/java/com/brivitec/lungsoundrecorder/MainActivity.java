/*
 * Entry screen where the user types a patient name and ID, then either starts a new recording
 * session or opens that patient's history. On create it starts a background thread that deletes
 * leftover ".dat" files under the measurements folder. It then shows the app version and sets the
 * auto-gain, noise-suppression and echo-cancel preferences to false for any of these audio effects
 * the device lacks. Starting a scan writes an info.txt for the patient, stamps
 * DecisionActivity.SESSION_START_TIME, opens the body recording screen and finishes this one.
 */
package com.brivitec.lungsoundrecorder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * MainActivity Class: Apps menu
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // File cleanup runs off the UI thread so a large measurements tree does not block startup.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Finds all files with ".dat" and deletes them
                File filedir = Commons.getMeasurementsDir();
                deleteDatFiles(filedir);

            }
        });
        thread.start();


        EditText patientIdEditText = findViewById(R.id.patient_id);

        patientIdEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // An ID of exactly "0" is cleared as typed; longer input such as "01" is left
                // alone.
                if (text.equals("0")) {
                    s.clear();
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        Button startScanBtn = findViewById(R.id.enter_new_scans);
        Button scanHistoryBtn = findViewById(R.id.view_old_scans);

        startScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewScan();
            }
        });
        scanHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history();
            }
        });

        TextView version_number =
            findViewById(R.id.version_number);
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(
                getPackageName(), 0).versionName;
            version_number.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // At the very start of app, enforce the feature availability into settings
        if (!AutomaticGainControl.isAvailable()){
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("pref_autogain", false);
            editor.commit();
        }
        if (!NoiseSuppressor.isAvailable()){
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("pref_noisesuppress", false);
            editor.commit();
        }
        if (!AcousticEchoCanceler.isAvailable()){
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("pref_echocancel", false);
            editor.commit();
        }
    }


    // Recursively deletes ".dat" files and runs the media scanner on every file.
    public void deleteDatFiles(File filedir) {
        // A missing folder or a null listing (for example, an I/O error) ends the walk quietly.
        if (filedir.exists()) {
            File[] files = filedir.listFiles();
            if (files == null) {
                return;
            }
            for (int listcount = 0; listcount < files.length; listcount++) {
                File file = files[listcount];
                if (file.isDirectory()) {
                    deleteDatFiles(file);
                } else {
                    // The match is a substring test, so both "a.dat" and "a.dat.bak" are deleted.
                    if (file.getName().contains(".dat")) {
                        file.delete();
                    }
                    // Each plain file is scanned whether or not it was just deleted, so the media
                    // index is updated for both cases.
                    MediaScannerConnection.scanFile(this, new String[] {
                            file.getAbsolutePath()}, null, null);
                }
            }
        }
    }

    private void writeToFile(File mWriteFile, String data) {
        try {
            // FileWriter without append overwrites any existing file with the new text.
            PrintWriter printWriter = new PrintWriter(new FileWriter(mWriteFile));
            printWriter.print(data);
            printWriter.close();
        } catch (IOException e) {
            // Failures are only logged; the caller goes on to start the session anyway.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private void startNewScan() {
        EditText patientNameEditText = findViewById(R.id.patient_name);
        EditText patientIdEditText = findViewById(R.id.patient_id);

        final String patientname = patientNameEditText.getText().toString().trim();
        final String patientID = patientIdEditText.getText().toString().trim();
        // Both trimmed fields must be non-empty, so whitespace-only input is rejected.
        if (!patientname.equals(Commons.EMPTY_STRING) && !patientID.equals
            (Commons.EMPTY_STRING)) {
            File mDir = Commons.getMeasurementsDir();
            if (!mDir.exists()) mDir.mkdirs();
            // Create directory for patient ID
            File patientIDFile = new File(mDir, patientID);
            if (!patientIDFile.exists()) patientIDFile.mkdir();
            // Save user information
            File writeIDFile = new File(patientIDFile, "info.txt");
            String stringWriteID =
                "Date: " + new Date() + "\n" + "Name: " + patientname + "\n" + "ID: " + patientID + "\n";
            writeToFile(writeIDFile, stringWriteID);
            // Stamped here as well because this path opens BodyActivity without DecisionActivity.
            DecisionActivity.SESSION_START_TIME = System.currentTimeMillis();
            Intent intent = new Intent(MainActivity.this,
                BodyActivity.class);
            intent.putExtra(Commons.EXTRA_PATIENT_NAME_KEY, patientname);
            intent.putExtra(Commons.EXTRA_PATIENT_ID_KEY, patientID);
            // Recording areas flags are reset
            boolean[] recordingAreas = {true, true, true, true, true, true,
                true, true, true, true, true, true};
            intent.putExtra("recordingAreaFlags", recordingAreas);
            startActivity(intent);
            // This screen is closed so Back from the recording screen does not return here.
            finish();
        } else
            Toast.makeText(getApplicationContext(),
                "Please enter Name and ID",
                Toast.LENGTH_LONG).show();
    }

    private void history() {
        // The values are taken untrimmed; only completely empty fields are rejected.
        String patientname =
            ((EditText) findViewById(R.id.patient_name)).getText().toString();
        String patientID = ((EditText) findViewById(R.id.patient_id)).
            getText().toString();
        Log.d("MainActivity", "History lookup requested");
        if (!patientname.equals(Commons.EMPTY_STRING) && !patientID.equals(Commons.EMPTY_STRING)) {
            Intent intent = new Intent(MainActivity.this,
                ShowHistory.class);
            intent.putExtra(Commons.EXTRA_PATIENT_NAME_KEY, patientname);
            intent.putExtra(Commons.EXTRA_PATIENT_ID_KEY, patientID);
            startActivity(intent);
        } else
            Toast.makeText(getApplicationContext(),
                "Please enter Name and ID",
                Toast.LENGTH_LONG).show();
    }

    public void onBackPressed() {
        // Closes the screen directly instead of using the default Back handling.
        finish();
    }
}
