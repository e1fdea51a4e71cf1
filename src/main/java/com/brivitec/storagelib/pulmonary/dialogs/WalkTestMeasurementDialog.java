/*
 * Shows a stored Walk Test measurement through GsonMeasurementDialog and can upload it.
 * configureView changes the base view. uploadMeasurement sends the request kept with the
 * measurement and, when the server accepts it, saves the returned data on the measurement row. The
 * label hooks are empty, since a walk test has no clinical label.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.ClinicianAddWalkTestApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PulmonaryWalkTestIFace;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;

/**
 * Shows a stored Walk Test measurement as pretty-printed JSON, with upload and delete. It has no clinical
 * labels.
 */
public class WalkTestMeasurementDialog extends GsonMeasurementDialog<PulmonaryWalkTestIFace> {

    public WalkTestMeasurementDialog(PulmonaryWalkTestIFace fromJson, Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(fromJson, activity, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        // The base configuration comes first, so the title and the hidden label button set here
        // override whatever it sets.
        super.configureView();
        B.titleTv.setText("Walk Test: " + mInfo.getRecordedOn());
        B.labelBtn.setVisibility(View.GONE);
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest postRequest = mInfo.getLocal().getWalkTest();
        // Before it is posted, the request kept with the measurement gets the patient's server id
        // and the active user group id.
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddWalkTestApi(activity).callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            // onDone hands the end of the call to onUploadDone. onUploadSuccessful runs only once
            // the row has been updated.
            @Override
            public void onDone() {
                onUploadDone.run();
            }
            @Override
            public void onSuccess(ServerDiagnosticMeasurement smeasurement) {
                // The row is fetched anew by local id and given the server data, so the update
                // stores this fresh copy and not the row object kept in mInfo.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(smeasurement);
                db.measurements().update(row);

                onUploadSuccessful.run();
            }
        });
    }

    @Override
    protected String getClinicalLabel() {
        return null;
    }

    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement smeasurement) {
    }

    @Override
    protected void setClinicalLabel(String label, LocalMeasurement ldata) {
    }
}
