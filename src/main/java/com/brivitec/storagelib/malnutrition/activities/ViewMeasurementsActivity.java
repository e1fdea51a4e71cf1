/*
 * Backs the malnutrition measurement list screen for the selected patient. It reads the
 * measurement type from the launching intent, opens the shared database, loads the patient
 * profile, then reads the matching rows into measurements. getMeasurementsAdapter wraps and sorts
 * those rows into measurementsDataset, and every index-based method (dialog, description, delete)
 * reads that sorted list, so positions line up with the adapter. Sync helpers pick the rows that
 * need an upload, a label sync or a file download. bulkImportMeasurementsFromServer pulls the
 * patient's server measurements, merges them into local rows by server id and reloads the list.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.widget.ListAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostRequest;
import com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.adapters.MeasurementAdapter;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewMeasurementsActivity  extends BaseViewMeasurementsActivity {
    private static final String TAG = "ViewMeasurementsActivity";
    /**
     * Must be set by initDb before initPatientInfo runs, because initPatientInfo queries it for
     * the patient row.
     */
    MalnutritionDb db;
    LocalMetadata.MeasurementType measurementType;
    PatientProfileDbRowInfo pInfo;
    /**
     * Raw rows for the current patient and type, cleared and refilled in place by
     * fetchMeasurementsFromDb.
     */
    ArrayList<com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow> measurements =
            new ArrayList<>();
    /**
     * Wrapped copy of measurements in sorted display order. It is null until
     * getMeasurementsAdapter runs, so the position-based methods below depend on that call
     * happening first.
     */
    ArrayList<MeasurementDbRowInfo> measurementsDataset;

    protected void initMeasurementType(){
        // Reads the same extra that wasProvidedMeasurementType checks; the value may be null or
        // ALL, and getMeasurements treats both as no type name.
        measurementType = (LocalMetadata.MeasurementType)getIntent()
                .getSerializableExtra("measurementType");
    }

    protected void initDb(){
        db = MalnutritionDb.getInstance(this);
    }

    protected void initPatientInfo(){
        // Looks up the row by the patient local id held in storageSettings, so db must already be
        // initialised.
        pInfo = new PatientProfileDbRowInfo(db.patients()
                .getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    }

    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels(){
        List<MeasurementDialog> result = new ArrayList<>();
        for (MeasurementDbRowInfo row : measurementsDataset) {
            // Only rows flagged as needing sync are offered, and a row whose dialog cannot be
            // built is skipped rather than added as null.
            if (!row.needsSync()) continue;
            MeasurementDialog dialog = row.getDialog(this, db, pInfo);
            if (dialog== null) continue;
            result.add(dialog);
        }
        return result;
    }

    protected List<MeasurementDialog> getMeasurementsToUpload(){
        List<MeasurementDialog> result = new ArrayList<>();
        for (MeasurementDbRowInfo row : measurementsDataset) {
            if (row.isAvailableOnServer()) continue; // They are already uploaded
            MeasurementDialog dialog = row.getDialog(this, db, pInfo);
            if (dialog== null) continue;
            result.add(dialog);
        }
        return result;
    }

    protected String getPatientName(){
        // Returns null while the patient profile has not been loaded.
        return pInfo==null? null : pInfo.getName();
    }

    protected List<MeasurementDialog> getMeasurementsToDownload(){
        List<MeasurementDialog> result = new ArrayList<>();
        List<com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow>
                measurements = getMeasurements(db, measurementType, pInfo);
        for (com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow row :
                measurements) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(row);
            if (info.needsFileDownload()) result.add(info.getDialog(this, db, pInfo));
        }
        return result;
    }

    protected void bulkImportMeasurementsFromServer(Runnable onDone){
        // Requests measurements for this single patient by server id, which comes from pInfo;
        // isCurrentPatientAvailableOnServer reports whether that id is set.
        new ClinicianViewMeasurementsApi(this).callApi(new PostRequest
                        .Builder()
                .setPatientIds(Collections.singletonList(pInfo.getServerId()))
                .createPostRequest(), new ResponseCallback<PostResponse>(this){
            @Override
            public void onDone() {
                // Hands control back to the caller's Runnable when the callback reports
                // completion.
                onDone.run();
            }

            @Override
            public void onSuccess(final PostResponse response) {
                for (ServerDiagnosticMeasurement serverMeasurement : response.getResults()) {
                    // Try to see if there is such row in the database
                    com.brivitec.storagelib.malnutrition.tables.measurements
                            .MeasurementDbRow dbRow = db.measurements()
                            .getRow(WhereClause.Where(EqClause.Eq("server_id",
                                    serverMeasurement.getIdentity())));

                    // The type is derived from the server record and applied on both paths, so the
                    // server's type overwrites a local row's stored type.
                    LocalMetadata.MeasurementType type = MeasurementDbRowInfo.getType(serverMeasurement);
                    if (dbRow == null){
                        // We don't have it yet
                        dbRow = new com.brivitec.storagelib.malnutrition.tables
                                .measurements.MeasurementDbRow(serverMeasurement);
                        dbRow.setMetadata(new LocalMetadata.Builder()
                                .setServerPatientId(pInfo.getServerId())
                                .setMeasurementType(type)
                                .createLocalMetadata());
                    }else{
                        dbRow.setServerData(serverMeasurement);
                        LocalMetadata metadata = dbRow.getMetadata();
                        // An existing local row without metadata gets fresh metadata tied to this
                        // patient, the same as a new row would.
                        if (metadata == null){
                            metadata = new LocalMetadata.Builder()
                                    .setServerPatientId(pInfo.getServerId())
                                    .setMeasurementType(type)
                                    .createLocalMetadata();
                        }
                        metadata.setMeasurementType(type);
                        dbRow.setMetadata(metadata);
                    }
                    // New rows and updated rows go through the same preparation and insert call.
                    MeasurementDbRowInfo.prepareRowForInsert(dbRow);
                    db.measurements().insert(dbRow);
                }
                // The toast and the reload touch views, so they are posted to the UI thread after
                // every row has been written.
                runOnUiThread(() -> {
                    ToastUtils.toast(ViewMeasurementsActivity.this, "Cloud sync successful");
                    loadMeasurements();
                });
            }
        });

    }

    protected boolean isCurrentPatientAvailableOnServer(){
        // A patient without a server id cannot be named in the bulk import request.
        return pInfo.getServerId() != null;
    }

    protected void goToCloudLogin(){ClinicianLoginActivity.startCloudLoginActivity(this);}

    protected void fetchMeasurementsFromDb(){
        // Cleared and refilled rather than replaced, so the same list instance is kept.
        measurements.clear();
        measurements.addAll(getMeasurements(db, measurementType, pInfo));
    }

    public static List<com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow>
    getMeasurements(MalnutritionDb db, LocalMetadata.MeasurementType measurementType,
                    PatientProfileDbRowInfo pInfo){
        // For example, MeasurementType.ALL or a null type gives mType null, while any other value
        // passes its enum name as the type string.
        String mType = measurementType==null
                || measurementType== LocalMetadata.MeasurementType.ALL ?
                null : measurementType.name();

        return getMeasurements(db.measurements(), mType, pInfo.getServerId(), pInfo.getLocalId());
    }

    protected ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> comp) {
        // Rebuilt from measurements on each call. Sorting with comp fixes the order that the
        // positions passed to the methods below refer to.
        measurementsDataset = new ArrayList<>(measurements.size());
        for (com.brivitec.storagelib.malnutrition.tables.measurements
                .MeasurementDbRow measurementRow : measurements) {
            measurementsDataset.add(new MeasurementDbRowInfo(measurementRow));
        }
        Collections.sort(measurementsDataset,comp);
        return new MeasurementAdapter(measurementsDataset, this);
    }

    protected MeasurementDialog getMeasurementDialog(int position){
        return measurementsDataset.get(position).getDialog(this, db, pInfo);
    }

    protected String getMeasurementDescription(int i){
        return measurementsDataset.get(i).getDescription();
    }

    protected void deleteMeasurementAtIndex(int i){
        // Deletes from the database only; measurementsDataset still holds the row until the list
        // is rebuilt.
        db.measurements().delete(measurementsDataset.get(i).getRow());
    }

    protected boolean wasProvidedMeasurementType(){
        // A missing intent shows a toast and returns false without finishing the activity.
        if (getIntent() == null){
            ToastUtils.toast(this, "Could not load Measurements.");
            return false;
        }
        LocalMetadata.MeasurementType t = (LocalMetadata.MeasurementType) getIntent()
                .getSerializableExtra("measurementType");
        // A null or UNKNOWN type shows a toast and finishes the activity before returning false.
        if (t == null || t== LocalMetadata.MeasurementType.UNKNOWN){
            ToastUtils.toast(this, "Unknown measurement type. Aborting");
            finish();
            return false;
        }
        return true;
    }
}
