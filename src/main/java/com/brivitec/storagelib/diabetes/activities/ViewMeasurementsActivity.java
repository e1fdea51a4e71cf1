/*
 * Lists one patient's stored measurements of the type named in the launching intent and syncs them
 * with the server by filling in the hooks of BaseViewMeasurementsActivity. The hooks depend on one
 * another: initDb must run before initPatientInfo, and measurementType and pInfo must be set
 * before any query. fetchMeasurementsFromDb loads the raw rows into measurements.
 * getMeasurementsAdapter then wraps and sorts those rows into measurementsDataset, and the
 * position-based methods and two of the sync lists read that sorted list.
 * bulkImportMeasurementsFromServer merges the patient's server measurements into the local table
 * by server id, then reloads the list on the UI thread.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.widget.ListAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.adapters.MeasurementAdapter;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewMeasurementsActivity extends BaseViewMeasurementsActivity {
    private static final String TAG = "ViewMeasurementsActivity";

    LocalMetadata.MeasurementType measurementType;
    DiabetesDb db;
    PatientProfileDbRowInfo pInfo;
    /**
     * Sorted wrappers built by getMeasurementsAdapter. It stays null until that runs, and list
     * positions index into it.
     */
    ArrayList<MeasurementDbRowInfo> measurementsDataset;
    /**
     * Raw rows from the last fetch, in query order. The list is cleared and refilled in place, so
     * the object itself is never replaced.
     */
    ArrayList<MeasurementDbRow> measurements = new ArrayList<>();

    @Override
    protected boolean wasProvidedMeasurementType() {
        if (getIntent() == null) {
            ToastUtils.toast(this, "Could not load Measurements.");
            return false;
        }

        LocalMetadata.MeasurementType providedType =
                (LocalMetadata.MeasurementType) getIntent().getSerializableExtra("measurementType");
        if (providedType == null || providedType == LocalMetadata.MeasurementType.UNKNOWN) {
            ToastUtils.toast(this, "Unknown measurement type. Aborting");
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void initMeasurementType() {
        // Reads the same extra that wasProvidedMeasurementType checked, so a value of ALL can
        // still arrive here.
        measurementType = (LocalMetadata.MeasurementType) getIntent().getSerializableExtra("measurementType");
    }

    @Override
    protected void initDb() {
        db = DiabetesDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        // Needs db already set. Builds the patient info from the row whose local id is the one
        // selected in storageSettings.
        pInfo = new PatientProfileDbRowInfo(db.patients()
                .getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    }

    @Override
    protected void fetchMeasurementsFromDb() {
        measurements.clear();
        measurements.addAll(getMeasurements(db, measurementType, pInfo));
    }

    public static List<MeasurementDbRow> getMeasurements(DiabetesDb db,
                                                         LocalMetadata.MeasurementType measurementType,
                                                         PatientProfileDbRowInfo pInfo) {

        // A null type means no filtering by measurement type.
        String type = null;
        // Both a null type and ALL leave type null, so the query covers every type for the
        // patient. Any concrete type is passed as its enum name.
        if (measurementType != null && measurementType != LocalMetadata.MeasurementType.ALL) {
            type = measurementType.name();
        }
        // Delegates to the four-argument overload with both of the patient's ids. The server id is
        // null for a patient that has not been uploaded (see isCurrentPatientAvailableOnServer).
        return getMeasurements(db.measurements(), type, pInfo.getServerId(), pInfo.getLocalId());
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels() {
        List<MeasurementDialog> l = new ArrayList<>();
        for (MeasurementDbRowInfo x : measurementsDataset) {
            if (!x.needsSync())
                continue;
            MeasurementDialog d = x.getDialog(this, db, pInfo);
            if (d == null)
                continue;
            l.add(d);
        }
        return l;
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload() {
        List<MeasurementDialog> l = new ArrayList<>();
        for (MeasurementDbRowInfo x : measurementsDataset) {
            if (x.isAvailableOnServer())
                continue;

            MeasurementDialog d = x.getDialog(this, db, pInfo);
            if (d == null)
                continue;
            l.add(d);
        }
        return l;
    }

    @Override
    protected String getPatientName() {
        // pInfo is null until initPatientInfo runs, so the name is null before then.
        return (pInfo == null) ? null : pInfo.getName();
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToDownload() {
        List<MeasurementDialog> l = new ArrayList<>();
        for (MeasurementDbRow m : getMeasurements(db, measurementType, pInfo)) {
            MeasurementDbRowInfo mri = new MeasurementDbRowInfo(m);
            if (mri.needsFileDownload()) {
                l.add(mri.getDialog(this, db, pInfo));
            }
        }
        return l;
    }

    @Override
    protected void bulkImportMeasurementsFromServer(final Runnable onDone) {
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        // The request names only this patient's server id.
        PostRequest post = new PostRequest.Builder()
                .setPatientIds(Collections.singletonList(pInfo.getServerId()))
                .createPostRequest();

        api.callApi(post, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                // Passes the callback's completion on to the runnable supplied by the caller.
                onDone.run();
            }

            @Override
            public void onSuccess(PostResponse result) {
                // For each server measurement, the local row is found by server_id. A new row gets
                // fresh metadata holding the patient's server id and the type derived from the
                // server data. A matched row has its server data overwritten and keeps its
                // metadata, but its type is reset to the derived type. Both cases go through
                // prepareRowForInsert and insert.
                for (ServerDiagnosticMeasurement serverData : result.getResults()) {
                    MeasurementDbRow row = db.measurements()
                            .getRow(WhereClause.Where(EqClause.Eq("server_id", serverData.getIdentity())));
                    LocalMetadata.MeasurementType type = MeasurementDbRowInfo.getType(serverData);
                    if (row == null) {
                        row = new MeasurementDbRow(serverData);
                        row.setMetadata(new LocalMetadata.Builder()
                                .setServerPatientId(pInfo.getServerId())
                                .setMeasurementType(type)
                                .createLocalMetadata());
                    } else {
                        row.setServerData(serverData);
                        LocalMetadata metadata = row.getMetadata();
                        if (metadata == null)
                            metadata = new LocalMetadata.Builder()
                                    .setServerPatientId(pInfo.getServerId())
                                    .setMeasurementType(type)
                                    .createLocalMetadata();
                        metadata.setMeasurementType(type);
                        row.setMetadata(metadata);
                    }
                    MeasurementDbRowInfo.prepareRowForInsert(row);
                    db.measurements().insert(row);
                }

                // The toast and the reload touch the UI, so they are posted with runOnUiThread
                // because the callback may run off the main thread.
                runOnUiThread(() -> {
                    ToastUtils.toast(ViewMeasurementsActivity.this, "Cloud sync successful");
                    loadMeasurements();
                });
            }
        });
    }


    @Override
    protected boolean isCurrentPatientAvailableOnServer() {
        // A null server id means the patient counts as not on the server.
        return pInfo.getServerId() != null;
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    @Override
    protected ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> comparator) {
        measurementsDataset = new ArrayList<>(measurements.size());
        for (MeasurementDbRow m : measurements) {
            measurementsDataset.add(new MeasurementDbRowInfo(m));
        }

        Collections.sort(measurementsDataset, comparator);

        return new MeasurementAdapter(measurementsDataset, this);
    }

    @Override
    protected MeasurementDialog getMeasurementDialog(int index) {
        return measurementsDataset.get(index).getDialog(this, db, pInfo);
    }

    @Override
    protected String getMeasurementDescription(int position) {
        return measurementsDataset.get(position).getDescription();
    }

    @Override
    protected void deleteMeasurementAtIndex(int index) {
        // Removes the row from the database only. measurements and measurementsDataset keep the
        // entry until the next fetch and adapter rebuild.
        db.measurements().delete(measurementsDataset.get(index).getRow());
    }
}
