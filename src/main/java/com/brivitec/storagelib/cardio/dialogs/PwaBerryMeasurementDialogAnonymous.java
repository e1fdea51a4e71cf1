/*
 * Shows one locally recorded pulse-waveform measurement in an AlertDialog, where the user can
 * chart, label, download, delete, upload or anonymously analyze it. show inflates the layout and
 * calls configureView, which plots the CSV named by the measurement's pulse time series through
 * getChart and ppgValues and wires the buttons to their prompts. Confirmed actions do their
 * database work off the UI thread, through AsyncTask.execute or an API callback, and mirror the
 * change into the shared mInfo record. They then return to the UI thread to toast, refresh the
 * view and run the onDbStateChanged callback passed to show. Analysis takes two steps:
 * analyzeMeasurement posts the series, waitForAnalysisToComplete fetches the result once after a
 * delay, and updateServerDb stores the score and report HTML and switches the dialog to the report
 * view.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.Choices;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.ClinicianAddPwaBerryMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.PostRequest;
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
 * Holds no UI until show is called: the binding B and dialog are set there, so the private helpers
 * that touch views must only run after show.
 */
public class PwaBerryMeasurementDialogAnonymous implements MeasurementDialog {
    private static final String TAG = PwaBerryMeasurementDialogAnonymous.class.getSimpleName();
    /**
     * Binding for dialog_measurement_type1, created in show by DataBindingUtil.bind on the
     * inflated root; it is null before show and replaced on every show call.
     */
    private DialogMeasurementType1Binding B;
    /**
     * The instance returned by builder.show(); the close button and the delete and upload success
     * paths dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Shared in-memory view of the measurement row; handlers update it alongside the database so
     * later view rebuilds see the new label, path, score or report without reloading.
     */
    private MeasurementDbRowInfo mInfo;
    private PatientProfileDbRowInfo pInfo;
    /**
     * Set by show and may be null, so every call site checks it before running it.
     */
    private Runnable onDbStateChanged;
    private StorageSettings storageSettings;
    private CardioDb db;
    private LineChart mpLineChart;
    Activity activity;
    /**
     * Label options in enum declaration order; a row's position in the label list equals its index
     * here, which is how the tapped index maps back to a code.
     */
    Choices.PWA_BERRY_CLINICAL_LABELS[] choices = Choices.PWA_BERRY_CLINICAL_LABELS.values();

    /**
     * Only stores its arguments and builds StorageSettings from the activity; no view or database
     * work happens until show.
     */
    public PwaBerryMeasurementDialogAnonymous(Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    /**
     * Binds the chart from B, so it must run after show has bound the layout. Touch and pinch zoom
     * are on, x labels and the description are blank, and the single data set is drawn as a filled
     * line with no point circles or value text.
     */
    private void getChart(){
        mpLineChart = B.linechart;
        mpLineChart.setTouchEnabled(true);
        mpLineChart.setPinchZoom(true);
        mpLineChart.setNoDataText("No Data");
        mpLineChart.setNoDataTextColor(Color.WHITE);
        XAxis xAxis = mpLineChart.getXAxis();
        xAxis.setDrawLabels(false);
        Description d = new Description();
        d.setText("");
        mpLineChart.setDescription(d);
        // The pulse time series value is used as a file path here; if the file is absent,
        // ppgValues catches the IOException and returns an empty list, so the chart gets no
        // points.
        LineDataSet rawDataSet = new LineDataSet(ppgValues(mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().getPulseTimeSeries()), "PPG Waveform");
        rawDataSet.setDrawCircles(false);
        rawDataSet.setDrawValues(false);
        rawDataSet.setDrawFilled(true);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(rawDataSet);
        LineData data = new LineData(dataSets);
        mpLineChart.setData(data);
        // Starts the chart zoomed in fivefold on x so only part of the waveform is visible at
        // once; the user pans or pinches to see the rest.
        mpLineChart.setScaleMinima(5f, .1f);
        mpLineChart.invalidate();
    }
    /**
     * Reads a comma-separated file line by line and turns the second field of each line into one
     * chart point. x is the point's index in read order and y is 100 minus the field, so the
     * waveform is flipped and offset: the lines "0.00,30" and "0.01,42.5" become (0, 70) and (1,
     * 57.5). Each line needs at least two fields and a parseable float in the second, otherwise a
     * runtime exception escapes; an IOException is only printed and the points read so far are
     * returned.
     */
    private static ArrayList<Entry> ppgValues(String fileName){
        StringBuilder text = new StringBuilder();
        ArrayList<Entry> timeSeries = new ArrayList<>();
        Float baseline = Float.parseFloat("100");
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line + '\n');
                String s[] = line.split(",");
                timeSeries.add(new Entry((float)timeSeries.size(), baseline-Float.parseFloat(s[1])));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // LineDataSet expects entries in ascending x order, which EntryXComparator enforces.
        Collections.sort(timeSeries,new EntryXComparator());
        return timeSeries;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        // Stored before any views are built, because listeners wired in configureView read it
        // later.
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(rootView);

        configureView();
        builder.setView(rootView);
        // builder.show() both creates and displays the dialog; the returned instance is what later
        // handlers dismiss.
        this.dialog = builder.show();
    }

