/*
 * Wound-app version of the patient list and sync screen. Patients are loaded from the wound
 * database into patients, and getAdapter wraps and sorts them into patientsDataSet. Every
 * position-based callback indexes that sorted list, so a position refers to adapter order, not
 * database order. The remaining overrides supply the data the base class syncs: dirty local
 * profiles to send, server profiles to store, measurements and labels to upload as dialogs, and a
 * server download that stores measurements by server id. Measurement queries are filtered by the
 * type passed in the launching intent, which defaults to all types.
 */
package com.brivitec.storagelib.wound.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician.PostRequest;
import com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician.PostResponse;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.diabetes.adapters.PatientProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;
import com.brivitec.storagelib.wound.WoundDb;
import com.brivitec.storagelib.wound.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientSelectActivity extends BasePatientSelectActivity {
    /**
     * Sorted wrappers built by getAdapter; this is null until getAdapter runs, so every position
     * method below needs it to have run first.
     */
    ArrayList<PatientProfileDbRowInfo> patientsDataSet;
    WoundDb db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // kinyarwanda is declared further down, but field initializers run during construction, so
        // it is already true here.
        if (kinyarwanda == true){
            setTitle("Hitamo umurwayi");
            B.searchUser.setHint("Shakisha");
            B.createNewBtn.setText("Gushyiramo umurwayi mushya");
            B.createNewBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
    }

    ArrayList<PatientProfileDbRow> patients = new ArrayList<>();

    Boolean kinyarwanda = true;

    @Override
    public void initDb() {
        db = WoundDb.getInstance(PatientSelectActivity.this);
    }

    @Override
    public void fetchPatientsFromDb() {
        // The list is cleared first so that repeated fetches replace its contents instead of
        // appending duplicate rows.
        patients.clear();
        patients.addAll(db.patients().getAllRows());
    }

    @Override
    public ListAdapter getAdapter() {
        patientsDataSet = new ArrayList<>(patients.size());
        for (PatientProfileDbRow row : patients) {
            patientsDataSet.add(new PatientProfileDbRowInfo(row));
        }
        // Sorting here gives the adapter and every position lookup the same order.
        Collections.sort(patientsDataSet, (o1, o2) -> sortByNamePhoneNumberOrUserName(o1, o2));
        return new PatientProfileAdapter(patientsDataSet, this);
    }

    @Override
    public int getPatientLocalId(int position) {
        return patientsDataSet.get(position).getLocalId();
    }

    @Override
    public String getPatientName(int position) {
        return patientsDataSet.get(position).getName();
    }

    @Override
    public boolean isAvailableOnServer(int position) {
        return patientsDataSet.get(position).isAvailableOnServer();
    }

    @Override
    protected void onUploadPatientProfileClicked(int position) {
        Intent intent = new Intent(PatientSelectActivity.this, NewPatientRegistrationActivity.class);
        intent.putExtra("patientLocalId", patientsDataSet.get(position).getLocalId());
        startActivity(intent);
    }

    @Override
    protected boolean deletePatient(int position) {
        // Deletes the row behind the wrapper at that sorted position and reports success
        // unconditionally.
        db.patients().delete(patientsDataSet.get(position).getDbRow());
        return true;
    }

    @Override
    protected void onEditPatientContextMenuClicked(int position) {
        Intent intent = new Intent(PatientSelectActivity.this, EditPatientActivity.class);
        intent.putExtra("patientId", patientsDataSet.get(position).getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToLogin() {
        Intent loginIntent = new Intent(this, ClinicianLoginActivity.class);
        loginIntent.putExtra("ONLINE_LOGIN_BOOL", true);
        startActivity(loginIntent);
    }

    @Override
    protected void goToNewPatientReg(int requestCode) {
        startActivityForResult(new Intent(PatientSelectActivity.this, NewPatientRegistrationActivity.class), requestCode);
    }

    @Override
    protected void onEditPatientReceivedOnServer(ServerPatientProfile response, PatientProfileIface pIface) {
        // The cast assumes pIface is a PatientProfileDbRowInfo, which is the only type
        // getUpdatedPatients returns.
        PatientProfileDbRow row = ((PatientProfileDbRowInfo)pIface).getDbRow();
        row.setServerData(response);
        LocalMetadata metadata = row.getMetadata();
        // Clearing the dirty flag once the server has the edit keeps this patient out of the next
        // getUpdatedPatients result.
        metadata.setDirty(false);
        row.setMetadata(metadata);
        db.patients().insert(row);
    }

    @Override
    protected List<PatientProfileIface> getUpdatedPatients() {
        // The JSON LIKE query narrows rows by the is_dirty field inside the metadata column; each
        // row is then checked again in Java below.
        List<PatientProfileDbRow> updatedPatients = db.patients().getRows(
                WhereClause.Where(JsonFieldLikeClause
                        .JsonLike("metadata", "is_dirty", true)));
        List<PatientProfileIface> dirtyPatients = new ArrayList<>();
        for (PatientProfileDbRow row : updatedPatients) {
            LocalMetadata metadata = row.getMetadata();
            // A row qualifies only if its metadata exists, it is dirty and it has a serverId, so a
            // dirty patient that was never uploaded is skipped.
            if (metadata != null && metadata.isDirty() && row.serverId != null) dirtyPatients.add(new PatientProfileDbRowInfo(row));
        }
        return dirtyPatients;
    }

    @Override
    protected void saveServerPatientProfile(ServerPatientProfile serverPatientProfile) {
        PatientProfileIface pInfo = new PatientProfileDbRowInfo(serverPatientProfile);
        // getMatchingRow looks for the local row that corresponds to this server profile; a match
        // is updated in place, otherwise a new row built from the server profile is inserted, so a
        // matching profile is not stored twice.
        PatientProfileDbRow patientRow = db.patients().getMatchingRow(pInfo);
        if (patientRow == null) {
            patientRow = new PatientProfileDbRow(serverPatientProfile);
            db.patients().insert(patientRow);
        } else {
            patientRow.setServerData(serverPatientProfile);
            db.patients().update(patientRow);
        }
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface pInfo) {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        // Patients not yet on the server get an empty list before any measurement query is made.
        if (pInfo.isAvailableOnServer() == false) return dialogs;

        final List<MeasurementDbRow> measurements = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) pInfo);
        for (MeasurementDbRow measurement : measurements) {
            // Measurements that already have a serverId are skipped, so only rows without one
            // become upload candidates.
            if (measurement.serverId != null) continue;

            MeasurementDbRowInfo info = new MeasurementDbRowInfo(measurement);

            MeasurementDialog dialog = info.getDialog(this, db, (PatientProfileDbRowInfo) pInfo);
            // A measurement for which getDialog returns null is left out of the upload list.
            if (dialog == null) continue;
            Log.d(TAG, "Match found " + pInfo.getName() + " -- uploading: " + info.DebugString());
            dialogs.add(dialog);
        }

        return dialogs;
    }

    @Override
    protected List<PatientProfileIface> getAllPatientsWithCloudProfiles() {
        final List<PatientProfileIface> pInffos = new ArrayList<>();
        // Collects every row that has a serverId, whether or not it is dirty.
        for (PatientProfileDbRow row : db.patients().getAllRows()) {
            if (row.serverId != null) pInffos.add(new PatientProfileDbRowInfo(row));
        }
        return pInffos;
    }

    private MeasurementType getMeasurementType() {
        // The type is read from the launching intent under ARG_MEASUREMENT_TYPE; if the extra is
        // missing the value is null and falls back to ALL.
        MeasurementType type = (MeasurementType ) getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
        if (type == null) type = MeasurementType.ALL;
        return type;
    }

    @Override
    protected void downloadMeasurementsForPatients(List<Long> serverIds, Runnable runWhenDone) {
        // The request covers all of the given patient server ids, but only the active user group
        // from the stored API settings.
        final PostRequest request = new PostRequest.Builder()
                .setPatientIds(serverIds)
                .setUsergroupIds(Collections.singletonList(new StorageSettings(this).getApiSettings().getActiveUserGroupId()))
                .createPostRequest();
        new ClinicianViewMeasurementsApi(this).callApi(request, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                runWhenDone.run();
            }

            @Override
            public void onSuccess(PostResponse response) {
                for (ServerDiagnosticMeasurement measurement : response.getResults()) {
                    // Each result is looked up by its server_id column; a found row has its server
                    // data and type refreshed, and a missing one is created with metadata that
                    // links it to the server patient.
                    MeasurementDbRow row = db.measurements().getRow(WhereClause.Where(EqClause.Eq("server_id", measurement.getIdentity())));
                    MeasurementType type = MeasurementDbRowInfo.getType(measurement);
                    if (row == null) {
                        row = new MeasurementDbRow(measurement);
                        // The measurement LocalMetadata is written fully qualified because the
                        // patient-profile LocalMetadata is the class imported in this file.
                        com.brivitec.storagelib.wound.tables.measurements.LocalMetadata metadata = new com.brivitec.storagelib.wound.tables.measurements.LocalMetadata.Builder()
                                .setServerPatientId(measurement.getMetadata().getPatient())
                                .setMeasurementType(type.name())
                                .createLocalMetadata();
                        row.setMetadata(metadata);
                    } else {
                        row.setServerData(measurement);
                        com.brivitec.storagelib.wound.tables.measurements.LocalMetadata metadata = row.getMetadata();
                        // An existing row without metadata gets the same fresh metadata that a new
                        // row would get.
                        if (metadata == null) {
                            metadata = new com.brivitec.storagelib.wound.tables.measurements.LocalMetadata.Builder()
                                    .setServerPatientId(measurement.getMetadata().getPatient())
                                    .setMeasurementType(type.name())
                                    .createLocalMetadata();
                        }
                        // The type is set again, so an existing row's stored type follows the
                        // latest classification of the server measurement.
                        metadata.setMeasurementType(type.name());
                        row.setMetadata(metadata);
                    }
                    // New and existing rows both pass through prepareRowForInsert before being
                    // written with insert.
                    MeasurementDbRowInfo.prepareRowForInsert(row);
                    db.measurements().insert(row);
                }
            }
        });
    }

    @Override
    protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface pInfo) {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        // Same guard as in getMeasurementsToUpload: patients not on the server get an empty list.
        if (pInfo.isAvailableOnServer() == false) return dialogs;

        final List<MeasurementDbRow> measurements = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) pInfo);
        for (MeasurementDbRow measurement : measurements) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(measurement);
            // Unlike getMeasurementsToUpload, rows here are chosen by needsSync and there is no
            // serverId check, so measurements that already exist on the server can still produce
            // label dialogs.
            if (info.needsSync() == false) continue;

            MeasurementDialog dialog = info.getDialog(this, db, (PatientProfileDbRowInfo) pInfo);
            if (dialog == null)
                continue;
            Log.d(TAG, pInfo.getName() + "-- uploading (label): " + info.DebugString());
            dialogs.add(dialog);
        }

        return dialogs;
    }

    /**
     * Intent extra key read by getMeasurementType; the value stored under it must be a
     * MeasurementType, or the cast there fails.
     */
    public static final String ARG_MEASUREMENT_TYPE = "ARG_MEASUREMENT_TYPE";
    private static final String TAG = PatientSelectActivity.class.getSimpleName();
}
