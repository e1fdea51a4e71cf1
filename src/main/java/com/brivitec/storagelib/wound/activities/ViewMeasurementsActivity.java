/*
 * Shows a patient's wound measurements from the local database and syncs them with the server, by
 * filling in the hooks that BaseViewMeasurementsActivity calls. The intent's "measurementType"
 * extra, the WoundDb instance and the selected patient's profile are held in fields that the later
 * hooks read. fetchMeasurementsFromDb fills the raw row list, and getMeasurementsAdapter wraps and
 * sorts it into measurementsDataset. The upload, sync, dialog, description and delete hooks then
 * work on that dataset by position. bulkImportMeasurementsFromServer pulls the patient's
 * measurements from the clinician API, inserts or updates them locally, and reloads the list.
 */
package com.brivitec.storagelib.wound.activities;

import android.widget.ListAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician.PostRequest;
import com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;
import com.brivitec.storagelib.wound.WoundDb;
import com.brivitec.storagelib.wound.adapters.MeasurementAdapter;
import com.brivitec.storagelib.wound.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.wound.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("Convert2Diamond")
public class ViewMeasurementsActivity extends BaseViewMeasurementsActivity {
    private static final String TAG = "ViewMeasurementsActivity";

    /**
     * Raw rows for the current patient and type. fetchMeasurementsFromDb clears and refills this
     * list in place, so the same list object is kept across reloads.
     */
    ArrayList<MeasurementDbRow> measurements = new ArrayList<MeasurementDbRow>();
    /**
     * Wrappers of measurements in display order, rebuilt by getMeasurementsAdapter. List positions
     * passed to the position and index hooks are indices into this list, and it stays null until
     * the adapter is first built.
     */
    ArrayList<MeasurementDbRowInfo> measurementsDataset;

    /**
     * Read from the intent. A null value or ALL means getMeasurements passes a null type string
     * instead of a type name.
     */
    MeasurementType measurementType;
    WoundDb db;
    PatientProfileDbRowInfo pInfo;

