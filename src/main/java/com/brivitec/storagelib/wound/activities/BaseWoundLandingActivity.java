/*
 * Wound-specific landing screen logic: it opens the data and clinician databases, loads the
 * selected patient and the logged-in clinician off the UI thread, and sends each navigation hook
 * of BaseLandingActivity to a wound activity. initDb starts the background load that fills pInfo
 * and cInfo, then shows the clinician's name on the UI thread. Subclasses supply only the
 * measurement type, which is passed on to patient selection and to measurement viewing.
 */
package com.brivitec.storagelib.wound.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.wound.WoundDb;
import com.brivitec.storagelib.wound.tables.measurements.LocalMetadata;

public abstract class BaseWoundLandingActivity extends BaseLandingActivity {
    /**
     * Patient data database; it stays null when DbUtils reports no data database, and
     * loadRowsFromDb then leaves pInfo as the empty row created at field init.
     */
    protected WoundDb db;
    protected WoundDb cliniciansDb;

    protected PatientProfileDbRowInfo pInfo = new PatientProfileDbRowInfo();
    protected ClinicianProfileDbRowInfo cInfo;

    /**
     * When true, onCreate overwrites the labels of the two patient buttons with fixed Kinyarwanda
     * text; the flag starts true.
     */
    Boolean kinyarwanda = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so both buttons must already be findable in the layout
        // by then.
        if (kinyarwanda){
            ((Button)findViewById(R.id.new_patient_button)).setText("Umurwayi mushya");
            ((Button)findViewById(R.id.existing_patient_button)).setText("Umurwayi usanzwemo");
        }
    }

    @Override
    protected void goToPatientSelect(int requestCode) {
        Intent intent = new Intent(this, PatientSelectActivity.class);
        intent.putExtra("ARG_MEASUREMENT_TYPE", getMeasurementType());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }

    @Override
    protected void initDb() {
        if (DbUtils.isDataDbAvailable(this)) db = WoundDb.getInstance(this);
        cliniciansDb = WoundDb.getCliniciansDb(this);

        // Both lookups read the databases, so they run on a background thread; only the label
        // update goes back to the UI thread, after loadRowsFromDb has assigned cInfo.
        AsyncTask.execute(() -> {
            loadRowsFromDb();

            runOnUiThread(() -> {
                setLoggedInClinicianName(cInfo.getName());
            });
        });
    }

    @Override
    protected void loadRowsFromDb() {
        // With no data database, db is null and pInfo keeps its empty default instead of loading
        // the selected patient.
        if (db != null)
            pInfo = new PatientProfileDbRowInfo (
                db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId())
            );

        // The clinician is read even without a data database, because it comes from the separate
        // clinicians database. A stored id of 0 skips the logout below, so with id 0 and no row
        // cInfo simply wraps no row.
        cInfo = new ClinicianProfileDbRowInfo (
                cliniciansDb.clinicians().getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId())
        );

        // if no clinician profile row can be loaded against the id in shared
        // prefs, clear the logged-in user info.
        if (cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0)
            storageSettings.logout();
    }

    @Override
    protected void goToNewPatientActivity(int requestCode) {
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void goToPatientProfile(int requestCode) {
        Intent intent = new Intent(this, PatientProfileActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void goToEditProfile() {
        Intent intent = new Intent(this, EditClinicianActivity.class);
        startActivity(intent);
    }

    @Override
    protected void goToClinicianLogin(boolean onlineLogin) {
        Intent intent = new Intent(this, ClinicianLoginActivity.class);
        // ONLINE_LOGIN_BOOL tells ClinicianLoginActivity which login mode to use; this screen is
        // started without a request code, unlike the patient screens.
        intent.putExtra("ONLINE_LOGIN_BOOL", onlineLogin);
        startActivity(intent);
    }

    /**
     * The type is sent under two different extra keys: ARG_MEASUREMENT_TYPE for patient selection
     * and measurementType for viewing measurements.
     */
    protected abstract LocalMetadata.MeasurementType getMeasurementType();

    @Override
    protected void goToViewMeasurementsActivity(int requestCode) {
        Intent intent = new Intent(this, ViewMeasurementsActivity.class);
        intent.putExtra("measurementType", getMeasurementType());
        startActivityForResult(intent, requestCode);
    }

}
