/*
 * Shows one PWA Berry pulse measurement in an AlertDialog: it plots the PPG waveform from a CSV
 * file and offers labelling, deletion, cloud download, upload and cloud analysis. The constructor
 * only stores its inputs. show inflates and binds the layout. configureView then wires every
 * button and draws the chart through getChart and ppgValues. The in-memory mInfo row is changed in
 * place and written through db.measurements() inside AsyncTask.execute blocks, and UI work comes
 * back through runOnUiThread. Analysis sends a process request, waits five seconds, fetches the
 * results, then stores the report HTML and shows it in the web view.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.annotation.SuppressLint;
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
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.Choices;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.ClinicianAddPwaBerryMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.PostRequest;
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
import java.util.List;

/**
 * Implements MeasurementDialog; all view state lives in binding and dialog, which stay null until
 * show runs.
 */
public class PwaBerryMeasurementDialog implements MeasurementDialog {
    private static final String TAG = "PwaBerryMeasurementDialog";
    /**
     * Bound in show; getChart, configureView and updateServerDb all read it, so none of them may
     * run before show.
     */
    private DialogMeasurementType1Binding binding;
    /**
     * Assigned from the builder in show; the close, delete and upload-success paths dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Runnable passed to show and run after each database write so the caller can reload its
     * cache; every use checks it for null.
     */
    private Runnable onDbStateChanged;
    private StorageSettings storageSettings;
    private CardioDb db;
    /**
     * Holds the database row together with its local, server and metadata parts; the label,
     * download and analysis paths change these parts in place and then persist the row.
     */
    private MeasurementDbRowInfo mInfo;
    /**
     * Patient profile: its server id gates upload and analysis, and its local id names the
     * download folder.
     */
    private PatientProfileDbRowInfo pInfo;
    Activity activity;
    /**
     * All label enum values in declaration order; showLabelDialog maps list positions back to
     * codes through these indexes.
     */
    Choices.PWA_BERRY_CLINICAL_LABELS[] choices = Choices.PWA_BERRY_CLINICAL_LABELS.values();
    private LineChart mpLineChart;


