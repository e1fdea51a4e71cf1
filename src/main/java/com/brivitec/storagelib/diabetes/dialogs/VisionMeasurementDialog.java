/*
 * Shows a stored vision measurement through the inherited GsonMeasurementDialog view, adds its eye
 * and IOP readings as text lines, and uploads it with the vision measurement API. Labels don't
 * apply here: the label button is hidden, getClinicalLabel returns null and both label setters do
 * nothing.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.ClinicianAddVisionMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.DiabetesVisionMeasurementIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class VisionMeasurementDialog extends GsonMeasurementDialog<DiabetesVisionMeasurementIFace> {
    private static final String TAG = VisionMeasurementDialog.class.getSimpleName();

    public VisionMeasurementDialog(DiabetesVisionMeasurementIFace responseObject, Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(responseObject, activity, db, pInfo, mInfo);
    }


    @Override
    protected void configureView() {
        super.configureView();
        // The label button is hidden before the null check, so it stays hidden even when no
        // readings can be shown.
        B.labelBtn.setVisibility(View.GONE);

        // Readings come from mInfo; if absent, an error is logged and only the base view remains.
        DiabetesVisionMeasurementIFace measurement = mInfo.getDiabetesVisionMeasurementIFace();
        if(measurement == null) {
            Log.e(TAG, "Vision Measurement iFace = null.");
            return;
        }

        // Each acuity is shown as numerator/denominator, e.g. 6 and 9 give "Right eye: 6/9".
        addTextView(B.dynamicLayoutInner, "Right eye: " + measurement.getRightEyeNumerator() + "/" + measurement.getRightEyeDenominator());
        addTextView(B.dynamicLayoutInner, "Left eye : " + measurement.getLeftEyeNumerator() + "/" + measurement.getLeftEyeDenominator());
        addTextView(B.dynamicLayoutInner, "IOP Right: " + measurement.getIopRight());
        addTextView(B.dynamicLayoutInner, "IOP Left: " + measurement.getIopLeft());
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The request is taken from the local data and given the patient's server id and the
        // active user group before sending.
        final PostRequest post = mInfo.getLocal().getVisionMeasurement();
        post.setPatientId(pInfo.getServerId());
        post.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddVisionMeasurementApi(activity)
                .callApi(post, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() { onUploadDone.run(); }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement result) {
                        // On success the row is reloaded by local id, gets the server reply as its
                        // server data and is saved before onUploadSuccessful runs.
                        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                        row.setServerData(result);
                        db.measurements().update(row);
                        onUploadSuccessful.run();
                    }
                });
    }

    @Override
    protected String getClinicalLabel() {
        //Not applicable
        return null;
    }

    @Override
    protected void setClinicalLabel(String label, LocalMeasurement local) {
        //Do nothing
    }

    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement server) {
        //Do nothing
    }
}
