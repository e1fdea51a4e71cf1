/*
 * Shows one PWA measurement row in a dialog: it plots the pulse waveform read from a CSV file and
 * lets the user label, delete, download, upload and request cloud analysis of it. show() inflates
 * and binds the layout, then configureView() wires the buttons and draws the chart;
 * configureView() runs again after a download or an analysis so the view follows the changed
 * mInfo. Database writes run on AsyncTask's background executor and return to the UI thread
 * through runOnUiThread before touching views or calling onDbStateChanged. The
 * MeasurementDbRowInfo in mInfo is shared state: handlers change its local, server and metadata
 * parts in memory and then persist its row.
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
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.Choices;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.ClinicianAddPwaMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.process_measurement.ClinicianProcessMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results.ClinicianViewMeasurementResultsApi;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results.PWAResultWithReport;
import com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results.PostResponse;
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

public class PwaMeasurementDialog implements MeasurementDialog {
    /**
     * Enum constants in declaration order; showLabelDialog lists them in this order, so a tapped
     * list index maps straight back to choices[index].getCode().
     */
    Choices.PWA_CLINICAL_LABELS[] choices = Choices.PWA_CLINICAL_LABELS.values();

    private StorageSettings storageSettings;
    private CardioDb db;
    private DialogMeasurementType1Binding B;
    private MeasurementDbRowInfo mInfo;
    private AlertDialog dialog;
    /**
     * Callback handed in by show(); it may be null, so each caller checks it before running it
     * after a database change.
     */
    private Runnable onDbStateChanged;
    Activity activity;
    private LineChart mpLineChart;
    private PatientProfileDbRowInfo pInfo;
    private static final String TAG = PwaMeasurementDialog.class.getSimpleName();

    /**
     * Only stores its arguments; nothing is inflated, read or drawn until show() is called.
     */
    public PwaMeasurementDialog(Activity a, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(a);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = a;
        this.pInfo = pInfo;
    }

    private void getChart() {
        mpLineChart = B.linechart;
        mpLineChart.setTouchEnabled(true);
        mpLineChart.setPinchZoom(true);
        mpLineChart.setNoDataText("No Data");
        mpLineChart.setNoDataTextColor(Color.WHITE);

        XAxis xAxis = mpLineChart.getXAxis();
        // X labels are hidden, so the first CSV column sets point order and spacing but is never
        // printed on the axis.
        xAxis.setDrawLabels(false);

        Description d = new Description();
        d.setText("");
        mpLineChart.setDescription(d);
        // A row imported from the server has no local measurement: its chart reads the CSV path
        // kept in the metadata, which shows "No Data" until the file is downloaded.
        String chart = mInfo.getLocal() != null
                ? mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().getPulseTimeSeries()
                : mInfo.getMetadata().getPwaMeasurementMeta().getCsvPath();

        // If the file cannot be opened, ppgValues catches the IOException and returns an empty
        // list, so the data set is built with no points.
        LineDataSet dataSet = new LineDataSet(ppgValues(chart), "PPG Waveform");
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(dataSets);
        mpLineChart.setData(data);
        // A minimum x scale of 10 keeps the chart zoomed in at least tenfold horizontally, so
        // about a tenth of the waveform is visible at once and the rest is reached by dragging.
        mpLineChart.setScaleMinima(10f, 1f);
        mpLineChart.invalidate();
    }

    /**
     * Reads a CSV with one "x,y" pair per line and turns each into a chart Entry whose y is the
     * flip value minus the second column; for example the line "12,250000" becomes Entry(12,
     * 50000). Only IOException is caught: a line with fewer than two fields throws
     * ArrayIndexOutOfBoundsException and a non-numeric field throws NumberFormatException, and
     * both propagate out through getChart() and configureView().
     */
    private static ArrayList<Entry> ppgValues(String filename) {
        StringBuilder contentBuilder = new StringBuilder();
        ArrayList<Entry> ppg = new ArrayList<>();

        // Values are flipped around 300000
        Float flipVal = Float.parseFloat("300000");

        // Open the file
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null) {
                contentBuilder.append(sCurrentLine).append("\n");

                // Process the data, parse it into a Float
                String[] sc = sCurrentLine.split(",");
                ppg.add(new Entry(Float.parseFloat(sc[0]), flipVal - Float.parseFloat(sc[1])));
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // Line data sets are drawn in list order, so entries are sorted by ascending x; rows
        // written out of order in the file would otherwise be joined in the wrong sequence.
        Collections.sort(ppg, new EntryXComparator());
        return ppg;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View itemView = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(itemView);

        // configureView runs before the dialog exists; the close button's lambda reads the dialog
        // field only when clicked, by which time builder.show() below has assigned it.
        configureView();

        builder.setView(itemView);

        dialog = builder.show();
    }

    /**
     * Can run more than once on the same binding: doDownload and updateServerDb call it again, and
     * each call replaces the click listeners and redraws the chart from the current state of
     * mInfo.
     */
    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener((v) -> dialog.dismiss());

        getChart();

        // Rows whose file is still remote keep the download panel and wire all three of its views
        // to the same prompt; otherwise the panel is hidden and the chart shown.
        if (mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener((v) -> onDownloadPressed());
            B.downloadImg.setOnClickListener((v) -> onDownloadPressed());
            B.downloadBtn.setOnClickListener((v) -> onDownloadPressed());
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.linechart.setVisibility(View.VISIBLE);
        }

        B.uploadBtn.setOnClickListener((v) -> promptToUpload());
        // Disable buttons if measurement is on the server
        if (mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
            B.deleteBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener((v) -> showLabelDialog());
        B.deleteBtn.setOnClickListener((v) -> promptToDelete());
        B.analyzeBtn.setVisibility(View.VISIBLE);
        B.analyzeBtn.setOnClickListener((v) -> promptToAnalyze());
        B.labelBtn.setVisibility(View.VISIBLE);

        // Showing result returned by analysis as WebView
        if (mInfo.isAvailableOnServer() && mInfo.getServer().getPwaMeasurement().getReportHtml() != null) {
            B.RightBtn.setVisibility(View.VISIBLE);
            B.LeftBtn.setVisibility(View.INVISIBLE);
            B.analyzeBtn.setEnabled(false);

            // The right arrow swaps the chart for the report and hands the toggle to the left
            // arrow; the left arrow below does the reverse, so exactly one arrow is visible at a
            // time.
            B.RightBtn.setOnClickListener(v -> {
                B.linechart.setVisibility(View.GONE);
                B.webview.setVisibility(View.VISIBLE);
                // The report HTML is loaded with an empty base URL and empty history URL.
                B.webview.loadDataWithBaseURL("", mInfo.getServer().getPwaMeasurement().getReportHtml(), "text/html", "UTF-8", "");

                B.LeftBtn.setVisibility(View.VISIBLE);
                B.RightBtn.setVisibility(View.INVISIBLE);
            });

            B.LeftBtn.setOnClickListener(v -> {
                B.webview.setVisibility(View.GONE);
                B.linechart.setVisibility(View.VISIBLE);

                B.LeftBtn.setVisibility(View.INVISIBLE);
                B.RightBtn.setVisibility(View.VISIBLE);
            });

        } else {
            // With no report both arrows take no space, leaving the chart as the only content.
            B.RightBtn.setVisibility(View.GONE);
            B.LeftBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation first; only "Yes Download" starts doDownload, and "No" just closes the
     * prompt.
     */
    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Measurement From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (d, w) -> doDownload())
                .setNegativeButton("No", (d, w) -> d.dismiss())
                .show();
    }

    /**
     * Must run on the UI thread because it shows a toast; both callers reach it through
     * runOnUiThread.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null)
            onDbStateChanged.run();
    }

    /**
     * Builds a single-choice list in enum order and preselects the entry whose code equals the
     * current label, for example item 2 when the label is choices[2].getCode(); with no match
     * checked stays -1 and nothing is preselected. Tapping an item saves the label at once, and
     * the Done button only closes the list.
     */
    private void showLabelDialog() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        int checked = -1;
        for (int i = 0; i < choices.length; i++) {
            if(choices[i].getCode().equals(getClinicalLabel()))
                checked = i;
            arrayAdapter.add(choices[i].getText());
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setTitle(R.string.select_label);
        // Add the buttons
        builderSingle.setPositiveButton(R.string.done, null);
        builderSingle.setSingleChoiceItems(arrayAdapter, checked, (dialog, which) -> setClinicalLabel(choices[which].getCode()));
        builderSingle.show();
    }

    /**
     * When the row is on the server, the server label replaces any local one; a missing or null
     * label comes back as an empty string.
     */
    private String getClinicalLabel() {
        String label = "";
        // First check local label
        if (mInfo.getLocal() != null)
            label = mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().getClinicalLabel();
        if(mInfo.isAvailableOnServer())
            label = mInfo.getServer().getPwaMeasurement().getClinicalLabel();
        return label != null ? label : "";
    }

    /**
     * Takes one of two paths. A row only on the device has the code written into its local data
     * and persisted in the background. A row already uploaded also gets the code in its server
     * copy and the labelDirty flag in its metadata; all three parts are then written and an upload
     * of labels is offered.
     */
    private void setClinicalLabel(String code) {
        if(!mInfo.isAvailableOnServer()) {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement data = row.getLocalData();
            data.getPwaMeasurement().getMeasurement().getPwaMeasurement().setClinicalLabel(code);
            row.setLocalData(data);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                // The in-memory local copy is changed after the database update, on the background
                // thread, before the UI callback is posted.
                mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().setClinicalLabel(code);
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
        }
        else {  // --------------------- Measurement has been uploaded to server before ---------------------
            MeasurementDbRow row = mInfo.getRow();
            mInfo.getServer().getPwaMeasurement().setClinicalLabel(code);
            // The flag is set on the in-memory metadata and reaches the database only when the
            // background task below copies the metadata into the row.
            mInfo.getMetadata().getPwaMeasurementMeta().setLabelDirty(true);
            if (mInfo.getLocal() != null)
                mInfo.getLocal().getPwaMeasurement().getMeasurement().getPwaMeasurement().setClinicalLabel(code);
            AsyncTask.execute(() -> {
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
     * Returns without any prompt when Utils.canTalkToServer rejects the current patient and
     * settings.
     */
    private void promptToUploadLabels() {
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
            return;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialogInterface, i) -> {
                    doUploadLabels();
                    dialogInterface.dismiss();
                })
                .show();
    }

    /**
     * Only the success path reports anything; the onDone callback passed to uploadLabel is empty.
     */
    private void doUploadLabels() {
        uploadLabel(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
            if (onDbStateChanged != null)
                onDbStateChanged.run();
        }), () -> {
        });
    }

    /**
     * After the file is saved, the new local path goes into mInfo and configureView redraws on the
     * UI thread; getChart reads that path only when the row has no local measurement. A failed
     * download does nothing visible because onDone is empty.
     */
    private void doDownload() {
        downloadMeasurementFile((absolutePath) -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Download complete");
                mInfo.getMetadata().getPwaMeasurementMeta().setCsvPath(absolutePath);
                configureView();
            });
        }, () -> {
        });
    }

    @Override
    public void  downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onSuccess, Runnable onDone){
        String fileUrl = mInfo.getMetadata().getPwaMeasurementMeta().getCsvPath().replace("cloud://", "");
        if (!fileUrl.startsWith("http"))
            fileUrl = storageSettings.getApiSettings().getServerUrl() + fileUrl;

        File dir = new File(FolderStructure.getCardioPpgMeasurementsDir(), "" + pInfo.getLocalId());
        // The return value of mkdirs is ignored, so a folder that already exists is used as it is.
        dir.mkdirs();
        File outputFile = new File(dir, new File(fileUrl).getName());
        String downloadPath = outputFile.getAbsolutePath();

        DownloadFileFromUrl d = new DownloadFileFromUrl(activity, fileUrl, downloadPath, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // On success the stored path is updated first, then onSuccess and onDone run in
                // that order on the background executor, so callers must move to the UI thread
                // themselves; on error only onDone runs.
                AsyncTask.execute(() -> {
                    updateCsvPathInMetadata(downloadPath);
                    onSuccess.run(downloadPath);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                onDone.run();
            }
        });
        d.execute();
    }

    /**
     * Reloads the row from the database by local id so the other stored fields are kept, replaces
     * only the CSV path, writes it back with insert and then mirrors the path into mInfo. It is
     * called from the background executor in downloadMeasurementFile.
     */
    private void updateCsvPathInMetadata(String absolutePath) {
        MeasurementDbRow dbRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = dbRow.getMetadata();
        metadata.getPwaMeasurementMeta().setCsvPath(absolutePath);
        dbRow.setMetadata(metadata);
        db.measurements().insert(dbRow);
        mInfo.getMetadata().getPwaMeasurementMeta().setCsvPath(absolutePath);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (d, w) -> doDelete())
                .setNegativeButton("Cancel", (d, w) -> d.dismiss())
                .show();
    }

    /**
     * Checks the gates in order: cloud login, a server id for the patient, and whether the
     * measurement is already on the server. A measurement not yet uploaded is offered an upload
     * instead of analysis, and the upload closes this dialog, so analysis needs the dialog opened
     * again.
     */
    private void promptToAnalyze() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to analyze this measurement in the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (d, w) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        } else if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
        } else if (!mInfo.isAvailableOnServer()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Please Upload before Analyzing")
                    .setMessage("Before Uploading, please make sure that the data quality looks good.\n" +
                            "If quality is bad, please DELETE measurement and collect again.\n" +
                            "Once Data is uploaded, you CANNOT delete this data.")
                    .setPositiveButton("Yes - Upload", (d, w) -> uploadToCloud())
                    .setNegativeButton("Cancel", (d, w) -> d.dismiss())
                    .show();
        }
        else {
            new AlertDialog.Builder(activity)
                    .setTitle("Proceed with Analysis?")
                    .setMessage("Before Analyzing, please make sure that the data quality looks good.\n" +
                            "If quality is bad, please DELETE measurement and collect again.\n" +
                            "Once Data is analyzed, you CANNOT delete this data.")
                    .setPositiveButton("Yes - Analyze", (d, w) -> analyzeInCloud())
                    .setNegativeButton("Cancel", (d, w) -> d.dismiss())
                    .show();
        }
    }

    /**
     * The row is deleted in the background; the toast, dismissal and callback follow on the UI
     * thread once the delete has returned.
     */
    private void doDelete() {
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    /**
     * Uses the same first two gates as promptToAnalyze; only when both pass is the upload
     * confirmation shown.
     */
    private void promptToUpload() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (d, w) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        } else if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Proceed with Upload?")
                    .setMessage("Before Uploading, please make sure that the data quality looks good.\n" +
                            "If quality is bad, please DELETE measurement and collect again.\n" +
                            "Once Data is uploaded, you CANNOT delete this data.")
                    .setPositiveButton("Yes - Upload", (d, w) -> uploadToCloud())
                    .setNegativeButton("Cancel", (d, w) -> d.dismiss())
                    .show();
        }
    }

    @Override
    public void uploadMeasurement(Runnable onSuccess, Runnable onDone) {
        com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest request = mInfo.getLocal().getPwaMeasurement();
        request.getMeasurement().getPwaMeasurement().prepareForUpload();   // IMPORTANT
        request.setPatientId(pInfo.getServerId());
        request.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddPwaMeasurementApi api = new ClinicianAddPwaMeasurementApi(activity);
        api.callApi(request, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement response) {
                MeasurementDbRow dbRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                dbRow.setServerData(response);
                db.measurements().update(dbRow);
                onSuccess.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        AsyncTask.execute(() -> {
            Log.w(TAG, "unexpected all to upload Label.");
            onSuccess.run();
            onDone.run();
        });
    }

    /**
     * The progress dialog is closed through onDone, while the success path also closes the
     * measurement dialog and notifies onDbStateChanged.
     */
    private void uploadToCloud() {
        ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Measurement successfully uploaded.");
            dialog.dismiss();
            if (onDbStateChanged != null)
                onDbStateChanged.run();
        }), () -> activity.runOnUiThread(pd::dismiss));
    }

    private void analyzeInCloud() {
        analyzeMeasurement();
    }

    /**
     * Sends a processing request for one id, the identity of the server PWA measurement. On
     * success it swaps the starting progress dialog for an "Analyzing" one and schedules the
     * result check; onDone and the success path both dismiss the first progress dialog.
     */
    public void analyzeMeasurement(){
        ProgressDialog pd = ProgressDialog.show(activity, "Starting analysis", "Please wait...");
        com.brivitec.apilib.apis.cardio.diagnostics.process_measurement.PostRequest request = new com.brivitec.apilib.apis.cardio.diagnostics.process_measurement.PostRequest.Builder()
                .setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId())
                .setMeasurementIds(new ArrayList<>(Collections.singleton(mInfo.getServer().getPwaMeasurement().getIdentity())))
                .createPostRequest();

        ClinicianProcessMeasurementApi api = new ClinicianProcessMeasurementApi(activity);
        api.callApi(request, new ResponseCallback<PWAResultWithReport>(activity) {
            @Override
            public void onSuccess(PWAResultWithReport response) {
                activity.runOnUiThread(() -> {
                    pd.dismiss();
                    ToastUtils.toast(activity, "Analysis request sent to the cloud successfully.");
                    ProgressDialog pdAnalysis = ProgressDialog.show(activity, "Analyzing", "Please wait...");
                    waitForAnalysisToComplete(response, pdAnalysis);
                });
                pd.dismiss();
            }

            @Override
            public void onDone() {
                pd.dismiss();
            }
        });
    }

    /**
     * Makes one results request 5000 ms after being called, with no retry; the Handler binds to
     * the calling thread's Looper, which is the UI thread here because analyzeMeasurement calls it
     * inside runOnUiThread. Errors and IO failures show a toast and close the progress dialog; on
     * success each returned result is stored and shown, and an empty result list only closes the
     * dialog.
     */
    private void waitForAnalysisToComplete(PWAResultWithReport response, ProgressDialog pd){
        Handler h = new android.os.Handler();
        h.postDelayed(() -> {
            // This request is keyed by the identity of the whole server measurement, whereas the
            // processing request used the identity of its PWA part.
            com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results.PostRequest mRequest = new com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results.PostRequest.Builder()
                    .setDiagnosticMeasurementId(mInfo.getServer().getIdentity())
                    .setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId())
                    .createPostRequest();

            ClinicianViewMeasurementResultsApi mApi = new ClinicianViewMeasurementResultsApi(activity);
                mApi.callApi(mRequest, new ResponseCallback<PostResponse>(activity) {
                @Override
                public void onError(int statusCode, String message) {
                    super.onError(statusCode, message);
                    ToastUtils.toast(activity, "on error");
                    activity.runOnUiThread(pd::dismiss);
                }

                @Override
                public void onIOException(IOException ioException) {
                    super.onIOException(ioException);
                    ToastUtils.toast(activity, "on exception");
                    activity.runOnUiThread(pd::dismiss);
                }

                @Override
                public void onSuccess(PostResponse response) {
                    Log.d("DEBUG", "onSuccess: " + response.toString());
                    for(PWAResultWithReport res: response.getResults()){
                        Log.d("DEBUG", res.getReportHtml());
                        updateServerDb(res);
                    }
                    pd.dismiss();
                }
            });
        }, 5000);

    }

    /**
     * Shows the report and then stores its HTML in the server copy of the row. The lines after
     * configureView override the arrow and chart visibility it sets, so the report is shown even
     * if mInfo did not yet hold it when configureView ran. When several results arrive, each call
     * reloads the web view and the last result is the one left on screen.
     */
    final void updateServerDb(PWAResultWithReport response) {
        activity.runOnUiThread(() -> {
            configureView();
            B.LeftBtn.setVisibility(View.VISIBLE);
            B.RightBtn.setVisibility(View.INVISIBLE);
            B.linechart.setVisibility(View.GONE);
            B.webview.setVisibility(View.VISIBLE);
            B.webview.loadDataWithBaseURL("", response.getReportHtml(), "text/html", "UTF-8", "");
            B.analyzeBtn.setEnabled(false);
        });

        MeasurementDbRow row = mInfo.getRow();
        mInfo.getServer().getPwaMeasurement().setReportHtml(response.getReportHtml());

        // The server copy, now holding the report, is written to the database in the background
        // before onDbStateChanged runs on the UI thread.
        AsyncTask.execute(() -> {
            row.setServerData(mInfo.getServer());
            db.measurements().update(row);
            activity.runOnUiThread(() -> {
                if(onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }
}
