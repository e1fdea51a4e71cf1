/*
 * Shows one stored PWA measurement in a dialog and lets the user label, download, delete, upload
 * or anonymously analyse it. show() inflates and binds the layout, and configureView() then plots
 * the pulse CSV as a line chart and, when report HTML exists, lets the user switch to a webview
 * report. Database writes run through AsyncTask.execute and come back to the UI thread through
 * runOnUiThread, and the optional onDbStateChanged callback tells the caller to reload. Analysis
 * posts the pulse series, fetches the result once after a fixed delay, then saves the score and
 * report and switches the dialog to the report view. mInfo is kept in step with the database row
 * by hand after each write.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement.AnonymousAnalyzePWAApi;
import com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement.PostResponse;
import com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.AnonymousGetResultApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.Choices;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.ClinicianAddPwaMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.cardio.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor only stores references, so show() must run before any method that touches B or
 * dialog, because both stay null until then.
 */
public class PwaMeasurementDialogAnonymous implements MeasurementDialog {
    /**
     * All label enum values in declaration order; an index into this array is also the adapter
     * position used by showLabelDialog.
     */
    Choices.PWA_CLINICAL_LABELS[] choices = Choices.PWA_CLINICAL_LABELS.values();

    private static final String TAG = "PwaMeasurementDialogAnonymous";
    private MeasurementDbRowInfo mInfo;
    Activity activity;
    private StorageSettings storageSettings;
    private CardioDb db;
    private DialogMeasurementType1Binding B;
    private AlertDialog dialog;
    private PatientProfileDbRowInfo pInfo;
    /**
     * May be null, so every use below checks it first.
     */
    private Runnable onDbStateChanged;
    private LineChart mpLineChart;