    @Override
    protected boolean wasProvidedMeasurementType() {
        if (getIntent() == null) {
            ToastUtils.toast(this, "Could not load Measurements.");
            return false;
        }

        MeasurementType tmpMeasurementType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
        // A missing or UNKNOWN type closes the activity. ALL passes this check.
        if (tmpMeasurementType == null || tmpMeasurementType == MeasurementType.UNKNOWN) {
            ToastUtils.toast(this, "Unknown measurement type. Aborting");
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void initMeasurementType() {
        // Reads the same extra that wasProvidedMeasurementType checks.
        measurementType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
    }

    @Override
    protected void initDb() {
        db = WoundDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        // Needs db, so initDb has to run first. The patient is looked up by the local id selected
        // in storageSettings.
        pInfo = new PatientProfileDbRowInfo(db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels() {
        List<MeasurementDialog> measurementsWithDirtyLabels = new ArrayList<MeasurementDialog>();
        // Scans the displayed dataset, not the database. Only rows whose needsSync() is true are
        // collected, and rows for which getDialog returns null are skipped.
        for (MeasurementDbRowInfo measurementDbRowInfo : measurementsDataset) {
            if (!measurementDbRowInfo.needsSync())
                continue;
            MeasurementDialog currentMeasurementDialog = measurementDbRowInfo.getDialog(this, db, pInfo);
            if (currentMeasurementDialog == null)
                continue;
            measurementsWithDirtyLabels.add(currentMeasurementDialog);
        }

        return measurementsWithDirtyLabels;
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload() {
        List<MeasurementDialog> measurementsToUpload = new ArrayList<MeasurementDialog>();
        // Collects rows that are not yet on the server, again skipping rows whose dialog is null.
        for (MeasurementDbRowInfo measurementDbRowInfo : measurementsDataset) {
            if (measurementDbRowInfo.isAvailableOnServer())
                continue;
            MeasurementDialog currentMeasurementDialog = measurementDbRowInfo.getDialog(this, db, pInfo);
            if (currentMeasurementDialog == null)
                continue;
            measurementsToUpload.add(currentMeasurementDialog);
        }
        return measurementsToUpload;
    }

    @Override
    protected String getPatientName() {
        return pInfo == null ? null : pInfo.getName();
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToDownload() {
        List<MeasurementDialog> measurementsToDownload = new ArrayList<MeasurementDialog>();
        // Queries the database directly rather than measurementsDataset, so this works before any
        // adapter has been built.
        for (MeasurementDbRow measurementDbRow : getMeasurements(db, measurementType, pInfo)) {
            MeasurementDbRowInfo measurementDbInfo = new MeasurementDbRowInfo(measurementDbRow);
            if (measurementDbInfo.needsFileDownload())
                measurementsToDownload.add(measurementDbInfo.getDialog(this, db, pInfo));
        }
        return measurementsToDownload;
    }

    @Override
    protected void bulkImportMeasurementsFromServer(final Runnable onDone) {
        // The request is limited to this patient's server id and the active user group, one id
        // each.
        new ClinicianViewMeasurementsApi(this).callApi(new PostRequest.Builder()
                .setPatientIds(Collections.singletonList(pInfo.getServerId()))
                .setUsergroupIds(Collections.singletonList(storageSettings.getApiSettings().getActiveUserGroupId()))
                .createPostRequest(), new ResponseCallback<PostResponse>(this) {
            @Override
            public void onSuccess(PostResponse response) {
                for (ServerDiagnosticMeasurement serverDiagnosticMeasurement : response.getResults()) {
                    // Matches on server_id to decide whether to create a new local row or refresh
                    // an existing one.
                    MeasurementDbRow measurementDbRow = db.measurements().getRow(WhereClause.Where(EqClause.Eq("server_id", serverDiagnosticMeasurement.getIdentity())));
                    // The type comes from the server record, not from the activity's filter. This
                    // local variable shadows the field.
                    MeasurementType measurementType = MeasurementDbRowInfo.getType(serverDiagnosticMeasurement);
                    if (measurementDbRow == null) {
                        measurementDbRow = new MeasurementDbRow(serverDiagnosticMeasurement);

                        LocalMetadata localMetadata = new LocalMetadata.Builder()
                                .setServerPatientId(pInfo.getServerId())
                                .setMeasurementType(measurementType.name()).createLocalMetadata();
                        measurementDbRow.setMetadata(localMetadata);
                    } else {
                        measurementDbRow.setServerData(serverDiagnosticMeasurement);
                        LocalMetadata localMetadata = measurementDbRow.getMetadata();
                        // Existing rows may have no metadata, so it is built here. In either
                        // branch the type is overwritten with the server-derived one.
                        if (localMetadata == null)
                            localMetadata = new LocalMetadata.Builder()
                                    .setServerPatientId(pInfo.getServerId())
                                    .setMeasurementType(measurementType.name()).createLocalMetadata();
                        localMetadata.setMeasurementType(measurementType.name());
                        measurementDbRow.setMetadata(localMetadata);
                    }
                    // Every row, new or updated, goes through prepareRowForInsert before being
                    // inserted.
                    MeasurementDbRowInfo.prepareRowForInsert(measurementDbRow);
                    db.measurements().insert(measurementDbRow);
                }
                // Posted to the UI thread so that the toast and the list reload run there,
                // whatever thread onSuccess runs on.
                runOnUiThread(() -> {
                    ToastUtils.toast(ViewMeasurementsActivity.this, "Cloud sync successful");
                    loadMeasurements();
                });
            }

            @Override
            public void onDone() {
                // Passes control back to the caller through the runnable it supplied.
                onDone.run();
            }
        });
    }

    @Override
    protected boolean isCurrentPatientAvailableOnServer() {
        // A null server id means the patient has no server record, and pInfo must already be
        // loaded.
        return pInfo.getServerId() != null;
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    @Override
    protected void fetchMeasurementsFromDb() {
        measurements.clear();
        measurements.addAll(getMeasurements(db, measurementType, pInfo));
    }

    public static List<MeasurementDbRow> getMeasurements(WoundDb db, MeasurementType measurementType, PatientProfileDbRowInfo pInfo) {
        // Both ALL and null become a null type string. Any other value is passed by its enum name.
        String measurementTypeString = measurementType == null || measurementType == MeasurementType.ALL
                ? null : measurementType.name();
        // Delegates to the four-argument overload with the patient's server id and local id.
        return getMeasurements(db.measurements(), measurementTypeString, pInfo.getServerId(), pInfo.getLocalId());
    }

    @Override
    protected ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> sortOrder) {
        // Rebuilt from measurements on every call. Sorting then sets the positions that the
        // dialog, description and delete hooks index by.
        measurementsDataset = new ArrayList<MeasurementDbRowInfo>(measurements.size());
        for (MeasurementDbRow measurement : measurements)
            measurementsDataset.add(new MeasurementDbRowInfo(measurement));
        Collections.sort(measurementsDataset, sortOrder);
        return new MeasurementAdapter(measurementsDataset, this);
    }

    @Override
    protected MeasurementDialog getMeasurementDialog(int position) {
        return measurementsDataset.get(position).getDialog(this, db, pInfo);

    }

    @Override
    protected String getMeasurementDescription(int position) {
        return measurementsDataset.get(position).getDescription();
    }

    @Override
    protected void deleteMeasurementAtIndex(int index) {
        // Removes the row from the database only. measurementsDataset keeps the entry until the
        // list is reloaded.
        db.measurements().delete(measurementsDataset.get(index).getRow());
    }
}
