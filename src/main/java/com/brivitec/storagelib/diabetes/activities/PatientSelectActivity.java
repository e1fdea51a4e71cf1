/*
 * Lists the patients in the local database and connects each list position to actions: edit,
 * delete, upload a profile, register a patient and log in. It also handles the sync steps the base
 * class drives. It saves downloaded server profiles, collects dirty server-backed profiles for
 * upload, and builds upload dialogs for measurements or labels. It downloads measurements for a
 * set of server patient ids and merges them into the measurements table. The measurement type
 * comes from an optional intent extra and defaults to ALL. Position-based methods rely on the
 * sorted data set that getAdapter builds.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.adapters.PatientProfileAdapter;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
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

/**
 * This activity displays a list of available patients for whom clinician can add measurements.
 */
public class PatientSelectActivity extends BasePatientSelectActivity
{
    private static final String TAG = PatientSelectActivity.class.getSimpleName();

    /**
     * Intent extra key holding a MeasurementType.
     */
    public static final String ARG_MEASUREMENT_TYPE = "ARG_MEASUREMENT_TYPE";
    DiabetesDb db;
    /**
     * patients holds the raw rows in database order, and patientsDataSet holds the wrappers in
     * display order.
     */
    ArrayList<PatientProfileDbRow> patients = new ArrayList<>();
    ArrayList<PatientProfileDbRowInfo> patientsDataSet;

    @Override
    public void initDb()
    {
        db = DiabetesDb.getInstance(this);
    }

    @Override
    public void fetchPatientsFromDb()
    {
        // The list is cleared first so repeated fetches do not duplicate rows.
        patients.clear();
        patients.addAll(db.patients().getAllRows());
    }

    @Override
    public ListAdapter getAdapter()
    {
        // Rebuilt on every call from the rows last fetched. The sort runs afterwards, so a list
        // position indexes this sorted list rather than patients, which is why every
        // position-based method reads from patientsDataSet.
        patientsDataSet = new ArrayList<>(patients.size());
        for(PatientProfileDbRow row: patients)
        {
            patientsDataSet.add(new PatientProfileDbRowInfo(row));
        }

        Collections.sort(patientsDataSet, (pid1, pid2) -> sortByNamePhoneNumberOrUserName(pid1, pid2));

        return new PatientProfileAdapter(patientsDataSet, this);
    }

    @Override
    public int getPatientLocalId(int position)
    {
        // Only valid after getAdapter has built the data set shown in the list.
        return patientsDataSet.get(position).getLocalId();
    }

    @Override
    public String getPatientName(int position)
    {
        return patientsDataSet.get(position).getName();
    }

    @Override
    public boolean isAvailableOnServer(int position)
    {
        return patientsDataSet.get(position).isAvailableOnServer();
    }

    @Override
    protected void onUploadPatientProfileClicked(int position)
    {
        Intent goToReg = new Intent(this,NewPatientRegistrationActivity.class);
        goToReg.putExtra("patientLocalId",patientsDataSet.get(position).getLocalId());
        startActivity(goToReg);
    }

    @Override
    protected boolean deletePatient(int position)
    {
        // Always reports success. The displayed data set is not changed here.
        db.patients().delete(patientsDataSet.get(position).getDbRow());
        return true;
    }

    @Override
    protected void onEditPatientContextMenuClicked(int position)
    {
        Intent edit = new Intent(this, EditPatientActivity.class);
        edit.putExtra("patientId", patientsDataSet.get(position).getLocalId());
        startActivity(edit);
    }

    @Override
    protected void goToLogin()
    {
        Intent goToLogin = new Intent(this, ClinicianLoginActivity.class);
        goToLogin.putExtra("ONLINE_LOGIN_BOOL", true);
        startActivity(goToLogin);
    }

    @Override
    protected void goToNewPatientReg(int requestCode)
    {
        Intent goToReg = new Intent(this, NewPatientRegistrationActivity.class);
        // requestCode is passed through so the caller can match the registration result when it
        // returns.
        startActivityForResult(goToReg, requestCode);
    }

    @Override
    protected void onEditPatientReceivedOnServer(ServerPatientProfile response, PatientProfileIface patientProfile)
    {
        // The cast assumes the profile is a database-backed wrapper built by this class. The
        // server copy replaces the row's server data, the dirty flag is cleared to end the offline
        // edit, and the row is written through insert.
        PatientProfileDbRow profileRow = ((PatientProfileDbRowInfo)patientProfile).getDbRow();
        profileRow.setServerData(response);
        LocalMetadata metadata = profileRow.getMetadata();
        //disable edit mode
        metadata.setDirty(false);
        profileRow.setMetadata(metadata);
        db.patients().insert(profileRow);
    }

    @Override
    protected List<PatientProfileIface> getUpdatedPatients()
    {
        //in order to get patients that are available on server and are modified offline, we fetch all patients from db
        // that are currently in editing mode i.e., dirty, then filter them by serverId in order to get only those that are
        // locally-updated
        List<PatientProfileDbRow> dbPatients = db.patients().getRows(WhereClause.Where(JsonFieldLikeClause.JsonLike("metadata", "is_dirty", true)));
        List<PatientProfileIface> onlineUpdatedPatients = new ArrayList<>();
        for(PatientProfileDbRow dbPatient: dbPatients)
        {
            LocalMetadata metadata = dbPatient.getMetadata();
            // The database filter is a LIKE match on JSON text, so each row is checked again
            // against the parsed flag. Rows without a serverId have no server profile to update,
            // so they are skipped.
            if(metadata!=null && metadata.isDirty() && dbPatient.serverId != null)
            {
                onlineUpdatedPatients.add(new PatientProfileDbRowInfo(dbPatient));
            }
        }
        return onlineUpdatedPatients;
    }

