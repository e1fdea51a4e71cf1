/*
 * Collects a new patient ID and clinician ID and, when they pass its checks, opens
 * PatientInfoActivity with both. The patient ID is rejected if it equals 00000, if either ID is
 * empty, or if the profile database already holds it. The ProfileDataSource is opened in onCreate
 * and closed in onDestroy, so goForth can only run while it is open. When the patient screen
 * returns RESULT_OK, this screen also calls Commons.finishWithOkStatus.
 */
package com.brivitec.lungsoundrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivitec.lungsoundrecorder.profile.Profile;
import com.brivitec.lungsoundrecorder.profile.ProfileDataSource;

public class NewIdActivity extends AppCompatActivity {

    private String patientId;
    private EditText idText;
    private EditText mClinicianIdEditText;
    private String mClinicianId;
    /**
     * Tags the PatientInfoActivity launch so that onActivityResult can tell its result apart from
     * any other.
     */
    private static final int NEW_PATIENT_REQUEST_CODE = 400;
    private ProfileDataSource mProfileDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_id);

        idText = findViewById(R.id.patient_id);
        mClinicianIdEditText = findViewById(R.id.clinicianIdEditText);



        Button goBackBtn = findViewById(R.id.goBackBtn);

        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stays open for the whole life of the screen because goForth queries it for duplicate
        // patient IDs. onDestroy closes it.
        mProfileDataSource = new ProfileDataSource(this);
        mProfileDataSource.open();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar Up arrow is handled the same way as the Back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onDestroy() {
        mProfileDataSource.close();
        super.onDestroy();
    }



    /**
     * Takes a View so that it can serve as a click handler. The checks run in a fixed order. The
     * 00000 test comes first. The empty test comes next, so Integer.parseInt is never reached with
     * an empty string.
     */
    public void goForth(View v) {

        patientId = Profile.formatUncheckedPatientId(idText.getText().toString());
        mClinicianId = Profile.formatUncheckedClinicianId(mClinicianIdEditText.getText().toString());

        // String.matches with a literal pattern compares the whole string. Only the exact text
        // 00000 is rejected here.
        if(patientId.matches("00000")) {
            Commons.safeToast(this, "ID has to be greater than 00000");
        } else if(patientId.matches("") || mClinicianId.matches("")) {
            Commons.safeToast(this, "ID fields are mandatory");
        } else if(mProfileDataSource.profileExists(Integer.parseInt(patientId))) {
            Commons.safeToast(this, "Patient ID already registered");
        } else {
            Intent i = new Intent(this, PatientInfoActivity.class);
            // PatientInfoActivity.onCreate reads these two extras by the same keys.
            i.putExtra("PATIENT_ID", patientId);
            i.putExtra("CLINICIAN_ID", mClinicianId);
            startActivityForResult(i, NEW_PATIENT_REQUEST_CODE);
        }

    }

    /**
     * Any other result, such as the user backing out, leaves this screen open so that different
     * IDs can be entered.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(Integer.toString(requestCode));
        if (requestCode == NEW_PATIENT_REQUEST_CODE && resultCode == RESULT_OK) {
            Commons.finishWithOkStatus(this);
        }
    }
}
