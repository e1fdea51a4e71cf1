/*
 * Shows one patient's pulmonary measurements, optionally filtered by a type taken from the
 * launching intent, and implements the sync hooks of BaseViewMeasurementsActivity against
 * PulmonaryDb and the clinician view-measurements API. initDb must run before initPatientInfo,
 * because the patient row is read through db. fetchMeasurementsFromDb fills measurements, and
 * getMeasurementsAdapter turns those rows into the sorted measurementsDataset. The index-based
 * methods and the dirty-label and upload lists all read that dataset. A server import writes rows
 * into the database and then reloads the list on the UI thread.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.widget.ListAdapter;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.adapters.MeasurementAdapter;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewMeasurementsActivity extends BaseViewMeasurementsActivity
{
    private static final String TAG = "ViewMeasurementsActivity";
    PulmonaryDb db;
    /**
     * Sorted wrapper list built by getMeasurementsAdapter. Its positions are the adapter's
     * positions, so every index-based method below depends on it, and it stays null until an
     * adapter has been built.
     */
    ArrayList<MeasurementDbRowInfo> measurementsDataset;
    PatientProfileDbRowInfo pInfo;
    /**
     * Filter read from the intent's "measurementType" extra; null or ALL means the query is given
     * no type name.
     */
    MeasurementType measurementType;
    /**
     * Raw rows from the last database fetch; the same list instance is cleared and refilled rather
     * than replaced.
     */
    ArrayList<MeasurementDbRow> measurements = new ArrayList<>();

    @Override
    protected void initMeasurementType()
    {
        measurementType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
    }

    @Override
    protected void initDb()
    {
        db = PulmonaryDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo()
    {
        // Looks up the selected patient by local id through db, so initDb must already have run.
        pInfo = new PatientProfileDbRowInfo(db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    }


    // ----------------------------------------------------------------------------------------
    //         Overrides for sync
    // ----------------------------------------------------------------------------------------
    @Override
    protected List<MeasurementDialog> getMeasurementsWithDirtyLabels()
    {
        List<MeasurementDialog> measurements = new ArrayList<>();
        for (MeasurementDbRowInfo info : measurementsDataset)
        {
            // Only rows flagged as needing sync are collected, and rows whose getDialog returns
            // null are dropped.
            if (!info.needsSync())
                continue;
            MeasurementDialog item = info.getDialog(this, db, pInfo);
            if (item == null)
                continue;
            measurements.add(item);
        }
        return measurements;
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToUpload()
    {
        List<MeasurementDialog> items = new ArrayList<>();
        for (MeasurementDbRowInfo info : measurementsDataset)
        {
            // Rows already on the server are skipped, so only local-only measurements are offered
            // for upload.
            if (info.isAvailableOnServer())
                continue;
            MeasurementDialog item = info.getDialog(this, db, pInfo);
            if (item == null)
                continue;
            items.add(item);
        }
        return items;
    }

    @Override
    protected String getPatientName()
    {
        return pInfo == null ? null : pInfo.getName();
    }

    @Override
    protected List<MeasurementDialog> getMeasurementsToDownload()
    {
        List<MeasurementDialog> items = new ArrayList<>();
        // Queries the database afresh with the same filter instead of reading measurementsDataset,
        // so this list does not depend on an adapter having been built.
        for (MeasurementDbRow m : getMeasurements(db, measurementType, pInfo))
        {
            MeasurementDbRowInfo info = new MeasurementDbRowInfo(m);
            if (!info.needsFileDownload())
                continue;
            items.add(info.getDialog(this, db, pInfo));
        }
        return items;
    }

    @Override
    protected void bulkImportMeasurementsFromServer(Runnable onDone)
    {
        ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi(this);
        PostRequest request = new PostRequest.Builder()
                .setPatientIds(Collections.singletonList(pInfo.getServerId()))
                .createPostRequest();

        // The caller's onDone is run from the callback's onDone, while the database writes happen
        // inside onSuccess.
        api.callApi(request, new ResponseCallback<PostResponse>(this)
        {
            @Override
            public void onDone()
            {
                onDone.run();
            }

            @Override
            public void onSuccess(PostResponse response)
            {
                for (ServerDiagnosticMeasurement serverDiagnosticMeasurement : response.getResults())
                {
                    // Each server result is matched to a local row through the server_id column.
                    MeasurementDbRow measurementRow = db.measurements().getRow(WhereClause.Where(EqClause.Eq(
                            "server_id", serverDiagnosticMeasurement.getIdentity())));

                    // The type comes from the server record, not from this screen's filter, and it
                    // is applied to new and existing rows alike.
                    MeasurementType measurementType = MeasurementDbRowInfo.getType(serverDiagnosticMeasurement);
                    if (measurementRow == null)
                    {
                        // not stored locally yet, so create a new row
                        measurementRow = new MeasurementDbRow(serverDiagnosticMeasurement);

                        LocalMetadata localMetadata = new LocalMetadata
                                .Builder()
                                .setServerPatientId(pInfo.getServerId())
                                .setMeasurementType(measurementType)
                                .createLocalMetadata();
                        measurementRow.setMetadata(localMetadata);
                    }
                    else
                    {
                        // For an existing row the server data is overwritten and its metadata is
                        // kept when present, or else built the same way as for a new row. The
                        // measurement type is always reset.
                        measurementRow.setServerData(serverDiagnosticMeasurement);
                        LocalMetadata localMetadata = measurementRow.getMetadata();
                        if (localMetadata == null)
                        {
                            localMetadata = new LocalMetadata
                                    .Builder()
                                    .setServerPatientId(pInfo.getServerId())
                                    .setMeasurementType(measurementType)
                                    .createLocalMetadata();
                        }
                        localMetadata.setMeasurementType(measurementType);
                        measurementRow.setMetadata(localMetadata);
                    }
                    // New and updated rows both go through prepareRowForInsert and then insert.
                    MeasurementDbRowInfo.prepareRowForInsert(measurementRow);
                    db.measurements().insert(measurementRow);
                }

                // The toast and the reload touch the UI, so they are posted to the UI thread from
                // the callback.
                runOnUiThread(() ->
                {
                    ToastUtils.toast(ViewMeasurementsActivity.this, "Cloud sync successful");
                    loadMeasurements();
                });
            }
        });
    }

    @Override
    protected boolean isCurrentPatientAvailableOnServer()
    {
        // A patient counts as available on the server once it has a non-null server id.
        return pInfo.getServerId() != null;
    }

    @Override
    protected void goToCloudLogin()
    {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    //=======================================================================================================================
    // database methods
    //=======================================================================================================================
    @Override
    protected void fetchMeasurementsFromDb()
    {
        measurements.clear();
        measurements.addAll(getMeasurements(db, measurementType, pInfo));
    }

    public static List<MeasurementDbRow> getMeasurements(PulmonaryDb db, MeasurementType measurementType, PatientProfileDbRowInfo pInfo)
    {
        // Maps the filter to a type name: ALL or null gives null, and any other constant gives its
        // name(). The query also uses the patient's server and local ids.
        String query = measurementType == null || measurementType == MeasurementType.ALL ? null : measurementType.name();
        return getMeasurements(db.measurements(), query,
                pInfo.getServerId(), pInfo.getLocalId());
    }

    // =======================================================================================
    //          Abstract method implementations
    // =======================================================================================
    @Override
    protected ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> comparator)
    {
        // Rebuilds the wrapper list and sorts it with the caller's comparator. The adapter gets
        // this same list, so list positions match what the user sees.
        measurementsDataset = new ArrayList<>(measurements.size());
        for (MeasurementDbRow measurement : measurements)
            measurementsDataset.add(new MeasurementDbRowInfo(measurement));
        Collections.sort(measurementsDataset, comparator);

        return new MeasurementAdapter(measurementsDataset, this);
    }

    @Override
    protected MeasurementDialog getMeasurementDialog(int index)
    {
        return measurementsDataset.get(index).getDialog(this, db, pInfo);
    }

    @Override
    protected String getMeasurementDescription(int index)
    {
        return measurementsDataset.get(index).getDescription();
    }

    @Override
    protected void deleteMeasurementAtIndex(int index)
    {
        // Deletes only the database row; measurementsDataset is not changed here.
        db.measurements().delete(measurementsDataset.get(index).getRow());
    }

    @Override
    protected boolean wasProvidedMeasurementType()
    {
        // A missing intent shows a toast and returns false without finishing, whereas a missing or
        // UNKNOWN type also finishes the activity.
        if (getIntent() == null)
        {
            ToastUtils.toast(this, "Could not load Measurements.");
            return false;
        }
        // Reads the extra directly rather than the field, so this check does not depend on
        // initMeasurementType having run.
        MeasurementType measurementType = (MeasurementType) getIntent().getSerializableExtra("measurementType");
        if (measurementType == null || measurementType == MeasurementType.UNKNOWN)
        {
            ToastUtils.toast(this, "Unknown measurement type. Aborting");
            finish();
            return false;
        }
        return true;
    }
}
