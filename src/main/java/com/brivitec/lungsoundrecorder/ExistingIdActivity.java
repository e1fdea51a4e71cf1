/*
 * Lets a user pick a stored patient profile from a spinner, then open its profile screen or its
 * history. A profile data source is opened in onCreate, and it backs the spinner, which is
 * reloaded on each onResume with a label item placed first. Choosing an item splits its text into
 * an ID and a name, stored in fields that the Next and History buttons check. When the profile
 * screen returns RESULT_OK, this screen closes with RESULT_OK too, passing the success back to its
 * caller.
 */
package com.brivitec.lungsoundrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivitec.lungsoundrecorder.profile.BasicProfile;
import com.brivitec.lungsoundrecorder.profile.ProfileDataSource;

import java.util.List;

/**
 * ExistingIdActivity Class: Menu for existing IDs
 */
public class ExistingIdActivity extends AppCompatActivity {

    private static final int EXISTING_PATIENT_REQUEST_CODE = 401;
    /**
     * Last chosen spinner position, reapplied in loadSpinnerData so the choice survives a resume
     * while the activity lives.
     */
    private int mSelectionIndex;
    Spinner mPatientProfileSpinner;
    /**
     * Both stay null until an item whose text holds a dash is selected.
     */
    private String mPatientId, mPatientName;
    private ProfileDataSource profileDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_profile);
        mPatientProfileSpinner = findViewById(R.id.patientProfileSpinner);
        profileDataSource = new ProfileDataSource(this);
        // Must be opened before loadSpinnerData queries it in onResume; it is closed again in
        // onDestroy.
        profileDataSource.open();

        Button goToNextBtn = findViewById(R.id.nextBtn);
        Button historyButton = findViewById(R.id.history_button);
        Button goBackBtn = findViewById(R.id.goBackBtn);
        goToNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfile();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistory();
            }
        });
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        profileDataSource.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // The Up arrow acts like Back; the superclass is still called afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The data is reloaded before the listener is set, so profiles added elsewhere appear on
        // return to this screen.
        loadSpinnerData();

        mPatientProfileSpinner.setOnItemSelectedListener(new AdapterView
            .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                mSelectionIndex = i;
                // Uses the item's toString, which for a profile is the text shown in the spinner.
                String text = adapterView.getItemAtPosition(i).toString();
                String[] valuesInSpinnerItemWithId =
                    extractIdAndNameFromSpinnerItem(text);

                mPatientId = valuesInSpinnerItemWithId[0];
                mPatientName = valuesInSpinnerItemWithId[1];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void loadSpinnerData() {
        List<BasicProfile> basicProfileList =
            profileDataSource.getAllProfiles();

        // A label item with ID -1 is put at index 0 as a prompt, so real profiles start at
        // position 1.
        BasicProfile patientProfileLabel = new BasicProfile();
        patientProfileLabel.setId(-1);
        patientProfileLabel.setName(getResources().getString(R.string
            .select_existing_case_spinner_label));

        basicProfileList.add(0, patientProfileLabel);

        ArrayAdapter<BasicProfile> dataAdapter = new ArrayAdapter<>(this,
            android.R.layout.simple_spinner_item, basicProfileList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout
            .simple_spinner_dropdown_item);

        mPatientProfileSpinner.setAdapter(dataAdapter);
        // On first load mSelectionIndex is 0, so the label item is shown.
        mPatientProfileSpinner.setSelection(mSelectionIndex);
    }

    /**
     * Splits text such as "7 - Case A" on dashes into "7 " and " Case A", trimmed to ID "7" and
     * name "Case A"; only the first two pieces are used. Text with no dash gives null for both,
     * which the button handlers take to mean no patient is chosen.
     */
    private String[] extractIdAndNameFromSpinnerItem(String mSelectedValue) {
        String[] idAndName = mSelectedValue.split("-");
        String patientId = null;
        String patientName = null;

        if (idAndName.length > 1) {
            patientId = idAndName[0].trim();
            patientName = idAndName[1].trim();
        }

        return new String[] {patientId, patientName};
    }

    private void goToProfile() {
        if (mPatientId != null) {
            Intent intent = new Intent(ExistingIdActivity.this,
                PatientInfoActivity.class);
            intent.putExtra(Commons.EXTRA_PATIENT_ID_KEY, mPatientId);
            // The result arrives in onActivityResult under EXISTING_PATIENT_REQUEST_CODE.
            startActivityForResult(intent, EXISTING_PATIENT_REQUEST_CODE);
        } else {
            Commons.safeToast(ExistingIdActivity.this,
                "Select a patient profile");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(Integer.toString(requestCode));
        if (requestCode == EXISTING_PATIENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Closes this screen with RESULT_OK as well, so the success is passed back to
                // whatever started it.
                Commons.finishWithOkStatus(this);
            }
        }
    }


    public void showHistory() {
        // Both the ID and the name from the selected item are needed before history is opened.
        if ((mPatientName != null) && (mPatientId != null)) {
            Intent intent = new Intent(ExistingIdActivity.this,
                ShowHistory.class);
            intent.putExtra(Commons.EXTRA_PATIENT_NAME_KEY, mPatientName);
            intent.putExtra(Commons.EXTRA_PATIENT_ID_KEY, mPatientId);
            startActivity(intent);
        } else
            Toast.makeText(getApplicationContext(),
                "Please enter Name and ID",
                Toast.LENGTH_LONG).show();
    }

}
