/*
 * Cardio patient list and sync screen. It reads every patient row, wraps each in an info object,
 * sorts them and shows them. Every index-based callback indexes patientsDataSet, so
 * fetchPatientsFromDb and getAdapter must run before any of them. For cloud sync it finds dirty
 * patients that already have a server id and merges server profiles into local rows. It also
 * gathers dialogs for unsent measurements and for label changes, and downloads measurements for a
 * list of server patient ids, merging them into the measurement table by server_id.
 */
package com.brivitec.storagelib.cardio.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.adapters.PatientProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientSelectActivity extends BasePatientSelectActivity
{
    private static final String TAG = PatientSelectActivity.class.getSimpleName();
    CardioDb db;
    /**
     * Sorted view of patients; list positions passed to the index callbacks refer to this list,
     * not to patients.
     */
    ArrayList<PatientProfileDbRowInfo> patientsDataSet;
    /**
     * Raw rows as read from the database; refilled in place by fetchPatientsFromDb.
     */
    ArrayList<PatientProfileDbRow> patients = new ArrayList<>();

    @Override
    public void initDb()
    {
        db = CardioDb.getInstance(this);
    }

    @Override
    public void fetchPatientsFromDb() {
        patients.clear();
        patients.addAll(db.patients().getAllRows());
    }

    @Override
    public ListAdapter getAdapter() {
        // Rebuilt on each call, so positions always match the order produced by the sort below.
        patientsDataSet = new ArrayList<>(patients.size());
        for (PatientProfileDbRow p : patients) {
            patientsDataSet.add(new PatientProfileDbRowInfo(p));
        }
        Collections.sort(patientsDataSet, (p1, p2) -> sortByNamePhoneNumberOrUserName(p1, p2));
        return new PatientProfileAdapter(patientsDataSet, this);
    }

    @Override
    public int getPatientLocalId(int index) {
        return patientsDataSet.get(index).getLocalId();
    }

    @Override
    public String getPatientName(int index) {
        return patientsDataSet.get(index).getName();
    }

    @Override
    public boolean isAvailableOnServer(int index) {
        return patientsDataSet.get(index).isAvailableOnServer();
    }

    @Override
    protected void onUploadPatientProfileClicked(int index) {
        Intent i = new Intent(this, NewPatientRegistrationActivity.class);
        // Reopens registration for an existing patient, who is identified by local id under the
        // "patientLocalId" key.
        i.putExtra("patientLocalId", patientsDataSet.get(index).getLocalId());
        startActivity(i);
    }

    @Override
    protected boolean deletePatient(int index) {
        PatientProfileDbRow row = patientsDataSet.get(index).getDbRow();
        db.patients().delete(row);
        // Always reports success; the delete call's result is not inspected.
        return true;
    }

    @Override
    protected void onEditPatientContextMenuClicked(int index) {
        PatientProfileDbRowInfo info = patientsDataSet.get(index);
        Intent intent = new Intent(this, EditPatientActivity.class);
        intent.putExtra("patientId", info.getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToLogin() {
        Intent intent = new Intent(this, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        startActivity(intent);
    }

    @Override
    protected void goToNewPatientReg(int requestCode) {
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /* Sync related operations */

    @Override
    protected void onEditPatientReceivedOnServer(ServerPatientProfile newProfile, PatientProfileIface patient) {
        // The cast relies on every PatientProfileIface passed here being a
        // PatientProfileDbRowInfo, as this class creates them.
        PatientProfileDbRow dbRow = ((PatientProfileDbRowInfo) patient).getDbRow();
        dbRow.setServerData(newProfile);
        LocalMetadata meta = dbRow.getMetadata();
        // Clearing the dirty flag keeps getUpdatedPatients from selecting this patient again.
        meta.setDirty(false);
        dbRow.setMetadata(meta);
        db.patients().insert(dbRow);
    }

    @Override
    protected List<PatientProfileIface> getUpdatedPatients() {
        // The JSON LIKE query narrows the candidates; each row is then checked again below,
        // because a text match alone is not trusted.
        List<PatientProfileDbRow> resultRows = db.patients().getRows(WhereClause.Where(JsonFieldLikeClause.JsonLike("metadata", "is_dirty", true)));
        List<PatientProfileIface> patientsToUpload = new ArrayList<PatientProfileIface>();
        for (PatientProfileDbRow row : resultRows) {
            LocalMetadata meta = row.getMetadata();
            // Only dirty patients with a server id are returned; a dirty patient never uploaded
            // (serverId null) is left out.
            if (meta != null && meta.isDirty() && row.serverId != null) {
                patientsToUpload.add(new PatientProfileDbRowInfo(row));
            }
        }
        return patientsToUpload;
    }

    @Override
    protected void saveServerPatientProfile(ServerPatientProfile profile) {
        // Matches the server profile against an existing local row, inserting a new row when none
        // matches and updating the found row otherwise, so one server patient does not yield
        // duplicates here.
        PatientProfileDbRow row = db.patients().getMatchingRow(new PatientProfileDbRowInfo(profile));
        if (row == null) {
            row = new PatientProfileDbRow(profile);
            db.patients().insert(row);
        } else {
            row.setServerData(profile);
            db.patients().update(row);
        }
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface p) {
        List<MeasurementDialog> uploadDialogs = new ArrayList<MeasurementDialog>();
        // A patient with no server record cannot own uploaded measurements, so an empty list is
        // returned.
        if (!p.isAvailableOnServer()) {
            return uploadDialogs;
        }

        for (MeasurementDbRow measurement : ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) p)) {
            // A measurement with a serverId has already been sent; only local-only ones are upload
            // candidates.
            if (measurement.serverId != null) {
                continue;
            }
            MeasurementDbRowInfo mInfo = new MeasurementDbRowInfo(measurement);
            MeasurementDialog dialog = mInfo.getDialog(this, db, (PatientProfileDbRowInfo)p);
            // Measurements for which getDialog returns no dialog are skipped rather than failing
            // the batch.
            if (dialog == null) {
                continue;
            }
            Log.d(TAG, "Match found " + p.getName() + " -- uploading: " + mInfo.DebugString());
            uploadDialogs.add(dialog);
        }
        return uploadDialogs;
    }

    @Override
    protected List<PatientProfileIface> getAllPatientsWithCloudProfiles() {
        List<PatientProfileIface> patients = new ArrayList<PatientProfileIface>();
        for (PatientProfileDbRow patientDbRow : db.patients().getAllRows()) {
            if (patientDbRow.serverId == null) {
                //patient doesn't have a cloud record
                continue;
            }
            patients.add(new PatientProfileDbRowInfo(patientDbRow));
        }
        return patients;
    }

    private MeasurementType getMeasurementType() {
        // Reads the filter from the launching intent under ARG_MEASUREMENT_TYPE; when absent it
        // falls back to ALL, so every type is considered.
        MeasurementType type = (MeasurementType) getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
        if (type == null) {
            return MeasurementType.ALL;
        }
        return type;
    }

    public static final String ARG_MEASUREMENT_TYPE = "ARG_MEASUREMENT_TYPE";

    @Override
    protected void downloadMeasurementsForPatients(List<Long> serverIds, Runnable done) {
        // One request covers all given patients; done runs from onDone.
        PostRequest postRequest = new PostRequest.Builder().setPatientIds(serverIds).createPostRequest();
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        api.callApi(postRequest, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                done.run();
            }

            @Override
            public void onSuccess(PostResponse response) {
                for (ServerDiagnosticMeasurement serverMeasurement : response.getResults()) {
                    // Looks up an existing local row by server_id so a re-download updates instead
                    // of duplicating.
                    MeasurementDbRow dbMeasurement = db.measurements().getRow(WhereClause.Where(EqClause.Eq("server_id", serverMeasurement.getIdentity())));
                    MeasurementType measurementType = MeasurementDbRowInfo.getType(serverMeasurement);
                    if (dbMeasurement == null) {
                        dbMeasurement = new MeasurementDbRow(serverMeasurement);
                        // New rows get metadata carrying the patient id from the server
                        // measurement itself, because the request can span several patients.
                        dbMeasurement.setMetadata(new com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.Builder()
                            .setServerPatientId(serverMeasurement.getMetadata().getPatient())
                            .setMeasurementType(measurementType)
                            .createLocalMetadata());
                    } else {
                        dbMeasurement.setServerData(serverMeasurement);
                        com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata meta = dbMeasurement.getMetadata();
                        // Rows stored without metadata get a fresh metadata object instead of
                        // causing a null dereference.
                        if (meta == null) {
                            meta = new com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.Builder()
                                    .setServerPatientId(serverMeasurement.getMetadata().getPatient())
                                    .setMeasurementType(measurementType)
                                    .createLocalMetadata();
                        }
                        // The type is reset from the server data even on existing metadata, so a
                        // local type follows the server.
                        meta.setMeasurementType(measurementType);
                        dbMeasurement.setMetadata(meta);
                    }
                    // Both branches end in the same preparation step and insert, for new rows and
                    // existing ones alike.
                    MeasurementDbRowInfo.prepareRowForInsert(dbMeasurement);
                    db.measurements().insert(dbMeasurement);
                }
            }
        });
    }

    @Override
    protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface p) {
        List<MeasurementDialog> dialogs = new ArrayList<MeasurementDialog>();
        if (!p.isAvailableOnServer()) {
            return dialogs;
        }
        // Unlike getMeasurementsToUpload, this loop keeps rows already on the server and filters
        // by needsSync.
        for (MeasurementDbRow dbRow : ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo)p)) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(dbRow);
            if (!info.needsSync()) {
                continue;
            }

            MeasurementDialog dialog = info.getDialog(this, db, (PatientProfileDbRowInfo)p);
            if (dialog == null) {
                continue;
            }

            Log.d(TAG, p.getName() + "-- uploading (label): " + info.DebugString());
            dialogs.add(dialog);
        }
        return dialogs;
    }
}
