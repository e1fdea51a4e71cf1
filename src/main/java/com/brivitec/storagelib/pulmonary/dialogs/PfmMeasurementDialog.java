/*
 * Shows a popup for one stored peak-flow-meter measurement and lets the user upload it, change its
 * clinical label or delete it. show() inflates and binds the layout, and configureView() wires
 * each button to a prompt that ends in a write through PulmonaryDb, mostly on an AsyncTask with UI
 * work posted back to the activity thread. mInfo is the shared state: label edits go into its
 * local copy, or into its server copy when the measurement is already uploaded. In that second
 * case the metadata is marked dirty and an upload through uploadLabel is offered. onDbStateChanged
 * is run after writes so the caller can refresh, and show() must run before any button handler
 * because it sets dialog and B.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.ClinicianAddPfmMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;

public class PfmMeasurementDialog implements MeasurementDialog {
    private static final String TAG = PfmMeasurementDialog.class.getSimpleName();

    private AlertDialog dialog;
    private DialogMeasurementType1Binding B;

    private PulmonaryDb db;
    private MeasurementDbRowInfo mInfo;
    private Activity activity;
    private PatientProfileDbRowInfo pInfo;
    private StorageSettings storageSettings;
    private Runnable onDbStateChanged;

    /**
     * Position in this array is the list position in the label dialog, so the clicked index maps
     * straight back to a code through choices[which].
     */
    private Choices.PEAK_FLOW_METER_CLINICAL_LABELS[] choices = Choices.PEAK_FLOW_METER_CLINICAL_LABELS.values();

    public PfmMeasurementDialog(Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        // Stored before the view is built; every handler that uses it null-checks it, so callers
        // may pass null.
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // B must be bound before configureView(), which reads every view through it.
        B = DataBindingUtil.bind(layout);

        configureView();
        builder.setView(layout);
        // builder.show() returns the live dialog; the close, delete and upload handlers dismiss
        // through this field.
        dialog = builder.show();
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener((v)-> dialog.dismiss());

        B.downloadLayout.setVisibility(View.GONE);
        B.textLayout.setVisibility(View.VISIBLE);
        B.textTv.setText("Maximum PFM Reading: " + mInfo.getPeakFlowMeter().getMaxPfmReading() + " mL");

        B.uploadBtn.setOnClickListener((v)-> promptToUpload());
        // A measurement already on the server cannot be posted again, so the button is disabled,
        // though its listener stays set.
        if(mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }

        B.labelBtn.setOnClickListener((v)-> showLabelDialog());

        B.deleteBtn.setOnClickListener((v)-> promptToDelete());
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Same request as uploadToCloud(), but it reports through the caller's runnables instead
        // of a progress dialog and toast. The local request object is filled in place with the
        // patient's server id and the active user group before sending.
        com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest postRequest =
                mInfo.getLocal().getPfm();
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId( storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddPfmMeasurementApi(activity).callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }
            @Override
            public void onSuccess(ServerDiagnosticMeasurement smeasurement) {
                // update this measurement in sqlite
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                // The row is read again by its local id and only its server data is replaced, so
                // its other stored columns are kept; mInfo itself is not updated here.
                row.setServerData(smeasurement);
                db.measurements().update(row);

                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        // Needs the row's serverId, so it only makes sense once the measurement is on the server;
        // the label sent is whatever getClinicalLabel() returns, which is the server copy's label
        // in that case.
        new ClinicianEditLabelApi(activity).callApi(new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.Builder()
                .setMeasurementId(mInfo.getRow().serverId)
                .setPeakFlowMeter(getClinicalLabel())
                .createPostRequest(), new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onDone.run();
            }
            @Override
            public void onSuccess(ServerDiagnosticMeasurement smeasurement) {
                // update this measurement in sqlite
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(smeasurement);
                LocalMetadata lmeta = mInfo.getMetadata();
                // Clears the dirty flag that setClinicalLabel set when the label was changed
                // locally, so the stored row no longer counts as needing a label upload.
                lmeta.getPfmMeta().setLabelDirty(false);
                row.setMetadata(lmeta);

                db.measurements().update(row);
                // The updated row is stored back in mInfo, so later reads of getRow() see the new
                // server data.
                PfmMeasurementDialog.this.mInfo.setRow(row); // keep mInfo in sync with the stored row

                onSuccess.run();
            }
        });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadDone) {
        // Always throws, so callers must never offer file download for this measurement type.
        throw new RuntimeException("Pfm doesn't support file download.");
    }

    /**
     * Returns the server label if the measurement is on the server, otherwise the local one.
     */
    private String getClinicalLabel() {
        // The local label is read first and the server label overwrites it when available; with
        // local "A" and server "B" the result is "B", and a null label becomes "".
        LocalMeasurement l = mInfo.getLocal();
        String s = "";

        if(l != null) {
            s = mInfo.getLocal().getPfm().getMeasurement().getPeakFlowMeter().getClinicalLabel();
        }
        if(mInfo.isAvailableOnServer()) {
            s = mInfo.getServer().getPeakFlowMeter().getClinicalLabel();
        }
        return s != null ? s : ""; // Clinical label can be null.
    }

    private void showLabelDialog() {
        // Stays -1 (no item checked) when the current label matches no code, for example the empty
        // string returned for a missing label.
        int checkedItm = -1;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        for(int i=0; i<choices.length; i++) {
            // getClinicalLabel() is evaluated on every pass; if several choices shared a code, the
            // last match would be checked.
            if(choices[i].getCode().equals(getClinicalLabel())) {
                checkedItm = i;
            }
            arrayAdapter.add(choices[i].getText());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        builder.setPositiveButton(R.string.done, null);
        // Picking an item saves the label at once; the Done button only closes the list.
        builder.setSingleChoiceItems(arrayAdapter, checkedItm, (dialog1, which) -> {
            setClinicalLabel(choices[which].getCode());
        });
        builder.show();
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if(onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }

    /**
     * Sets the clinical label for local or server data. When you're done, you should prompt the user for if they want to upload, if they can.
     */
    private void setClinicalLabel(String label) {
        // Without a server copy the label lives only in the local data; otherwise the server copy
        // is edited and the row is marked as needing a label upload.
        if(!mInfo.isAvailableOnServer()) {
            /**
             * Get the local object out of the dbRow.
             *
             * We know that the answer is local, because the server has no results for it.
             */
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement lmeasurement = row.getLocalData();
            lmeasurement.getPfm().getMeasurement().getPeakFlowMeter().setClinicalLabel(label);

            // update the row
            row.setLocalData(lmeasurement);

            // The database write runs off the UI thread, and the toast and refresh are posted back
            // to it because they touch views.
            AsyncTask.execute(()->{
                // update the database object asynchronously
                db.measurements().update(row);
                // update this objects local object just incase
                mInfo.getLocal().getPfm().getMeasurement().getPeakFlowMeter().setClinicalLabel(label);
                activity.runOnUiThread(()->{
                    toastAndRefreshDb();
                });
            });
        } else {
            // There was a server object avaliable, so that's what's authorative.
            MeasurementDbRow row = mInfo.getRow();
            // The server copy is the one getClinicalLabel() reads, so it must carry the new label.
            mInfo.getServer().getPeakFlowMeter().setClinicalLabel(label);

            // this object is dirty, because its label now differs from the server.
            if(mInfo.getMetadata().getPfmMeta() == null) {
                // Metadata may have no PFM section yet; it is created here so the next line does
                // not dereference null.
                mInfo.getMetadata().setPfmMeta(new LocalMetadata.PeakFlowMeterMeta(true));
            }
            mInfo.getMetadata().getPfmMeta().setLabelDirty(true);

            // update the local one to not be confusing.
            if(mInfo.getLocal() != null) {
                mInfo.getLocal().getPfm().getMeasurement().getPeakFlowMeter().setClinicalLabel(label);
            }

            // The row is rebuilt from all three parts of mInfo before the write, so local data,
            // server data and the dirty flag are stored together. The label upload is offered only
            // after the write finishes.
            AsyncTask.execute(()-> {
                row.setLocalData(mInfo.getLocal());
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);
                activity.runOnUiThread(()-> {
                    toastAndRefreshDb();
                    promptToUploadLabels();
                });
            });
        }
    }

    private void promptToUploadLabels() {
        // When the server cannot be reached no prompt is shown and the label stays marked dirty in
        // the stored row.
        if(Utils.canTalkToServer(activity, pInfo, storageSettings)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.upload_label_prompt_title);
            builder.setMessage(R.string.measurement_upload_label_message);
            builder.setNegativeButton("No", null);
            builder.setPositiveButton("Yes - Upload", (dialog2, which) -> {
                doUploadLabels();
                dialog2.dismiss();
            });
            builder.show();
        }
    }

    private void doUploadLabels() {
        // The success runnable is wrapped in runOnUiThread because it shows a toast and refreshes
        // views; the done callback is ignored.
        uploadLabel(()-> {
            activity.runOnUiThread(()-> {
                ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                if(onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        }, RunnableUtils.DO_NOTHING);
    }

    private void promptToDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Delete Peak Flow Measurement?");
        builder.setMessage("Are you sure you want to delete this measurement from your device?");
        builder.setPositiveButton("Yes - Delete", (dialog2, which) -> doDelete());
        builder.setNegativeButton("Cancel", (dialog1, which) -> dialog1.dismiss());
        builder.show();
    }

    private void doDelete() {
        AsyncTask.execute(()-> {
            // Deletes the row held in mInfo; the main dialog is only closed once the delete has
            // finished.
            db.measurements().delete(this.mInfo.getRow());
            activity.runOnUiThread(()-> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if(onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        });
    }

    private void promptToUpload() {
        // Returns without any message when the server cannot be reached.
        if(!Utils.canTalkToServer(activity, pInfo, storageSettings)) {
            return;
        }
        uploadToCloud();
    }

    private void uploadToCloud() {
        // Shown before the request and dismissed in onDone, whether or not the upload succeeded.
        ProgressDialog loading = ProgressDialog.show(activity, "Uploading", "Please wait...");
        com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest postRequest =
                mInfo.getLocal().getPfm();
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId( storageSettings.getApiSettings().getActiveUserGroupId());

        /**
         * Actually call API
         */
        ClinicianAddPfmMeasurementApi api = new ClinicianAddPfmMeasurementApi(activity);
        api.callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                // Closes the progress dialog opened at the start of uploadToCloud().
                loading.dismiss();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement smeasurement) {
                // update this measurement in sqlite
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(smeasurement);
                db.measurements().update(row);

                // report the result and refresh the view
                activity.runOnUiThread(()-> {
                    // The main dialog is closed after a successful upload, so the disabled upload
                    // button is seen only when the dialog is opened again.
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                    dialog.dismiss();
                    if(onDbStateChanged != null) {
                        onDbStateChanged.run();
                    }
                });
            }
        });
    }
}
