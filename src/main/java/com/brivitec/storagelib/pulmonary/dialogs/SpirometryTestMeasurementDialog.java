/*
 * Shows one stored spirometry record as read-only text rows built at runtime. It uses the upload,
 * delete and label prompts inherited from GsonMeasurementDialog. configureView() wires the buttons
 * and hides the label button, then fills B.dynamicLayoutInner from mInfo.getSpirometryIFace(),
 * first with the raw values and then with ratios and pre/post changes derived from them.
 * uploadMeasurement() posts the local spirometry data and stores the server reply on the row. The
 * clinical-label hooks are empty because this type has no label.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.ClinicianAddSpirometryApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.SpirometryIFace;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;

import java.util.LinkedHashMap;

public class SpirometryTestMeasurementDialog extends GsonMeasurementDialog<SpirometryIFace> {
    /**
     * Maps a stored bronchodilator code to the text shown; a code not in the map gives null, which
     * prints as "null".
     */
    private static LinkedHashMap<String,String> BRONCHODILATOR_CHOICES = new LinkedHashMap<>();

    static {
        BRONCHODILATOR_CHOICES.put("sal", "Salbutamol/Abutarol");
        BRONCHODILATOR_CHOICES.put("ade", "other Adrenergic drug");
        BRONCHODILATOR_CHOICES.put("ipra", "Ipratropium Bromide");
        BRONCHODILATOR_CHOICES.put("oth", "Other anti-cholinergic drug");
        BRONCHODILATOR_CHOICES.put("no", "No bronchodilator drug was used");
    }

    private static final String TAG = SpirometryTestMeasurementDialog.class.getSimpleName();

    public SpirometryTestMeasurementDialog(SpirometryIFace fromJson, Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(fromJson, activity, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        B.titleTv.setText("Questionnaire: " + mInfo.getRecordedOn());
        B.closeImgBtn.setOnClickListener((v)-> dialog.dismiss());

        B.openExtImgBtn.setVisibility(View.GONE);
        B.downloadLayout.setVisibility(View.GONE);
        B.dynamicLayout.setVisibility(View.VISIBLE);
        B.openExtImgBtn.setVisibility(View.GONE);

        B.uploadBtn.setOnClickListener((v)-> promptToUpload());
        // An uploaded measurement cannot be posted again, so the button is disabled while its
        // listener stays set.
        if(mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }

        B.labelBtn.setOnClickListener((v)-> showLabelDialog());

        B.deleteBtn.setOnClickListener((v)-> promptToDelete());

        // Spirometry has no clinical labels, so hide the label button
        B.labelBtn.setVisibility(View.GONE);

        // Adding all data to the page
        SpirometryIFace iface = this.mInfo.getSpirometryIFace();
        // Without the record, the method returns after the buttons are wired and the inner layout
        // stays empty.
        if(iface == null) {
            Log.e(TAG, "Spirometry Questionnaire iFace = null.");
            return;
        }

        addTextView(B.dynamicLayoutInner, "Bronchodilator: " + BRONCHODILATOR_CHOICES.get(iface.getBronchodilator()));

        // Values are appended as they are, so a missing reading prints as "null"; the nullable
        // getters are why the derived rows below check for null first.
        addTextView(B.dynamicLayoutInner, "Forced Vital Capacity (FVC) - PRE (Liters): " + iface.getFvc_pre());
        addTextView(B.dynamicLayoutInner, "FVC-Pre Percent Predicted (%): " + iface.getFvc_pre_percent());

        addTextView(B.dynamicLayoutInner, "FEV1 – PRE (Liters): " + iface.getFev1_pre());
        addTextView(B.dynamicLayoutInner, "FEV1-Pre Percent Predicted (%): " + iface.getFev1_pre_percent());

        addTextView(B.dynamicLayoutInner, "MMEF 25/75 - PRE (Liters/second): " + iface.getMmef_pre());
        addTextView(B.dynamicLayoutInner, "MMEF 25/75 Percent Predicted - PRE (%): " + iface.getMmef_pre_percent());

        addTextView(B.dynamicLayoutInner, "PEF - PRE (Liters/second): " + iface.getPef_pre());

        addTextView(B.dynamicLayoutInner, "FVC - POST (Liters): " + iface.getFvc_post());
        addTextView(B.dynamicLayoutInner, "FVC-Post Percent Predicted (%): " + iface.getFvc_post_percent());

        addTextView(B.dynamicLayoutInner, "FEV1 – POST (Liters): " + iface.getFev1_post());
        addTextView(B.dynamicLayoutInner, "FEV1-Post Percent Predicted (%): " + iface.getFev1_post_percent());

        addTextView(B.dynamicLayoutInner, "MMEF 25/75 - POST (Liters/second): " + iface.getMmef_post());
        addTextView(B.dynamicLayoutInner, "MMEF 25/75 Percent Predicted - POST (%): " + iface.getMmef_post_percent());

        /**
         * Computations
         */
        if(iface.getFev1_pre() != null && iface.getFvc_pre() != null) {
            // The float cast makes this a floating-point division; FEV1 3.0 over FVC 4.0 shows
            // 0.75, and an FVC of zero shows Infinity or NaN instead of throwing.
            addTextView(B.dynamicLayoutInner, "FEV1/FVC (Pre): " + iface.getFev1_pre() / (float)iface.getFvc_pre());
        }
        if(iface.getFev1_post() != null && iface.getFvc_post() != null) {
            addTextView(B.dynamicLayoutInner, "FEV1/FVC (Post): " + iface.getFev1_post() / (float)iface.getFvc_post());
        }
        if(iface.getFvc_post_percent() != null && iface.getFvc_pre_percent() != null) {
            // Each change is post minus pre and is shown only when both inputs exist; pre 80 and
            // post 92 shows 12.0.
            addTextView(B.dynamicLayoutInner, "FVC % change (%): " + (iface.getFvc_post_percent() - (float)iface.getFvc_pre_percent()));
        }
        if(iface.getFvc_post() != null && iface.getFvc_pre() != null) {
            addTextView(B.dynamicLayoutInner, "FVC Volume Change (Liters): " + (iface.getFvc_post() - (float)iface.getFvc_pre()));
        }
        if(iface.getFev1_post_percent() != null && iface.getFev1_pre_percent() != null) {
            addTextView(B.dynamicLayoutInner, "FEV1 % change (%): " + (iface.getFev1_post_percent() - (float)iface.getFev1_pre_percent()));
        }
        if(iface.getFev1_post() != null && iface.getFev1_pre() != null) {
            addTextView(B.dynamicLayoutInner, "FEV1 Volume Change (Liters): " + (iface.getFev1_post() - (float)iface.getFev1_pre()));
        }
        if(iface.getMmef_post_percent() != null && iface.getMmef_pre_percent() != null) {
            addTextView(B.dynamicLayoutInner, "MMEF 25/75 % change (%): " + (iface.getMmef_post_percent() - (float)iface.getMmef_pre_percent()));
        }
        if(iface.getMmef_post() != null && iface.getMmef_pre() != null) {
            addTextView(B.dynamicLayoutInner, "MMEF change (Liters/sec): " + (iface.getMmef_post() - (float)iface.getMmef_pre()));
        }
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The local spirometry request is filled in place with the patient's server id and the
        // active user group before it is posted.
        com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.PostRequest postRequest =
                mInfo.getLocal().getSpirometry();
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId( storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddSpirometryApi(activity).callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }
            @Override
            public void onSuccess(ServerDiagnosticMeasurement smeasurement) {
                // update this measurement in sqlite
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                // The row is read again by its local id and only its server data is replaced;
                // mInfo is not updated.
                row.setServerData(smeasurement);
                db.measurements().update(row);

                onUploadSuccessful.run();
            }
        });
    }

    /**
     * Each row is a new TextView that fills the width and wraps its height, added in call order,
     * so the order of calls above sets the display order.
     */
    private void addTextView(LinearLayout ll, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        ll.addView(tv);
    }

    @Override
    protected String getClinicalLabel() {
        // Null means no label, since spirometry has no clinical labels and the label button is
        // hidden.
        return null;
    }

    /**
     * Does nothing, so any label change requested through these hooks is dropped.
     */
    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement smeasurement) {

    }

    @Override
    protected void setClinicalLabel(String label, LocalMeasurement ldata) {

    }

}