    /**
     * Sets the title, chart, button states and listeners from the current mInfo. It is rerun after
     * a download and after analysis, so listeners are reassigned rather than added and visibility
     * is recomputed each time.
     */
    private void configureView() {
        // Title
        B.titleTv.setText(mInfo.getDescription());

        // Close button
        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());



        getChart();
        // While the file still lives in the cloud, the download overlay stays up and each of its
        // three views opens the same prompt; otherwise the overlay is removed and the chart shown.
        if (mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            B.downloadImg.setOnClickListener(v -> onDownloadPressed());
            B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.linechart.setVisibility(View.VISIBLE);
        }

        // Upload/delete
        B.uploadBtn.setEnabled(false);
        B.labelBtn.setEnabled(false);
        B.uploadBtn.setOnClickListener(v -> promptToUpload());

        // A measurement already on the server cannot be uploaded again or deleted from here.
        if (mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
            B.deleteBtn.setEnabled(false);
        }

        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());

        //Analyze Button

        B.analyzeBtn.setVisibility(View.VISIBLE);
        B.analyzeBtn.setOnClickListener(v -> promptToAnalyze());

        B.labelBtn.setVisibility(View.VISIBLE);
        Log.d(TAG, "configureView: pinfo"+pInfo.getLocalId());

        // RightBtn and LeftBtn switch between the chart and the report; only one of the pair is
        // visible at a time, and the report is reloaded from mInfo on each switch.
        B.RightBtn.setOnClickListener(v -> {
            B.linechart.setVisibility(View.GONE);
            B.webview.setVisibility(View.VISIBLE);
            // The report is an HTML string held in memory, not a URL, so it is loaded as data with
            // an empty base URL.
            B.webview.loadDataWithBaseURL("",mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().getReportHtml(), "text/html", "UTF-8", "");
            B.LeftBtn.setVisibility(View.VISIBLE);
            B.RightBtn.setVisibility(View.INVISIBLE);

        });
        B.LeftBtn.setOnClickListener(v -> {
            B.webview.setVisibility(View.GONE);
            B.linechart.setVisibility(View.VISIBLE);
            B.LeftBtn.setVisibility(View.INVISIBLE);
            B.RightBtn.setVisibility(View.VISIBLE);
        });
        // A null report means the measurement has not been analyzed, so the toggle pair is hidden
        // and analyze stays enabled; with a report, analyze is disabled and the chart side starts
        // active.
        if(mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().getReportHtml() == null ){
            B.RightBtn.setVisibility(View.GONE);
            B.LeftBtn.setVisibility(View.GONE);
        }
        else{
            B.RightBtn.setVisibility(View.VISIBLE);
            B.LeftBtn.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the left button's layout space, so the pair keeps
            // its positions when toggled.
            B.LeftBtn.setVisibility(View.INVISIBLE);
            B.analyzeBtn.setEnabled(false);
        }
    }

    /**
     * Asks before downloading; only the Yes button starts doDownload, which fetches the file and
     * rebuilds the view on success.
     */
    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                            .setTitle("Download Measurement From Cloud?")
                            .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                            .setPositiveButton("Yes Download", (dialog, which) -> {
                                doDownload();
                            })
                            .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                            .show();
    }
    /**
     * Fires onDbStateChanged and pops a toast saying "Labels Saved."
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) onDbStateChanged.run();
    }
    /**
     * Pops a dialog with the clinical labels to choose from.
     */
    private void showLabelDialog() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        // -1 means nothing is preselected, which is the case when the stored label is empty or
        // matches no code.
        int index = -1;

        for (int i = 0; i < choices.length; i++) {
            // If two choices shared a code, the later one would win the preselection.
            if (choices[i].getCode().equals(getClinicalLabel())) index = i;
            adapter.add(choices[i].getText());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        builder.setPositiveButton(R.string.done, null);
        // Each tap saves immediately through setClinicalLabel; the Done button only closes the
        // dialog.
        builder.setSingleChoiceItems(adapter, index, (dialog, which) -> {
            setClinicalLabel(choices[which].getCode());
        });
        builder.show();
    }
    /**
     * The server label takes precedence over the local one whenever the measurement is on the
     * server; null from either source becomes an empty string, so the equals check in
     * showLabelDialog never receives null.
     */
    private String getClinicalLabel() {
        // Get the local clinical label if specified first.
        String label = "";
        if (mInfo.getLocal() != null) label = mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().getClinicalLabel();
        if (mInfo.isAvailableOnServer())
            label = mInfo.getServer().getPwaBerryMeasurement().getClinicalLabel();
        return label != null ? label : "";
    }
    private void setClinicalLabel( String label) {
        // Case 1: Measurement has not been saved on the server, and may or may not have been analyzed.
        if (!mInfo.isAvailableOnServer()) {

            // Update the local clinical label of the file.
            MeasurementDbRow row = mInfo.getRow();
            // Case 1 edits the row's local data object and writes it back, then mirrors the label
            // into mInfo on the worker thread, so the in-memory copy changes only after update
            // returns.
            LocalMeasurement localMeasurement = row.getLocalData();
            localMeasurement.getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setClinicalLabel(label);
            row.setLocalData(localMeasurement);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setClinicalLabel(label);
                activity.runOnUiThread(() -> toastAndRefreshDb());
            });

            // Case 2: Measurement has been saved on the server, but may or may not have been analyzed. The only difference
            // is that we mark the label dirty for uploading labels separately later.
        } else {

            // Update the local clinical label of the file.
            MeasurementDbRow row = mInfo.getRow();
            // Case 2 updates mInfo on the UI thread first, then the worker copies local, server
            // and metadata from mInfo into the row, so the written row reflects all three
            // in-memory parts.
            mInfo.getServer().getPwaBerryMeasurement().setClinicalLabel(label);
            // The dirty flag is what marks this label for the separate label upload.
            mInfo.getMetadata().getPwaBerryMeasurementMeta().setLabelDirty(true);
            // Cloud-only measurements may have no local data, so the local label is set only when
            // it exists.
            if(mInfo.getLocal() != null)
                mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setClinicalLabel(label);
            AsyncTask.execute(() -> {
                row.setLocalData(mInfo.getLocal());
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    promptToUploadLabels();      // prompt label upload when selected on cloud measurements
                });
            });
        }
    }
    private void promptToUploadLabels() {
        // Returns without any prompt when Utils.canTalkToServer returns false for this patient and
        // settings.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) return;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialog, which) -> {
                    doUploadLabels();
                    dialog.dismiss();
                }).show();
    }
    /**
     * Uploads the labels and, on success, pops a toast and fires onDbStateChanged.
     */
    private void doUploadLabels() {
        // The done callback is empty; only the success path toasts and refreshes, after switching
        // to the UI thread.
        uploadLabel(
                () -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                    if (onDbStateChanged != null) onDbStateChanged.run();
                }),
                () -> {
                });
    }
    /**
     * Downloads the measurement file. If the download succeeds, the new file path is stored and the view is refreshed.
     */
    private void doDownload() {
        // The success callback is invoked from a worker thread by downloadMeasurementFile, so it
        // switches to the UI thread before touching mInfo and rebuilding the view.
        downloadMeasurementFile(
                (filePath) -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Download complete");
                    mInfo.getMetadata().getPwaBerryMeasurementMeta().setCsvPath(filePath);
                    configureView();
                }),
                () -> {
                });
    }
    /**
     * Handles downloading the file in an AsyncTask, then updating the database after successful download.
     */
    @Override
    public void downloadMeasurementFile(final MeasurementDialog.OnDownloadSuccessful onSuccess, final Runnable onDone) {
        String csvPath = mInfo.getMetadata().getPwaBerryMeasurementMeta().getCsvPath().replace("cloud://", "");
        if (!csvPath.startsWith("http")) csvPath = storageSettings.getApiSettings().getServerUrl() + csvPath;

        // Setup Directory
        File dir = FolderStructure.getCardioPpgBerryMeasurementsDir();
        // Files are grouped per patient in a subfolder named by the patient's local id; mkdirs
        // leaves an existing folder as it is.
        File pProfileDir = new File(dir, "" + pInfo.getLocalId());
        pProfileDir.mkdirs();

        // Filename
        File finalFile = new File(pProfileDir, new File(csvPath).getName());
        String finalFilePath = finalFile.getAbsolutePath();

        // Launch the async task to download the file.
        DownloadFileFromUrl task = new DownloadFileFromUrl(activity, csvPath, finalFilePath, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // The database write runs on a worker thread, and the path is saved before
                // onSuccess so the stored row already points at the file when the view rebuilds.
                AsyncTask.execute(() -> {
                    updateCsvPathInMetadata(finalFilePath);
                    onSuccess.run(finalFilePath);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                // On failure only onDone runs; onSuccess is skipped and nothing is written.
                onDone.run();
            }
        });
        task.execute();
    }
    /**
     * Updates the csvPath field in the metadata associated with a measurement.
     */
    private void updateCsvPathInMetadata(String filePath) {
        // Reloads the row by local id instead of using mInfo's row, so only the metadata path
        // changes while every other field comes from the stored copy.
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = row.getMetadata();
        metadata.getPwaBerryMeasurementMeta().setCsvPath(filePath);
        row.setMetadata(metadata);
        db.measurements().insert(row);
        mInfo.getMetadata().getPwaBerryMeasurementMeta().setCsvPath(filePath);

    }
    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialog, which) -> {
                    doDelete();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }
    /**
     * The prompt warns that analyzed data cannot be deleted; configureView disables analyze once a
     * report exists.
     */
    private void promptToAnalyze(){
        new AlertDialog.Builder(activity)
                .setTitle("Proceed with Analysis?")
                .setMessage("Before Analyzing, please make sure that the data quality looks good.\n" +
                        "If quality is bad, please DELETE measurement and collect again.\n" +
                        "Once Data is analyzed, you CANNOT delete this data.")
                .setPositiveButton("Yes - Analyze", (dialog,which) -> analyzeMeasurement())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }
    private void doDelete() {
        Log.d(TAG, "doDelete: "+mInfo);
        // The row is deleted on a worker thread; the dialog closes and the caller is notified only
        // after the delete returns.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null) onDbStateChanged.run();
            });
        });
    }
    /**
     * Three gates in order: cloud login, then a server id for the patient, then confirmation. The
     * first two show an explanation and return without uploading.
     */
    private void promptToUpload() {
        // If they aren't logged in to the cloud, then prompt them to log in.
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> {
                        ClinicianLoginActivity.startCloudLoginActivity(activity);
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }

        // The upload carries the patient's server id, so the patient profile has to exist on the
        // server first.
        if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle("Proceed with Upload?")
                .setMessage("Before Uploading, please make sure that the data quality looks good.\n" +
                        "If quality is bad, please DELETE measurement and collect again.\n" +
                        "Once Data is uploaded, you CANNOT delete this data.")
                .setPositiveButton("Yes - Upload", (dialog, which) -> {
                    uploadToCloud();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }
    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Fills the local request in place: after prepareForUpload it carries the patient's server
        // id and the active user group, and these changes stay in mInfo whatever the call's
        // outcome.
        PostRequest localData = mInfo.getLocal().getPwaBerryMeasurement();
        localData.getMeasurement().getPwaBerryMeasurement().prepareForUpload();
        localData.setPatientId(pInfo.getServerId());
        localData.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddPwaBerryMeasurementApi(activity).callApi(localData, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement response) {
                // Reloads the row by local id and stores the server's response as its server data,
                // leaving the stored local data and metadata as they are.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(response);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }
    @Override
    public void uploadLabel(Runnable onLabelsUploadSuccessful, Runnable onUploadDone) {
        // Runs both callbacks on a background thread without any network call, success first then
        // done; callers switch to the UI thread themselves, as doUploadLabels does.
        AsyncTask.execute(() -> {
            Log.w(TAG, "unexpected all to upload Label.");
            onLabelsUploadSuccessful.run();
            onUploadDone.run();
        });
    }
    private void uploadToCloud() {
        // The progress dialog is closed by the done callback; the measurement dialog itself closes
        // only on success.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(
                () -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                    dialog.dismiss();
                    if (onDbStateChanged != null) onDbStateChanged.run();
                }),
                () -> activity.runOnUiThread(progressDialog::dismiss));
    }

    /**
     * Step one of analysis: posts the pulse time series value to the anonymous analysis API and,
     * once accepted, opens an Analyzing progress dialog and hands the returned identity to
     * waitForAnalysisToComplete. The starting progress dialog is dismissed in onSuccess and again
     * in onDone.
     */
    public void analyzeMeasurement(){
        final ProgressDialog progress = ProgressDialog.show(activity,"Starting analysis","Please wait...");
        com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement.PostRequest postRequest = new com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement.PostRequest.Builder()
                        .setPulseTimeSeries(mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().getPulseTimeSeries())
                        .createPostRequest();
        new AnonymousAnalyzePWAApi(activity).callApi(postRequest, new ResponseCallback<PostResponse>() {
            @Override
            public void onSuccess(PostResponse response) {
                activity.runOnUiThread(() -> {
                    progress.dismiss();
                    ToastUtils.toast(activity,"Analysis request sent to the cloud successfully.");
                    Log.d(TAG, "onSuccess: BERRY"+response.getIdentity());
                    final ProgressDialog pd = ProgressDialog.show(activity,"Analyzing", "Please wait...");
                    // Called inside runOnUiThread, so the Handler created in
                    // waitForAnalysisToComplete is bound to the main thread's looper.
                    waitForAnalysisToComplete(response, pd);
                });
                Log.d(TAG, "onSuccess: "+response.getIdentity());
                progress.dismiss();
            }
            @Override
            public void onDone() {
                progress.dismiss();
            }
        });
    }

    /**
     * Step two: builds a result request for the measurement identity and, 5000 ms later, makes one
     * result call; there is no retry loop, so what is stored is whatever the server returns at
     * that moment.
     */
    private void waitForAnalysisToComplete(PostResponse pr, ProgressDialog pd) {
        com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostRequest request = new com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostRequest.Builder()
                .setMeasurementId(pr.getIdentity())
                .createPostRequest();
        new Handler().postDelayed(() -> new AnonymousGetResultApi(activity).callApi(request, new ResponseCallback<com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostResponse>(activity) {
            @Override
            public void onError(int code, String msg) {
                // Errors and IO failures close the Analyzing dialog after the default handling,
                // leaving the measurement unanalyzed and analyze still enabled.
                super.onError(code, msg);
                ToastUtils.toast(activity, "on error");
                activity.runOnUiThread(pd::dismiss);
            }
            @Override
            public void onIOException(IOException e) {
                super.onIOException(e);
                ToastUtils.toast(activity, "on exception");
                activity.runOnUiThread(pd::dismiss);

            }
            @Override
            public void onSuccess(com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostResponse response) {
                Log.d("DEBUG", "onSuccess: " + response.toString()   );
                try {
                    // On a JSONException the dialog is closed and nothing is stored; the dismiss
                    // after the try block runs in both cases.
                    updateServerDb(response );

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.toast(activity, "on exception");
                    activity.runOnUiThread(pd::dismiss);
                }
                pd.dismiss();
            }
        }), 5000);
    }

    /**
     * Reads pwa_score from the result JSON; a missing or non-numeric key throws JSONException
     * before any state changes. It then writes the score, report HTML and anonymous-analysis flag
     * into the row's local data and metadata, saves them on a worker thread and switches the
     * dialog to the report view.
     */
    final void updateServerDb(com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results.PostResponse response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response.getResult());
        final Double pwaScore = jsonObject.getDouble("pwa_score");
        Log.d(TAG, "updateServerDb: pwa_score "+ pwaScore);
        Log.d(TAG, "updateServerDb: REPORT HTML"+response.getReportHtml() );
        MeasurementDbRow row = mInfo.getRow();
        LocalMetadata metadata = row.getMetadata();
        final LocalMeasurement localData = row.getLocalData();
        // These setters change the objects held by the row on the calling thread; the worker later
        // reassigns them to the row and writes it.
        localData.getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setPwaScore(pwaScore);
        localData.getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setReportHtml(response.getReportHtml());
        metadata.setAnalyzeAnonymous(true);
        // The database write runs off the UI thread. The in-memory score and report in mInfo are
        // updated only after the write, and listeners are notified back on the UI thread.
        AsyncTask.execute(() -> {
            row.setLocalData(localData);
            row.setMetadata(metadata);
            db.measurements().update(row);
            mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setPwaScore(pwaScore);
            mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setReportHtml(response.getReportHtml());
            // Notify listeners on the main thread.
            activity.runOnUiThread(() -> {
                if (onDbStateChanged != null) onDbStateChanged.run();
            });
        });
        // configureView decides the toggle buttons from the report HTML held in mInfo, which this
        // method sets only after the background write. The switch to the report view is therefore forced afterwards. This
        // block may run before the background database write finishes.
        activity.runOnUiThread(()->{
            configureView();
            B.linechart.setVisibility(View.GONE);
            B.linechart.setVisibility(View.GONE);
            B.webview.setVisibility(View.VISIBLE);
            B.LeftBtn.setVisibility(View.VISIBLE);
            B.RightBtn.setVisibility(View.INVISIBLE);
            // The HTML comes from the response rather than mInfo, which may not have been updated
            // yet.
            B.webview.loadDataWithBaseURL("",response.getReportHtml(), "text/html", "UTF-8", "");
            // configureView leaves analyze enabled while mInfo has no report, so it is disabled
            // here explicitly.
            B.analyzeBtn.setEnabled(false);
        });
    }
}