    @Override
    protected void saveServerPatientProfile(ServerPatientProfile response)
    {

        // Looks for a local row matching the server profile. If none matches, a new row is
        // inserted; otherwise only its server data is replaced, and its local data and metadata
        // are kept.
        PatientProfileDbRow profileRow = db.patients().getMatchingRow(new PatientProfileDbRowInfo(response));
        if (profileRow == null)
        {
            db.patients().insert(new PatientProfileDbRow(response));
        }
        else
        {
            profileRow.setServerData(response);
            db.patients().update(profileRow);
        }
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface patient)
    {
        List<MeasurementDialog> dialogs = new ArrayList<MeasurementDialog>();
        // A patient without a server profile has nothing to attach measurements to, so an empty
        // list is returned.
        if(!patient.isAvailableOnServer()){
            return dialogs;
        }
        List<MeasurementDbRow> patientMeasurements = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) patient);
        for(MeasurementDbRow measure: patientMeasurements)
        {
            // A serverId means the measurement has already been uploaded.
            if(measure.serverId != null)
            {
                continue;
            }
            MeasurementDbRowInfo measureInfo = new MeasurementDbRowInfo(measure);
            MeasurementDialog dialog = measureInfo.getDialog(this, db, (PatientProfileDbRowInfo)patient);
            // Measurements for which no dialog can be built are skipped.
            if(dialog == null){
                continue;
            }
            Log.d(TAG, "Match found " + patient.getName() + " -- uploading: " + measureInfo.DebugString());
            dialogs.add(dialog);
        }
        return dialogs;
    }

    @Override
    protected List<PatientProfileIface> getAllPatientsWithCloudProfiles()
    {
        List<PatientProfileIface> serverCandidates = new ArrayList<>();
        for(PatientProfileDbRow row : db.patients().getAllRows())
        {
            // Only rows that carry a serverId are returned.
            if(row.serverId != null)
            {
                serverCandidates.add(new PatientProfileDbRowInfo(row));
            }
        }
        return serverCandidates;
    }

    private MeasurementType getMeasurementType()
    {
        MeasurementType measureType = (MeasurementType) getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
        // A missing extra yields null here, and null falls back to ALL.
        if(measureType == null)
        {
            measureType = MeasurementType.ALL;
        }
        return measureType;
    }

    @Override
    protected void downloadMeasurementsForPatients(List<Long> serverIds, Runnable onDoneAction)
    {
        // One request covers every given server patient id.
        PostRequest postRequest = new PostRequest.Builder().setPatientIds(serverIds)
                                                           .createPostRequest();

        new ClinicianViewMeasurementsApi(this).callApi(postRequest, new ResponseCallback<PostResponse>(this){
            @Override
            public void onSuccess(PostResponse response)
            {
                for(ServerDiagnosticMeasurement serverMeasurement: response.getResults())
                {
                    // Downloaded measurements are matched to local rows by server_id. A
                    // measurement received again reuses its existing row instead of starting a new
                    // one.
                    MeasurementDbRow dbRow = db.measurements().getRow(WhereClause.Where(EqClause.Eq("server_id", serverMeasurement.getIdentity())));
                    MeasurementType measureType = MeasurementDbRowInfo.getType(serverMeasurement);

                    if(dbRow == null)
                    {
                        // A new row gets metadata built from the server's patient id and the type
                        // derived above.
                        dbRow = new MeasurementDbRow(serverMeasurement);
                        // measurement is received from server and does not exist in db yet
                        dbRow.setMetadata(new com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.Builder().setServerPatientId(serverMeasurement.getMetadata().getPatient())
                                                                     .setMeasurementType(measureType)
                                                                     .createLocalMetadata());
                    }
                    else
                    {
                        dbRow.setServerData(serverMeasurement);
                        com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata metadata = dbRow.getMetadata();
                        // An existing row keeps its metadata, and only the type is overwritten.
                        // Missing metadata is rebuilt the same way as for a new row.
                        if(metadata == null)
                        {
                            metadata = new com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.Builder().setServerPatientId(serverMeasurement.getMetadata().getPatient())
                                                                  .setMeasurementType(measureType)
                                                                  .createLocalMetadata();
                        }
                        metadata.setMeasurementType(measureType);
                        dbRow.setMetadata(metadata);
                    }
                    // New and existing rows both go through prepareRowForInsert and then insert.
                    MeasurementDbRowInfo.prepareRowForInsert(dbRow);
                    db.measurements().insert(dbRow);
                }
            }

            @Override
            public void onDone()
            {
                // Control returns to the caller through onDoneAction.
                onDoneAction.run();
            }
        });
    }

    @Override
    protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface patient)
    {
        List<MeasurementDialog> dialogs = new ArrayList<>();
        if(!patient.isAvailableOnServer()){
            return dialogs;
        }

        List<MeasurementDbRow> patientMeasurements = ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) patient);

        for(MeasurementDbRow dbRow: patientMeasurements)
        {
            MeasurementDbRowInfo measureInfo = new MeasurementDbRowInfo(dbRow);
            // Unlike getMeasurementsToUpload, rows are selected by needsSync rather than by a
            // missing serverId, so measurements that already have a serverId can still be
            // included.
            if(!measureInfo.needsSync()){
                continue;
            }
            MeasurementDialog dialog = measureInfo.getDialog(this, db, (PatientProfileDbRowInfo) patient);
            if(dialog == null){
                continue;
            }
            Log.d(TAG, patient.getName() + "-- uploading (label): " + measureInfo.DebugString());
            dialogs.add(dialog);
        }
        return dialogs;
    }
}
