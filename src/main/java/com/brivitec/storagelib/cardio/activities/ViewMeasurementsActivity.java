/*
 * Measurement list for the currently selected patient, filtered by the measurement type passed in
 * the intent. Rows are read through the static getMeasurements, which PatientSelectActivity also
 * calls. getMeasurementsAdapter wraps and sorts them into measurementsDataset, and the index-based
 * callbacks and both upload lists read that list, so it must be built first. A bulk import
 * downloads this patient's measurements, merges them by server_id, then toasts and reloads on the
 * UI thread.
 */
package com.brivitec.storagelib.cardio.activities;

import android.widget.ListAdapter;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.adapters.MeasurementAdapter;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewMeasurementsActivity extends BaseViewMeasurementsActivity
{
    private static final int MEASUREMENT_SELECT_REQ_CODE = 1001;

    CardioDb db;
    private static final String TAG = ViewMeasurementsActivity.class.getSimpleName();
    ArrayList<MeasurementDbRow> measurements = new ArrayList<>();
    /**
     * Built from the patient whose local id is stored in storageSettings; most methods assume it
     * is set.
     */
    PatientProfileDbRowInfo pInfo;
    LocalMetadata.MeasurementType measurementType;
    /**
     * Null until getMeasurementsAdapter runs; every index-based callback reads this list.
     */
    ArrayList<MeasurementDbRowInfo> measurementsDataset;

    @Override
    protected void initMeasurementType() {
        // May be null when the extra is missing; getMeasurements then applies no type filter.
        this.measurementType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
    }

    @Override
    protected void initDb() {
        this.db = CardioDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        pInfo = new PatientProfileDbRowInfo(db.patients().
                getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels() {
        List<MeasurementDialog> uploadDialogs = new ArrayList<>();
        // Walks the displayed, already-filtered list, so only shown measurements are checked for
        // label sync.
        for (MeasurementDbRowInfo measurement : measurementsDataset) {
            if (!measurement.needsSync()) {
                continue;
            }
            MeasurementDialog dialog = measurement.getDialog(this, db, pInfo);
            if (dialog == null) {
                continue;
            }
            uploadDialogs.add(dialog);
        }
        return uploadDialogs;
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload() {
        List<MeasurementDialog> uploadDialogs = new ArrayList<>();
        for (MeasurementDbRowInfo measurement : measurementsDataset) {
            // Measurements already on the server are skipped; only local-only ones are offered for
            // upload.
            if (measurement.isAvailableOnServer()) {
                continue;
            }
            MeasurementDialog dialog = measurement.getDialog(this, db, pInfo);
            if (dialog == null) {
                continue;
            }
            uploadDialogs.add(dialog);
        }
        return uploadDialogs;
    }

    @Override
    protected String getPatientName() {
        return pInfo == null ? null : pInfo.getName();
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToDownload() {
        List<MeasurementDialog> downloadDialogs = new ArrayList<MeasurementDialog>();
        // Reads from the database again instead of measurementsDataset, so it does not depend on
        // the adapter having been built.
        for (MeasurementDbRow row : getMeasurements(db, measurementType, pInfo)) {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(row);
            if (!info.needsFileDownload()) {
                continue;
            }
            downloadDialogs.add(info.getDialog(this, db, pInfo));
        }
        return downloadDialogs;
    }

    @Override
    protected void bulkImportMeasurementsFromServer(Runnable done) {
        // Requests only the current patient's server id; isCurrentPatientAvailableOnServer reports
        // whether that id exists.
        PostRequest postRequest = new PostRequest.Builder().setPatientIds(Collections.singletonList(pInfo.getServerId())).createPostRequest();
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        api.callApi(postRequest, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                done.run();
            }

            @Override
            public void onSuccess(PostResponse response) {
                for (ServerDiagnosticMeasurement serverMeasurement : response.getResults()) {
                    MeasurementDbRow dbMeasurement = db.measurements().getRow(WhereClause.Where(EqClause.Eq("server_id", serverMeasurement.getIdentity())));
                    MeasurementType measurementType = MeasurementDbRowInfo.getType(serverMeasurement);
                    if (dbMeasurement == null) {
                        dbMeasurement = new MeasurementDbRow(serverMeasurement);
                        // The server patient id is taken from pInfo, since the request was made
                        // for that one patient.
                        dbMeasurement.setMetadata(new LocalMetadata.Builder().setServerPatientId(pInfo.getServerId()).setMeasurementType(measurementType).createLocalMetadata());
                    } else {
                        dbMeasurement.setServerData(serverMeasurement);
                        LocalMetadata meta = dbMeasurement.getMetadata();
                        // Rows saved without metadata get a new metadata object so the type can be
                        // set below.
                        if (meta == null) {
                            meta = new LocalMetadata.Builder().setServerPatientId(pInfo.getServerId()).setMeasurementType(measurementType).createLocalMetadata();
                        }
                        meta.setMeasurementType(measurementType);
                        dbMeasurement.setMetadata(meta);
                    }
                    MeasurementDbRowInfo.prepareRowForInsert(dbMeasurement);
                    db.measurements().insert(dbMeasurement);
                }
                // Posts the toast and the list reload to the UI thread, so views are not touched
                // from the callback's thread.
                runOnUiThread(() -> {
                    ToastUtils.toast(ViewMeasurementsActivity.this, "Cloud sync successful");
                    loadMeasurements();
                });
            }
        });
    }

    @Override
    protected boolean isCurrentPatientAvailableOnServer() {
        return pInfo.getServerId()!=null;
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

    public static List<MeasurementDbRow> getMeasurements(CardioDb db, MeasurementType measurementType, PatientProfileDbRowInfo patient) {
        // Both null and ALL become a null type string, for example ALL gives null while a specific
        // type gives its enum name.
        String measurementTypeStr = measurementType == null || measurementType == MeasurementType.ALL ? null : measurementType.name();
        // Passes the patient's server id and local id, so rows can be matched by either id.
        return getMeasurements(db.measurements(), measurementTypeStr, patient.getServerId(), patient.getLocalId());
    }

    @Override
    protected ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> comparator) {
        // Rebuilt from measurements on each call and then sorted with the caller's comparator, so
        // positions follow the displayed order.
        measurementsDataset = new ArrayList<>(measurements.size());
        for (MeasurementDbRow measurement : measurements) {
            measurementsDataset.add(new MeasurementDbRowInfo(measurement));
        }
        Collections.sort(measurementsDataset, comparator);
        return new MeasurementAdapter(measurementsDataset, this);
    }

    @Override
    protected MeasurementDialog getMeasurementDialog(int index) {
        MeasurementDbRowInfo info = measurementsDataset.get(index);
        return info.getDialog(this, db, pInfo);
    }

    @Override
    protected String getMeasurementDescription(int index) {
        return measurementsDataset.get(index).getDescription();
    }

    @Override
    protected void deleteMeasurementAtIndex(int index) {
        // Deletes by the row behind the sorted position, not by an index into measurements.
        MeasurementDbRow row = measurementsDataset.get(index).getRow();
        db.measurements().delete(row);
    }

    @Override
    protected boolean wasProvidedMeasurementType() {
        if (getIntent() == null) {
            // With no intent, it shows a toast and returns false but does not finish the activity.
            ToastUtils.toast(ViewMeasurementsActivity.this, "Could not load Measurements.");
            return false;
        }

        MeasurementType providedType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
        // A missing or UNKNOWN type ends the activity, unlike the null-intent case above.
        if (providedType == null || providedType == MeasurementType.UNKNOWN) {
            ToastUtils.toast(ViewMeasurementsActivity.this, "Unknown measurement type. Aborting");
            finish();
            return false;
        }
        return true;
    }
}
