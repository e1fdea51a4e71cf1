/*
 * Malnutrition patient list and sync hooks for BasePatientSelectActivity. fetchPatientsFromDb
 * fills patients, and getAdapter wraps those rows into patientsDataSet and sorts them. Every
 * position-based method indexes that sorted list, so it is only valid after getAdapter. For
 * syncing, getUpdatedPatients finds dirty rows that have server ids, and
 * onEditPatientReceivedOnServer clears the flag. saveServerPatientProfile inserts or updates
 * downloaded profiles, and downloadMeasurementsForPatients stores downloaded measurements. The two
 * upload methods build dialogs for pending measurements, filtered by the ARG_MEASUREMENT_TYPE
 * intent extra, which defaults to ALL.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostRequest;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostResponse;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.diabetes.adapters.PatientProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientSelectActivity extends BasePatientSelectActivity {
    private static final String TAG = "PatientSelectActivity";
    MalnutritionDb db;
    ArrayList<PatientProfileDbRowInfo> patientsDataSet;

    /**
     * Created eagerly so fetchPatientsFromDb can clear it on the first call.
     */
    ArrayList<PatientProfileDbRow> patients = new ArrayList<>();
    /**
     * Intent extra key holding a MeasurementType; getMeasurementType reads it.
     */
    public final static String ARG_MEASUREMENT_TYPE = "ARG_MEASUREMENT_TYPE";

    @Override
    public void initDb() {
        db = MalnutritionDb.getInstance(this);
    }

    @Override
    public void fetchPatientsFromDb() {
        // Clearing first keeps a refetch from duplicating rows.
        patients.clear();
        patients.addAll(db.patients().getAllRows());
    }

    @Override
    public ListAdapter getAdapter() {
        // Rebuilt on every call, so positions always refer to the most recently built adapter's
        // sorted order.
        patientsDataSet = new ArrayList<>(patients.size());
        for (PatientProfileDbRow  row : patients) {
            patientsDataSet.add(new PatientProfileDbRowInfo(row));
        }
        // Sorting here keeps list positions identical to what the adapter displays, which the
        // position-based lookups depend on.
        Collections.sort(patientsDataSet, (lhs, rhs)-> sortByNamePhoneNumberOrUserName(lhs, rhs));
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
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        // Sends a local-only patient to the registration screen so its profile can be uploaded.
        intent.putExtra("patientLocalId",patientsDataSet.get(position).getLocalId());
        startActivity(intent);
    }

    @Override
    protected boolean deletePatient(int position) {
        // Reports success unconditionally; the row comes from the sorted list at that position.
        db.patients().delete(patientsDataSet.get(position).getDbRow());
        return true;
    }

    @Override
    protected void onEditPatientContextMenuClicked(int position) {
        Intent intent = new Intent(PatientSelectActivity.this,EditPatientActivity.class);
        intent.putExtra("patientId", patientsDataSet.get(position).getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToLogin() {
        Intent i = new Intent(PatientSelectActivity.this, ClinicianLoginActivity.class);
        i.putExtra("ONLINE_LOGIN_BOOL", true);
        startActivity(i);
    }

    @Override
    protected void goToNewPatientReg(int requestCode) {
        Intent i = new Intent(this, NewPatientRegistrationActivity.class);
        startActivityForResult(i, requestCode);
    }

    @Override
    protected void onEditPatientReceivedOnServer(ServerPatientProfile patient, PatientProfileIface pdbrInfo) {
        // pdbrInfo must be a PatientProfileDbRowInfo, as built by getUpdatedPatients; any other
        // implementation throws ClassCastException.
        PatientProfileDbRow row = ((PatientProfileDbRowInfo)pdbrInfo).getDbRow();
        row.setServerData(patient);
        LocalMetadata md = row.getMetadata();
        // Metadata is read without a null check; rows returned by getUpdatedPatients always have
        // non-null metadata.
        md.setDirty(false);
        row.setMetadata(md);
        db.patients().insert(row);
    }

    @Override
    protected List<PatientProfileIface> getUpdatedPatients() {
        // The JSON LIKE query only narrows candidates. The loop re-checks the parsed metadata, so
        // a row is returned only if it really reports dirty and already has a server id.
        List<PatientProfileDbRow> dbRows = db.patients().getRows(WhereClause.Where(JsonFieldLikeClause.JsonLike(
                "metadata",
                "is_dirty",
                true)));
        List<PatientProfileIface> editedDbRowInfos = new ArrayList<>();

        for (PatientProfileDbRow row: dbRows) {
            LocalMetadata md = row.getMetadata();
            if (md != null && md.isDirty()) {
                // Dirty patients without a server id are left out of this list.
                if (row.serverId != null) {
                    editedDbRowInfos.add(new PatientProfileDbRowInfo(row));
                }
            }
        }
        return editedDbRowInfos;
    }

    @Override
    protected void saveServerPatientProfile(ServerPatientProfile patient) {
        // check if patient is in db already; insert it if not, otherwise update it
        PatientProfileDbRow dbRowFromServer = db.patients().getMatchingRow(new PatientProfileDbRowInfo(patient));
        if (dbRowFromServer == null) {
            dbRowFromServer = new PatientProfileDbRow(patient);
            db.patients().insert(dbRowFromServer);
        } else {
            dbRowFromServer.setServerData(patient);
            db.patients().update(dbRowFromServer);
        }
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface patient) {
        List<MeasurementDialog> diagnosticMeasurementsToSend = new ArrayList<>();
        // A patient not yet on the server gets an empty list, so none of its measurements are
        // considered.
        if (!patient.isAvailableOnServer()) {
            return diagnosticMeasurementsToSend;
        }
        List<MeasurementDbRow> measureDbRows = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo)patient);
        for (MeasurementDbRow measureDbRow : measureDbRows) {
            // A measurement with a server id has already been uploaded, so only local-only rows
            // are sent.
            if (measureDbRow.serverId != null)
                continue;
            MeasurementDbRowInfo measureDbRowInfo = new MeasurementDbRowInfo(measureDbRow);
            MeasurementDialog dialog = measureDbRowInfo.getDialog(this, db, (PatientProfileDbRowInfo) patient);
            // getDialog may return null for a row; such rows are skipped.
            if (dialog == null) {
                continue;
            }
            Log.d(TAG, "Match found " + patient.getName() + " -- uploading: " + measureDbRowInfo.DebugString());
            diagnosticMeasurementsToSend.add(dialog);
        }
        return diagnosticMeasurementsToSend;
    }

    @Override
    protected List<PatientProfileIface> getAllPatientsWithCloudProfiles() {
        List<PatientProfileDbRow> dbRows = db.patients().getAllRows();
        List<PatientProfileIface> cloudPatientsDbRowInfos = new ArrayList<>();
        for (PatientProfileDbRow row : dbRows) {
            if (row.serverId != null) {
                cloudPatientsDbRowInfos.add(new PatientProfileDbRowInfo(row));
            }
        }
        return cloudPatientsDbRowInfos;
    }

    private MeasurementType getMeasurementType() {
        // A missing extra yields null, which falls back to ALL so every measurement type is
        // included.
        MeasurementType type = (MeasurementType)getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
        if (type == null) {
            type = MeasurementType.ALL;
        }
        return type;
    }

    @Override
    protected void downloadMeasurementsForPatients(List<Long> patientIds, Runnable runOnDone) {
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        PostRequest postRequest = new PostRequest.Builder()
                .setPatientIds(patientIds)
                .createPostRequest();
        // runOnDone runs from the callback's onDone, not at the end of this method.
        api.callApi(postRequest, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                runOnDone.run();
            }

            @Override
            public void onSuccess(PostResponse postResponse) {
                for (ServerDiagnosticMeasurement measurement : postResponse.getResults()) {
                    // Looks the measurement up by its server identity to decide whether to create
                    // a new row or refresh an existing one.
                    MeasurementDbRow row = db.measurements().getRow(
                            WhereClause.Where(EqClause.Eq("server_id",
                                                    measurement.getIdentity())));
                    // The type is derived from the server record and overrides any locally stored
                    // type below.
                    MeasurementType type = MeasurementDbRowInfo.getType(measurement);
                    if (row == null) {
                        // new entry
                        row = new MeasurementDbRow(measurement);
                        row.setMetadata(new com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.Builder()
                                .setServerPatientId(measurement.getMetadata().getPatient())
                                .setMeasurementType(type)
                                .createLocalMetadata());
                    } else {
                        row.setServerData(measurement);
                        com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata metadata = row.getMetadata();
                        // Existing rows may lack metadata; it is rebuilt from the server's patient
                        // id and the derived type.
                        if (metadata == null) {
                            metadata = new com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.Builder()
                                    .setServerPatientId(measurement.getMetadata().getPatient())
                                    .setMeasurementType(type)
                                    .createLocalMetadata();
                        }
                        // Only the type is replaced on existing metadata; its other fields, such
                        // as the server patient id, are kept.
                        metadata.setMeasurementType(type);
                        row.setMetadata(metadata);
                    }
                    // New and existing rows alike are prepared and written with insert.
                    MeasurementDbRowInfo.prepareRowForInsert(row);
                    db.measurements().insert(row);
                }
            }
        });

    }

    // For labels, only send measurements whose local copy needs syncing.
    @Override
    protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface patient) {
        List<MeasurementDialog> labelsToUpload = new ArrayList<>();
        if (!patient.isAvailableOnServer()) {
            return labelsToUpload;
        }
        List<MeasurementDbRow> measureDbRows = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo)patient);
        for (MeasurementDbRow measureDbRow : measureDbRows) {
            MeasurementDbRowInfo measureDbRowInfo = new MeasurementDbRowInfo(measureDbRow);
            // Unlike getMeasurementsToUpload, this filters on needsSync instead of a missing
            // server id, so measurements already uploaded can be sent again.
            if (!measureDbRowInfo.needsSync()) continue;
            MeasurementDialog dialog = measureDbRowInfo.getDialog(this, db, (PatientProfileDbRowInfo) patient);
            if (dialog == null) {
                continue;
            }
            Log.d(TAG, patient.getName() + "-- uploading (label): " + measureDbRowInfo.DebugString());
            labelsToUpload.add(dialog);
        }
        return labelsToUpload;
    }
}