    /**
     * Does no view work; the layout and its listeners are built only when show is called.
     */
    public PwaBerryMeasurementDialog(Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    /**
     * Configures the chart on the bound view and loads the waveform; configureView calls it again
     * each time it reruns, so the data is rebuilt from the current file path.
     */
    private void getChart() {
        mpLineChart = binding.linechart;


        mpLineChart.setTouchEnabled(true);

        mpLineChart.setPinchZoom(true);


        mpLineChart.setNoDataText("No Data");
        mpLineChart.setNoDataTextColor(Color.WHITE);


        XAxis xAxis = mpLineChart.getXAxis();
        // X values are sample indexes rather than times, so the axis labels carry no meaning and
        // are hidden.
        xAxis.setDrawLabels(false);

        // An empty description removes the chart library's default description text from the
        // corner of the chart.
        Description description = new Description();
        description.setText("");
        mpLineChart.setDescription(description);

        // The pulse time series value is treated as a file path and read by ppgValues. A row
        // imported from the server has no local measurement and reads the metadata's CSV path.
        String pulseTimeSeries = mInfo.getLocal() != null
                ? mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().getPulseTimeSeries()
                : mInfo.getMetadata().getPwaBerryMeasurementMeta().getCsvPath();
        // ppgValues reads the whole file synchronously on the calling thread, which here is the UI
        // thread.
        LineDataSet lineDataSet0 = new LineDataSet(ppgValues(pulseTimeSeries), "PPG Waveform");
        lineDataSet0.setDrawCircles(false);
        lineDataSet0.setDrawValues(false);
        lineDataSet0.setDrawFilled(true);

        List<ILineDataSet> iLineDataSets = new ArrayList<ILineDataSet>();
        iLineDataSets.add(lineDataSet0);
        LineData lineData = new LineData(iLineDataSets);
        mpLineChart.setData(lineData);

        // The minimum scale of 5 on x keeps the chart zoomed in at least fivefold, so at most
        // about a fifth of the samples shows at once and the user pans for the rest; 0.1 on y lets
        // the waveform be zoomed far out vertically.
        mpLineChart.setScaleMinima(5.f, 0.1f);
        mpLineChart.invalidate();

    }

    /**
     * Turns a CSV file into chart entries, one per line: x is the zero-based line number and y is
     * 100 minus the second column. For example, line "0.02,42.5" as the third line becomes
     * Entry(2, 57.5). The first column is ignored.
     */
    private static ArrayList<Entry> ppgValues(String filename) {
        StringBuilder mString = new StringBuilder();
        ArrayList<Entry> entries = new ArrayList<>();

        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            String line;
            // Subtracting from 100 flips the waveform vertically; the value 100 is only an offset
            // and does not clip anything.
            Float baseline=100.f;
            while ((line = reader.readLine()) != null) {
                mString.append(line).append("\n");
                // Only IOException is caught, so a line without a comma or with a non-numeric
                // second column (such as a header row) throws out of this method.
                String[] eachLine = line.split(",");
                entries.add(new Entry(entries.size(), baseline - Float.parseFloat(eachLine[1])));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // EntryXComparator orders by x, the order the chart library expects; the line numbers are
        // already ascending.
        Collections.sort(entries, new EntryXComparator());
        return entries;
    }

    @Override
    public void show(Runnable reloadCacheRunnable) {
        this.onDbStateChanged = reloadCacheRunnable;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(R.layout.dialog_measurement_type1, null);
        binding = DataBindingUtil.bind(dialogView);
        configureView();
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.show();
    }

    /**
     * Sets the title, chart and every listener. It is rerun after a download and after analysis,
     * so each call overwrites the earlier listeners and visibility rather than adding new ones.
     */
    private void configureView() {
        binding.titleTv.setText(mInfo.getDescription());
        binding.closeImgBtn.setOnClickListener(v -> dialog.dismiss());
        getChart();

        // A row whose file is not yet local keeps its download area; the layout, image and button
        // all share one handler. Otherwise the area is hidden and the chart is shown.
        if (mInfo.needsFileDownload()) {
            binding.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            binding.downloadImg.setOnClickListener(v -> onDownloadPressed());
            binding.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        } else {
            binding.downloadLayout.setVisibility(View.GONE);
            binding.linechart.setVisibility(View.VISIBLE);
        }


        binding.uploadBtn.setOnClickListener(v -> promptToUpload());
        // Rows already on the server cannot be uploaded again or deleted, which matches the
        // warning given before upload.
        if (mInfo.isAvailableOnServer()) {
            binding.uploadBtn.setEnabled(false);
            binding.deleteBtn.setEnabled(false);
        }

        binding.labelBtn.setOnClickListener(v -> showLabelDialog());
        binding.deleteBtn.setOnClickListener(v -> promptToDelete());

        binding.analyzeBtn.setVisibility(View.VISIBLE);
        binding.analyzeBtn.setOnClickListener(view -> promptToAnalyze());

        binding.labelBtn.setVisibility(View.VISIBLE);

        // The arrow pair toggles between the chart and the report. Both arrows are hidden unless a
        // server copy exists with report HTML. Analyze is disabled once a report exists.
        if (!mInfo.isAvailableOnServer() || mInfo.getServer().getPwaBerryMeasurement().getReportHtml() == null) {
            binding.RightBtn.setVisibility(View.GONE);
            binding.LeftBtn.setVisibility(View.GONE);
        } else {
            binding.RightBtn.setVisibility(View.VISIBLE);
            binding.LeftBtn.setVisibility(View.INVISIBLE);
            binding.analyzeBtn.setEnabled(false);


            binding.RightBtn.setOnClickListener(v -> {
                binding.linechart.setVisibility(View.GONE);
                binding.webview.setVisibility(View.VISIBLE);
                // The HTML is read from the server copy at click time, so a report stored later by
                // updateServerDb is the one shown.
                binding.webview.loadDataWithBaseURL("", mInfo.getServer().getPwaBerryMeasurement().getReportHtml(), "text/html", "UTF-8", "");
                binding.LeftBtn.setVisibility(View.VISIBLE);
                binding.RightBtn.setVisibility(View.INVISIBLE);
            });
            binding.LeftBtn.setOnClickListener(v -> {
                binding.webview.setVisibility(View.GONE);
                binding.linechart.setVisibility(View.VISIBLE);
                binding.LeftBtn.setVisibility(View.INVISIBLE);
                binding.RightBtn.setVisibility(View.VISIBLE);
            });
        }

    }

    /**
     * Asks before downloading; Yes starts doDownload, No just closes the prompt.
     */
    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Measurement From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialog, which) -> doDownload())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Shows the labels-saved toast and asks the caller to reload; only the label paths use it.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) onDbStateChanged.run();
    }

    /**
     * Lists every label, with the current one checked. selectedIndex stays -1, meaning nothing is
     * checked, when the label matches no code, for example an empty label. Tapping an item saves
     * it at once through setClinicalLabel; Done only closes the list.
     */
    private void showLabelDialog() {
        int selectedIndex = -1;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].getCode().equals(getClinicalLabel()))
                selectedIndex = i;
            arrayAdapter.add(choices[i].getText());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        builder.setPositiveButton(R.string.done, null);
        builder.setSingleChoiceItems(arrayAdapter, selectedIndex, (dialog, which) -> setClinicalLabel(choices[which].getCode()));
        builder.show();
    }

    /**
     * When both copies exist, the server label overrides the local one; a null label becomes an
     * empty string so the equals check in showLabelDialog is safe.
     */
    private String getClinicalLabel() {
        String str = "";
        if (mInfo.getLocal() != null)
            str = mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().getClinicalLabel();
        if (mInfo.isAvailableOnServer())
            str = mInfo.getServer().getPwaBerryMeasurement().getClinicalLabel();
        return str == null ? "" : str;
    }

    /**
     * Update local and/or server db
     *
     * @param label clinician label
     */
    private void setClinicalLabel(String label) {
        // Local-only row: the label is written into the row's local data and saved on a background
        // thread, then copied onto mInfo's local part so later reads see it.
        if (!mInfo.isAvailableOnServer()) {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement localData = row.getLocalData();
            localData.getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setClinicalLabel(label);
            row.setLocalData(localData);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setClinicalLabel(label);
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
        } else {
            // Server row: the label goes onto the server copy, the metadata is marked label-dirty,
            // and the label is mirrored onto the local copy if one exists. All three parts are
            // then saved. Afterwards the UI thread shows the toast and offers to upload the label.
            MeasurementDbRow row = mInfo.getRow();
            mInfo.getServer().getPwaBerryMeasurement().setClinicalLabel(label);
            mInfo.getMetadata().getPwaBerryMeasurementMeta().setLabelDirty(true);
            if (mInfo.getLocal() != null)
                mInfo.getLocal().getPwaBerryMeasurement().getMeasurement().getPwaBerryMeasurement().setClinicalLabel(label);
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
     * Returns silently when Utils.canTalkToServer is false, so no upload prompt appears offline or
     * without the needed settings.
     */
    private void promptToUploadLabels() {
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
            return;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialog, which) -> {
                    doUploadLabels();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Shows a success toast and refreshes the caller when uploadLabel reports success; nothing
     * extra happens when it is done.
     */
    private void doUploadLabels() {
        uploadLabel(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                if (onDbStateChanged != null) onDbStateChanged.run();
            });
        }, () -> {
        });
    }

    /**
     * uploadMeasurement-style callbacks run off the UI thread, so the success handler is posted to
     * it. The CSV path is set on mInfo again there, and configureView reruns so the chart reads
     * the downloaded file.
     */
    private void doDownload() {
        downloadMeasurementFile(path -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Download complete");
            mInfo.getMetadata().getPwaBerryMeasurementMeta().setCsvPath(path);
            configureView();
        }), () -> {
        });
    }

    /**
     * Calls {@link DownloadFileFromUrl} to initiate the download.
     *
     * @param onSuccess Run if download succeeded (file downloaded, stored in folder, and row updated)
     * @param onDone    Run regardless of success or failure
     */
    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone) {
        String url = mInfo.getMetadata().getPwaBerryMeasurementMeta().getCsvPath().replace("cloud://", "");
        if (!url.startsWith("http"))
            url = storageSettings.getApiSettings().getServerUrl() + url;
        // Files go into a per-patient folder named by the profile's local id; the mkdirs result is
        // not checked. The file name is the last URL segment, e.g. "a.csv".
        String destinationDir = FolderStructure.getCardioPpgBerryMeasurementsDir() + "/" + pInfo.getLocalId();
        File destinationDirFile = new File(destinationDir);
        destinationDirFile.mkdirs();
        File destinationFile = new File(destinationDirFile, new File(url).getName());
        String destination = destinationFile.getAbsolutePath();
        DownloadFileFromUrl downloadTask = new DownloadFileFromUrl(activity, url, destination, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // The metadata update, onSuccess and onDone all run on one background thread, so
                // callers must post any UI work themselves.
                AsyncTask.execute(() -> {
                    updateCsvPathInMetadata(destination);
                    onSuccess.run(destination);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                // On failure only onDone runs, so the stored CSV path keeps its cloud value.
                onDone.run();
            }
        });
        downloadTask.execute();
    }

    /**
     * Updates the metadata to reflect the csv files new local path after download
     *
     * @param destination the new path of the csv file
     */
    private void updateCsvPathInMetadata(String destination) {
        // Reloads the row by local id, which must happen off the UI thread (onComplete's
        // background task). The new path is written onto the stored state rather than onto mInfo's
        // older row, then mirrored into mInfo.
        int localId = mInfo.getRow().localId;
        MeasurementDbRow row = db.measurements().getRowWithLocalId(localId);
        LocalMetadata metadata = row.getMetadata();
        metadata.getPwaBerryMeasurementMeta().setCsvPath(destination);
        row.setMetadata(metadata);
        db.measurements().insert(row);
        mInfo.getMetadata().getPwaBerryMeasurementMeta().setCsvPath(destination);
    }

    /**
     * Deletes only after confirmation; Cancel just closes the prompt.
     */
    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialog, which) -> doDelete())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Checks in order: cloud login, then that the patient is on the server, then that the
     * measurement is uploaded. The first check that fails shows its own dialog. A measurement that
     * is not yet uploaded is offered an upload instead of analysis.
     */
    private void promptToAnalyze() {
        // ensure that we have cloud credentials first
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to analyze this measurement in the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
        // ensure profile is uploaded before analyzing
        else if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
        }
        // ensure the measurement is uploaded
        else if (!mInfo.isAvailableOnServer()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Please Upload before Analyzing")
                    .setMessage("Before Uploading, please make sure that the data quality looks good.\n" +
                            "If quality is bad, please DELETE measurement and collect again.\n" +
                            "Once Data is uploaded, you CANNOT delete this data.")
                    .setPositiveButton("Yes - Upload", (dialog, which) -> uploadToCloud())
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .show();
        }
        // all prereqs met, analyze!
        else {
            new AlertDialog.Builder(activity)
                    .setTitle("Proceed with Analysis?")
                    .setMessage("Before Analyzing, please make sure that the data quality looks good.\n" +
                            "If quality is bad, please DELETE measurement and collect again.\n" +
                            "Once Data is analyzed, you CANNOT delete this data.")
                    .setPositiveButton("Yes - Analyze", (dialog, which) -> analyzeInCloud())
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Removes the row on a background thread, then on the UI thread toasts, closes this dialog and
     * asks the caller to reload.
     */
    private void doDelete() {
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
     * Runs the same first two checks as promptToAnalyze. It does not test whether the row is
     * already on the server because configureView disables the upload button for such rows.
     */
    private void promptToUpload() {
        // ensure that we have cloud credentials first
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
        // ensure profile is uploaded before uploading measurement
        else if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
        }
        // all prereqs met, upload!
        else {
            new AlertDialog.Builder(activity)
                    .setTitle("Proceed with Upload?")
                    .setMessage("Before Uploading, please make sure that the data quality looks good.\n" +
                            "If quality is bad, please DELETE measurement and collect again.\n" +
                            "Once Data is uploaded, you CANNOT delete this data.")
                    .setPositiveButton("Yes - Upload", (dialog, which) -> uploadToCloud())
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {

        // The local request object itself is prepared and filled with the patient's server id and
        // the active user group, so it needs a local copy of the measurement.
        PostRequest postRequest = mInfo.getLocal().getPwaBerryMeasurement();
        postRequest.getMeasurement().getPwaBerryMeasurement().prepareForUpload();
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddPwaBerryMeasurementApi(activity).callApi(
                postRequest,
                new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onUploadDone.run();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                        // Reloads the row by local id so the server copy is attached to the stored
                        // state, saves it, then reports success.
                        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                        row.setServerData(serverDiagnosticMeasurement);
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

    /**
     * The progress dialog is closed by the done callback whatever the outcome; success also closes
     * this dialog and refreshes the caller.
     */
    private void uploadToCloud() {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() ->
                        activity.runOnUiThread(() -> {
                                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                                    dialog.dismiss();
                                    if (onDbStateChanged != null) onDbStateChanged.run();
                                }
                        ), () -> activity.runOnUiThread(progressDialog::dismiss)
        );
    }

    private void analyzeInCloud() {
        analyzeMeasurement();
    }


    /**
     * Sends one processing request holding the identity of the server copy's PWA Berry
     * measurement, so a server copy must exist, as promptToAnalyze ensures. On success the
     * starting-analysis progress dialog is replaced by an analyzing one while the results are
     * awaited.
     */
    public void analyzeMeasurement() {
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "Starting analysis", "Please wait...");
        com.brivitec.apilib.apis.cardio.diagnostics.process_measurement.PostRequest postRequest = new com.brivitec.apilib.apis.cardio.diagnostics.process_measurement.PostRequest.Builder()
                .setUsergroupId(this.storageSettings.getApiSettings().getActiveUserGroupId())
                .setMeasurementIds(new ArrayList<>(Collections.singleton(mInfo.getServer().getPwaBerryMeasurement().getIdentity())))
                .createPostRequest();

        new ClinicianProcessMeasurementApi(activity).callApi(postRequest, new ResponseCallback<PWAResultWithReport>(activity) {
            @Override
            public void onSuccess(PWAResultWithReport pwaResultWithReport) {
                activity.runOnUiThread(() -> {
                    progressDialog.dismiss();
                    ToastUtils.toast(activity, "Analysis request sent to the cloud successfully.");
                    ProgressDialog progressDialog1 = ProgressDialog.show(activity, "Analyzing", "Please wait...");
                    waitForAnalysisToComplete(pwaResultWithReport, progressDialog1);
                });
                progressDialog.dismiss();
            }

            @Override
            public void onDone() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's looper; the caller runs this inside
     * runOnUiThread, so the delayed task runs on the main thread. After 5000 ms it makes one
     * results request keyed by the server copy's own identity. The progress dialog closes whether
     * or not any results come back.
     */
    private void waitForAnalysisToComplete(PWAResultWithReport pwaResultWithReport, ProgressDialog progressDialog) {
        // Set the delay
        int delayMillis = 5000; // 5 seconds
        // Create a handler
        Handler handler = new Handler();
        // Post the delayed task
        handler.postDelayed(() -> new ClinicianViewMeasurementResultsApi(activity).callApi(new com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results.PostRequest.Builder()
                .setDiagnosticMeasurementId(mInfo.getServer().getIdentity())
                .setUsergroupId(this.storageSettings.getApiSettings().getActiveUserGroupId())
                .createPostRequest(), new ResponseCallback<PostResponse>(activity) {
            @Override
            public void onSuccess(PostResponse postResponse) {
                Log.d("DEBUG", "onSuccess: " + postResponse.toString());
                // Each returned result is passed to updateServerDb, so with several results the
                // last one's report is the one left stored and shown.
                for (PWAResultWithReport ppgResult : postResponse.getResults()) {
                    Log.d("DEBUG", ppgResult.getReportHtml());
                    updateServerDb(ppgResult);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                // Both failure callbacks show a toast and close the progress dialog on the UI
                // thread after running the base handling.
                super.onError(code, msg);
                ToastUtils.toast(activity, "on error");
                activity.runOnUiThread(progressDialog::dismiss);
            }

            @Override
            public void onIOException(IOException e) {
                super.onIOException(e);
                ToastUtils.toast(activity, "on exception");

                activity.runOnUiThread(progressDialog::dismiss);
            }
        }), delayMillis);
    }

    /**
     * Reruns configureView and then forces the report view open with the new HTML and Analyze
     * disabled. It also stores the HTML on mInfo's server copy and saves that copy on a background
     * thread before asking the caller to reload.
     */
    final void updateServerDb(PWAResultWithReport pwaResultWithReport) {
        activity.runOnUiThread(() -> {
            configureView();
            binding.LeftBtn.setVisibility(View.VISIBLE);
            binding.RightBtn.setVisibility(View.INVISIBLE);
            binding.linechart.setVisibility(View.GONE);
            binding.webview.setVisibility(View.VISIBLE);
            binding.webview.loadDataWithBaseURL("", pwaResultWithReport.getReportHtml(), "text/html", "UTF-8", "");
            binding.analyzeBtn.setEnabled(false);
        });
        MeasurementDbRow row = mInfo.getRow();
        mInfo.getServer().getPwaBerryMeasurement().setReportHtml(pwaResultWithReport.getReportHtml());
        // Update server data in database
        AsyncTask.execute(() -> {
            row.setServerData(mInfo.getServer());
            db.measurements().update(row);
            activity.runOnUiThread(() -> {
                if (onDbStateChanged != null) onDbStateChanged.run();
            });
        });

    }

}