    public PwaMeasurementDialogAnonymous(Activity activity, CardioDb db,PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo info) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = info;
        this.activity = activity;
        this.pInfo = pInfo;

    }

    /**
     * Needs mInfo.getLocal() to be non-null, because the CSV path comes from the local
     * measurement's pulse time series and not from the metadata CSV path.
     */
    private void getChart(){
        mpLineChart = B.linechart;
        mpLineChart.setTouchEnabled(true);
        mpLineChart.setPinchZoom(true);
        mpLineChart.setNoDataText("No Data");
        mpLineChart.setNoDataTextColor(Color.WHITE);
        XAxis xAxis=mpLineChart.getXAxis();
        xAxis.setDrawLabels(false);
        Description description = new Description();
        description.setText("");
        mpLineChart.setDescription(description);


        final String fileName = mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().getPulseTimeSeries();

        LineDataSet LineDataSet1 = new LineDataSet(ppgValues(fileName),"PPG Waveform");
        LineDataSet1.setDrawCircles(false);
        LineDataSet1.setDrawValues(false);
        LineDataSet1.setDrawFilled(true);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(LineDataSet1);
        LineData data = new LineData(dataSets);
        mpLineChart.setData(data);
        // A minimum x scale of 10 opens the chart zoomed so only about a tenth of the x range is
        // visible; the user pans or pinches to see the rest.
        mpLineChart.setScaleMinima(10f,1f);
        mpLineChart.invalidate();

    }

    /**
     * Builds chart entries from a CSV file. If opening or reading fails, the stack trace is
     * printed and the entries read so far are returned, possibly none, and the chart then shows
     * its "No Data" text.
     */
    private static ArrayList<Entry> ppgValues(String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Entry> e=new ArrayList<Entry>();
        String[] row;
        // Example: the line "2,100000" becomes the entry (2, 200000), because y is 300000 minus
        // the second field.
        Float max=Float.parseFloat("300000");

        // Each CSV line is "x,y"; the y value is inverted against a fixed maximum
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            String line;
            while((line = br.readLine()) != null){
                stringBuilder.append(line).append("\n");
                row = line.split(",");
                // A line with fewer than two comma-separated fields, or a field that is not a
                // number, throws an unchecked exception that the IOException handler below does
                // not catch.
                e.add(new Entry(Float.parseFloat(row[0]),max-Float.parseFloat(row[1])));
            }
        } catch (IOException ex){
            ex.printStackTrace();
        }
        // Entries are sorted by x because the chart library's line data sets expect ascending x
        // values; the file order is not relied on.
        Collections.sort(e, new EntryXComparator());
        return e;
    }

    @Override
    public void show(Runnable onDbStateChanged){
        this.onDbStateChanged = onDbStateChanged;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(view);
        // Listeners are wired before the dialog exists; the close lambda reads the dialog field
        // when clicked, by which time builder.show() has assigned it.
        configureView();
        builder.setView(view);
        dialog = builder.show();
    }

    /**
     * Also called again after a download and after analysis to rebuild the chart and button
     * states; setOnClickListener replaces earlier listeners, so repeated calls do not stack
     * handlers.
     */
    private void configureView(){
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener((View v)-> dialog.dismiss());
        getChart();
        // When the file must be fetched, the whole download area and both of its controls open the
        // same confirmation; otherwise the download area is hidden and the chart shown.
        if (mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener((View v) -> onDownloadPressed());
            B.downloadImg.setOnClickListener((View v) -> onDownloadPressed());
            B.downloadBtn.setOnClickListener((View v) -> onDownloadPressed());
        }
        else{
            B.downloadLayout.setVisibility(View.GONE);
            B.linechart.setVisibility(View.VISIBLE);
        }

        // Upload and label buttons start disabled here whatever the measurement state; their
        // listeners are still attached.
        B.uploadBtn.setEnabled(false);
        B.labelBtn.setEnabled(false);
        B.uploadBtn.setOnClickListener((View v) -> promptToUpload());
        // A measurement already on the server also gets its delete button disabled.
        if(mInfo.isAvailableOnServer()){
            B.uploadBtn.setEnabled(false);
            B.deleteBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener((View v) -> promptToDelete());
        B.analyzeBtn.setVisibility(View.VISIBLE);
        B.analyzeBtn.setOnClickListener(v->promptToAnalyze());
        B.labelBtn.setVisibility(View.VISIBLE);

        Log.d(TAG, "configureView: pinfo"+pInfo.getLocalId());
        // The report HTML is read from mInfo at click time, so a report stored later by
        // updateServerDb is what gets shown.
        B.RightBtn.setOnClickListener(v -> {
            B.linechart.setVisibility(View.GONE);
            B.webview.setVisibility(View.VISIBLE);
            B.webview.loadDataWithBaseURL("", mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().getReportHtml(),
                    "text/html", "UTF-8", "");
            B.LeftBtn.setVisibility(View.VISIBLE);
            B.RightBtn.setVisibility(View.INVISIBLE);
        });

        B.LeftBtn.setOnClickListener(v -> {
            B.webview.setVisibility(View.GONE);
            B.linechart.setVisibility(View.VISIBLE);
            B.LeftBtn.setVisibility(View.INVISIBLE);
            B.RightBtn.setVisibility(View.VISIBLE);
        });

        // With no report, both arrows are hidden. With a report, the right arrow shows, the left
        // arrow ends INVISIBLE (keeping its layout space) and analysis is disabled because results
        // already exist.
        if(mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().getReportHtml() == null) {
            B.RightBtn.setVisibility(View.GONE);
            B.LeftBtn.setVisibility(View.GONE);
        }
        else{
            B.RightBtn.setVisibility(View.VISIBLE);
            B.LeftBtn.setVisibility(View.VISIBLE);
            B.LeftBtn.setVisibility(View.INVISIBLE);
            B.analyzeBtn.setEnabled(false);
        }


    }

    private void onDownloadPressed(){
        new AlertDialog.Builder(activity)
                .setTitle("Download Measurement From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", ((dialogInterface, i) -> doDownload()))
                .setNegativeButton("No", ((dialogInterface, i) -> dialogInterface.dismiss())).show();
    }


    /**
     * Shared by both labelling paths: toasts the labels_saved message, then notifies the caller if
     * a callback was given.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null)
            onDbStateChanged.run();
    }


    /**
     * checkPos stays -1 when the current label matches no choice code, and then no item is
     * preselected. Picking an item saves at once; the Done button only closes the list.
     */
    private void showLabelDialog(){
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity,  android.R.layout.select_dialog_singlechoice);
        int checkPos=-1;
        for(int i=0; i<choices.length; i++) {
            if (choices[i].getCode().equals(getClinicalLabel())) {
                checkPos = i;
            }
            arrayAdapter.add(choices[i].getText());
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.select_label);
        alertDialogBuilder.setPositiveButton(R.string.done, null); // Dismiss
        alertDialogBuilder.setSingleChoiceItems(arrayAdapter, checkPos, (dialogInterface, which) -> {
            setClinicalLabel(choices[which].getCode());
        });
        alertDialogBuilder.show();
    }

    /**
     * A server copy, when present, overrides the local label. A null label comes back as an empty
     * string so the equals check in showLabelDialog never gets null.
     */
    private String getClinicalLabel(){
        String label = "";
        if(mInfo.getLocal() != null)
            label = mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().getClinicalLabel();
        if(mInfo.isAvailableOnServer())
            label = mInfo.getServer().getPwaMeasurement().getClinicalLabel();
        return label != null ? label : "";
    }


    /**
     * Two paths. Local-only measurements change the row's local data and are saved in the
     * background. Server measurements change the server copy, set labelDirty in the metadata,
     * mirror the label into any local copy, save, and then offer to upload the label.
     */
    private void setClinicalLabel(String code){
        if(!mInfo.isAvailableOnServer()){
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement local = row.getLocalData();
            local.getPwaMeasurement().getMeasurement().getPwaMeasurement().setClinicalLabel(code);
            // The changed local object is set back onto the row before the update, so the DB write
            // carries the new label.
            row.setLocalData(local);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().setClinicalLabel(code); // Update local ref with copy in db
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
        }else{
            MeasurementDbRow row = mInfo.getRow();
            mInfo.getServer().getPwaMeasurement().setClinicalLabel(code);
            // labelDirty marks the server-side label as changed locally and not yet pushed.
            mInfo.getMetadata().getPwaMeasurementMeta().setLabelDirty(true);
            if(mInfo.getLocal() != null)
                mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().setClinicalLabel(code);
            AsyncTask.execute(() -> {
                // The row's local, server and metadata parts are all replaced from mInfo so the DB
                // row matches the in-memory copies just edited.
                row.setLocalData(mInfo.getLocal());
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    promptToUploadLabels();
                });
            });
        }
    }

    /**
     * Returns quietly, with no prompt, when Utils.canTalkToServer says the server cannot be
     * reached for this patient and these settings.
     */
    private void promptToUploadLabels(){
        if(!Utils.canTalkToServer(activity, pInfo, storageSettings))
            return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialogInterface, i) -> {
                    doUploadLabels();
                    dialogInterface.dismiss();
                }).show();
    }

    /**
     * The success callback may run off the UI thread, so the toast and refresh are posted with
     * runOnUiThread; the done callback does nothing.
     */
    private void doUploadLabels(){
        uploadLabel(
                () ->  activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                    if(onDbStateChanged != null)
                        onDbStateChanged.run();
                }),
                () -> {}
        );
    }


    /**
     * On success, mInfo's CSV path is updated and configureView() rebuilds the chart and button
     * states on the UI thread.
     */
    private void doDownload(){

        downloadMeasurementFile((csvPath) -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Download complete");
            mInfo.getMetadata().getPwaMeasurementMeta().setCsvPath(csvPath);
            configureView();
        }), () -> {});
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onSuccess, Runnable onDone) {
        String path = mInfo.getMetadata().getPwaMeasurementMeta().getCsvPath().replace("cloud://", "");
        if(!path.startsWith("http"))
            path = storageSettings.getApiSettings().getServerUrl() + path;
        // Files go into a subfolder named after the patient's local id under the cardio PPG
        // measurements folder, which is created if missing.
        File dir = new File(FolderStructure.getCardioPpgMeasurementsDir(), pInfo.getLocalId() + "");
        dir.mkdirs();
        // The local file keeps the last path segment of the URL as its name.
        String filename = (new File(path)).getName();
        File file = new File(dir, filename);
        final String dest = file.getAbsolutePath();
        DownloadFileFromUrl download = new DownloadFileFromUrl(activity, path, dest, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // Persistence and both callbacks run on a background thread, so onSuccess must
                // switch to the UI thread itself, as doDownload does.
                AsyncTask.execute(() -> {
                    updateCsvPathInMetadata(dest);
                    onSuccess.run(dest);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception exception) {
                // On failure only onDone runs; onSuccess is never called and the metadata keeps
                // its cloud path.
                onDone.run();
            }
        });
        download.execute();
    }

    /**
     * Reloads the row by local id instead of reusing mInfo's row, changes only its CSV path,
     * writes it back with insert, and then mirrors the path into mInfo. It is called from the
     * background task in onComplete.
     */
    private void updateCsvPathInMetadata(String csvPath){

        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata meta = row.getMetadata();
        meta.getPwaMeasurementMeta().setCsvPath(csvPath);
        row.setMetadata(meta);
        db.measurements().insert(row);
        mInfo.getMetadata().getPwaMeasurementMeta().setCsvPath(csvPath);
    }

    private void promptToDelete()  {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialogInterface, i) -> doDelete())
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    private void promptToAnalyze() {
        new AlertDialog.Builder(activity)
                .setTitle("Proceed with Analysis?")
                .setMessage("Before Analyzing, please make sure that the data quality looks good.\nIf quality is bad, please DELETE measurement and collect again.\nOnce Data is analyzed, you CANNOT delete this data.")
                .setPositiveButton("Yes - Analyze", (dialogInterface, i) -> analyzeMeasurement())
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    /**
     * The delete runs in the background; only after it finishes does the UI thread toast, close
     * this dialog and notify the caller.
     */
    private void doDelete(){
        Log.d(TAG, "doDelete: "+mInfo);
        AsyncTask.execute(()->{
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(()->{
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if(onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    /**
     * Checks run in order: without cloud credentials the user is offered the login screen; when
     * the patient has no server id, upload is refused with a message; only then is the upload
     * confirmed.
     */
    private void promptToUpload() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialogInterface, i) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null).show();
        }
        else if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
        }
        else {
            new AlertDialog.Builder(activity)
                    .setTitle("Proceed with Upload?")
                    .setMessage("Before Uploading, please make sure that the data quality looks good.\nIf quality is bad, please DELETE measurement and collect again.\nOnce Data is uploaded, you CANNOT delete this data.")
                    .setPositiveButton("Yes - Upload", (dialogInterface, i) -> uploadToCloud())
                    .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss()).show();
        }
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The local request object is changed in place: prepareForUpload is applied, and the
        // patient server id and active user group id are set before sending.
        PostRequest body = mInfo.getLocal().getPwaMeasurement();
        body.getMeasurement().getPwaMeasurement().prepareForUpload();
        body.setPatientId(pInfo.getServerId());
        body.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddPwaMeasurementApi(activity)
                .callApi(body,
                        new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                            @Override
                            public void onDone() {
                                onUploadDone.run();
                            }

                            @Override
                            public void onSuccess(ServerDiagnosticMeasurement response) {
                                // The row is reloaded by local id and only its server data is
                                // replaced with the response before the update, so other columns
                                // keep their stored values.
                                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                                row.setServerData(response);
                                db.measurements().update(row);
                                onUploadSuccessful.run();
                            }
                        }
                );
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        AsyncTask.execute(() -> {
            Log.w(TAG, "unexpected all to upload Label.");
            onSuccess.run();
            onDone.run();
        });
    }

    private void uploadToCloud(){
        // This local progress dialog shadows the field; this.dialog below is the measurement
        // dialog, closed on success, while the progress dialog is closed in the done callback.
        ProgressDialog dialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(
                ()-> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                    this.dialog.dismiss();
                    if(onDbStateChanged != null)
                        onDbStateChanged.run();
                }),
                ()-> activity.runOnUiThread(()->{
                    dialog.dismiss();
                })
        );
    }

    /**
     * Sends only the pulse time series in the anonymous analysis request. On success, the starting
     * dialog gives way to an "Analyzing" dialog and a delayed fetch of the result; analyzeDialog
     * is dismissed from both onSuccess and onDone.
     */
    public void analyzeMeasurement(){
        ProgressDialog analyzeDialog = ProgressDialog.show(activity, "Starting analysis", "Please wait...");
        com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement.PostRequest body =
                new com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement.PostRequest.Builder().setPulseTimeSeries(
                mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().getPulseTimeSeries()
        ).createPostRequest();
        new AnonymousAnalyzePWAApi(activity).callApi(body, new ResponseCallback<PostResponse>() {
            @Override
            public void onSuccess(PostResponse response) {
                activity.runOnUiThread(() -> {
                    analyzeDialog.dismiss();
                    ToastUtils.toast(activity, "Analysis request sent to the cloud successfully.");
                    Log.d(TAG, "onSuccess: "+response.getIdentity());
                    ProgressDialog waitDialog = ProgressDialog.show(activity, "Analyzing", "Please wait...");
                    waitForAnalysisToComplete(response, waitDialog);
                });
                Log.d(TAG, "onSuccess: "+response.getIdentity());
                analyzeDialog.dismiss();
            }
            @Override
            public void onDone() {
                analyzeDialog.dismiss();
            }
        });
    }

    /**
     * Makes one result request 5000 ms after the call. The Handler is created here, and since the
     * caller runs this inside runOnUiThread it posts to the UI looper. The response goes straight
     * to updateServerDb with no further retry.
     */
    private void waitForAnalysisToComplete(PostResponse response, ProgressDialog dialog) {
        new Handler().postDelayed(
                () -> new AnonymousGetResultApi(activity).callApi(
                        new com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostRequest.Builder()
                        .setMeasurementId(response.getIdentity())
                        .createPostRequest(),
                        new ResponseCallback<com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostResponse>(activity) {
                            @Override
                            public void onError(int code, String body){
                                // The superclass handler runs first, then the progress dialog is
                                // closed on the UI thread so it does not stay open after a failed
                                // fetch.
                                super.onError(code, body);
                                ToastUtils.toast(activity, "on error");
                                activity.runOnUiThread(dialog::dismiss);
                            }
                            @Override
                            public void onIOException(IOException e){
                                super.onIOException(e);
                                ToastUtils.toast(activity, "on exception");
                                activity.runOnUiThread(dialog::dismiss);
                            }
                            @Override
                            public void onSuccess(com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostResponse response) {
                                Log.d("DEBUG", "onSuccess: "+response.toString());
                                // A result that is not JSON, or that lacks a numeric pwa_score,
                                // throws JSONException; the user gets a toast and the progress
                                // dialog is closed.
                                try {
                                    updateServerDb(response);
                                }
                                catch(JSONException e){
                                    e.printStackTrace();
                                    ToastUtils.toast(activity, "on exception");
                                    activity.runOnUiThread(dialog::dismiss);
                                }
                                dialog.dismiss();
                            }
                        }), 5000);
    }

    /**
     * Needs response.getResult() to be a JSON object string with a numeric "pwa_score"; getDouble
     * throws otherwise. The score and report HTML go into the row's local data, and
     * analyzeAnonymous is set in the metadata before the background save.
     */
    final void updateServerDb(com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostResponse response) throws JSONException {
        JSONObject resultJson = new JSONObject(response.getResult());
        // Example: a result of {"pwa_score": 0.82} yields 0.82, which is logged and stored.
        Double pwa_score=resultJson.getDouble("pwa_score");
        Log.d(TAG, "updateServerDb: pwa_score "+pwa_score);
        Log.d(TAG, "updateServerDb: REPORT HTML"+response.getReportHtml());

        MeasurementDbRow row = mInfo.getRow();
        LocalMetadata meta = row.getMetadata();

        LocalMeasurement local = row.getLocalData();
        local.getPwaMeasurement().getMeasurement().getPwaMeasurement().setPwaScore(pwa_score);
        local.getPwaMeasurement().getMeasurement().getPwaMeasurement().setReportHtml(response.getReportHtml());

        meta.setAnalyzeAnonymous(true);
        // The database write happens off the UI thread. The score and report HTML are mirrored
        // back into mInfo here.
        AsyncTask.execute(() -> {
            row.setLocalData(local);
            row.setMetadata(meta);
            db.measurements().update(row);
            mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().setPwaScore(pwa_score); // Update local ref with copy in db
            mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().setReportHtml(response.getReportHtml());
            activity.runOnUiThread(() -> {
                if(onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
        // After configureView() resets the buttons, the report view is forced on directly from the
        // response and analysis is disabled, whatever report state configureView read from mInfo.
        activity.runOnUiThread(()->{
            configureView();
            B.linechart.setVisibility(View.GONE);
            B.webview.setVisibility(View.VISIBLE);
            B.LeftBtn.setVisibility(View.VISIBLE);
            B.RightBtn.setVisibility(View.INVISIBLE);
            B.webview.loadDataWithBaseURL("", response.getReportHtml(), "text/html", "UTF-8", "");
            B.analyzeBtn.setEnabled(false);
        });
    }
}
