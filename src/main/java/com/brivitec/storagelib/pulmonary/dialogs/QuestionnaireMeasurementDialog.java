/*
 * Shows one stored pulmonary questionnaire measurement as a read-only dialog and lets the user
 * upload it, pick a clinical label, upload that label, or delete it from the device. show()
 * inflates and binds the layout, and configureView() fills it with checkbox and text rows built
 * from the questionnaire. The button handlers rely on the binding and dialog fields that show()
 * sets, so show() must run first. Label changes and deletions write the measurement row on a
 * background thread and then toast and run onDbStateChanged on the UI thread. For server-backed
 * measurements, a label change marks the label dirty in the metadata, and a successful label
 * upload clears that flag.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PulmonaryQuestionnaireIFace;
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

import java.util.LinkedHashMap;

public class QuestionnaireMeasurementDialog implements MeasurementDialog {
    private static final String TAG = QuestionnaireMeasurementDialog.class.getSimpleName();
    private PulmonaryDb db;
    private StorageSettings storageSettings;
    private MeasurementDbRowInfo mInfo;
    private Activity activity;
    /**
     * Generated binding for the dialog layout. It is assigned in show() and read by
     * configureView(), so it is null until show() has run.
     */
    private DialogMeasurementType1Binding B;
    /**
     * The shown dialog, assigned in show(). Delete and upload-to-cloud dismiss it, so those paths
     * assume show() was called.
     */
    private AlertDialog dialog;
    /**
     * Callback supplied to show() and run after every database change this dialog makes. It is
     * null-checked before each use, so passing null only skips the refresh.
     */
    private Runnable onDbStateChanged;
    private PatientProfileDbRowInfo pInfo;
    /**
     * The label dialog lists these in array order, and its click index maps straight back into
     * this array to recover the label code.
     */
    private Choices.QUESTIONNAIRE_CLINICAL_LABELS choices[] = Choices.QUESTIONNAIRE_CLINICAL_LABELS.values();

    /**
     * Each map turns a stored duration code into display text, in insertion order. The same code
     * reads differently per map: "one" is "1 day" here, "1-2 days" in FEVER_DURATION_LABELS, and
     * "1-2 weeks" in DURATION_LABELS.
     */
    private static LinkedHashMap<String, String> SHORTER_DURATION_LABELS = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> DURATION_LABELS = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> FEVER_DURATION_LABELS = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> COVID_DURATION_LABELS = new LinkedHashMap<>();

    static {
        // Chest pain and fatigue use this map; fever uses FEVER_DURATION_LABELS; cough, nasal and
        // breathlessness use DURATION_LABELS; smell loss, nausea, rash and confusion use
        // COVID_DURATION_LABELS.
        SHORTER_DURATION_LABELS.put("one", "1 day");
        SHORTER_DURATION_LABELS.put("two", "2 days");
        SHORTER_DURATION_LABELS.put("three", "3 days");
        SHORTER_DURATION_LABELS.put("week", "3-7 days");
        SHORTER_DURATION_LABELS.put("two_weeks", "1-2 weeks");
        SHORTER_DURATION_LABELS.put("more", "more than 2 weeks");

        FEVER_DURATION_LABELS.put("one", "1-2 days");
        FEVER_DURATION_LABELS.put("week", "3-7 days");
        FEVER_DURATION_LABELS.put("two_weeks", "1-2 weeks");
        FEVER_DURATION_LABELS.put("more", "more than 2 weeks");

        DURATION_LABELS.put("less", "Less than 1 week");
        DURATION_LABELS.put("one", "1-2 weeks");
        DURATION_LABELS.put("two", "2-4 weeks");
        DURATION_LABELS.put("mon", "1-5 months");
        DURATION_LABELS.put("year", "6-12 months");
        DURATION_LABELS.put("more", "more than 1 year");

        COVID_DURATION_LABELS.put("less", "Less than 3 days");
        COVID_DURATION_LABELS.put("days", "4-7 days");
        COVID_DURATION_LABELS.put("weeks", "1-4 weeks");
        COVID_DURATION_LABELS.put("mon", "1-5 months");
        COVID_DURATION_LABELS.put("year", "6-12 months");
        COVID_DURATION_LABELS.put("more", "more than 1 year");
    }

    /**
     * Only stores its arguments and builds StorageSettings from the activity; no views are created
     * until show().
     */
    public QuestionnaireMeasurementDialog(Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // The binding must exist before configureView() runs, because every row and listener is
        // attached through it.
        B = DataBindingUtil.bind(dialogLayout);
        // Views are filled before setView and show, so the dialog appears fully populated.
        configureView();
        dialogBuilder.setView(dialogLayout);
        // The close, delete and upload handlers read this field, but they can only fire after
        // show() has assigned it.
        dialog = dialogBuilder.show();
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getRecordedOn());
        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());
        // Questionnaires have no downloadable file, so the download area and external-open button
        // are hidden and the dynamic list is shown instead.
        B.downloadLayout.setVisibility(View.GONE);
        B.dynamicLayout.setVisibility(View.VISIBLE);
        B.openExtImgBtn.setVisibility(View.GONE);
        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // A measurement already on the server cannot be uploaded again from here.
        if (mInfo.isAvailableOnServer()) B.uploadBtn.setEnabled(false);
        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> {
            promptToDelete();
        });
        // With no questionnaire, the buttons stay wired but the body is left empty and only an
        // error is logged.
        PulmonaryQuestionnaireIFace q = mInfo.getPulmonaryQuestionnaire();
        if (q == null) {
            Log.e(TAG, "Questionnaire iFace = null.");
            return;
        }
        // Rows appear in call order, since each helper appends one view to the end of the inner
        // layout.
        addCheckbox(B.dynamicLayoutInner, q.getHasCough(), "Has cough");
        addCheckbox(B.dynamicLayoutInner, q.getSputum(), "Has sputum or phlegm");
        addCheckbox(B.dynamicLayoutInner, q.getHasFever(), "Has fever");
        addCheckbox(B.dynamicLayoutInner, q.getNightFever(), "Has fever in night");
        addCheckbox(B.dynamicLayoutInner, q.getHasChestPain(), "Has chest pains");
        addCheckbox(B.dynamicLayoutInner, q.getHasAllergyPersonalHistory(), "Has allergy (personal history)");
        addCheckbox(B.dynamicLayoutInner, q.getHasAllergyFamilyHistory(), "Has allergy in family history");
        addCheckbox(B.dynamicLayoutInner, q.getHasBreathlessness(), "Has breathlessness");
        addCheckbox(B.dynamicLayoutInner, q.getHasChewedTobacco(), "Has chewed tobacco");
        addCheckbox(B.dynamicLayoutInner, q.getPreviousTobacco(), "Has chewed tobacco previously");
        addCheckbox(B.dynamicLayoutInner, q.getHasDrunkAlcohol(), "Has ever drunk alcohol");
        addCheckbox(B.dynamicLayoutInner, q.getPreviousAlcohol(), "Alcohol History");
        addCheckbox(B.dynamicLayoutInner, q.getHasBiomassCookingHistory(), "Regularly uses biomass for cooking");
        addCheckbox(B.dynamicLayoutInner, q.getBiomassPast(), "Previously used biomass for cooking");
        addCheckbox(B.dynamicLayoutInner, q.getHasCOPDFamilyHistory(), "Has family history of COPD");
        addCheckbox(B.dynamicLayoutInner, q.getHasNasalSymptoms(), "Has nasal symptoms");
        addCheckbox(B.dynamicLayoutInner, q.getSmokes(), "Smokes");
        addCheckbox(B.dynamicLayoutInner, q.getPreviousSmoker(), "Smoker previously");
        addTextView(B.dynamicLayoutInner, "Number of cigarettes daily: " + q.getNumCigarettes());
        addTextView(B.dynamicLayoutInner, "Weight: " + q.getWeightKg() + " kg");
        addTextView(B.dynamicLayoutInner, "Height: " + q.getHeightCm() + " cm");
        // Appending the char '%' to a String concatenates it as text, for example "SPO2: 97%".
        addTextView(B.dynamicLayoutInner, "SPO2: " + q.getSpo2() + '%');
        addTextView(B.dynamicLayoutInner, "Fever Temperature: " + q.getFeverTemperature());
        addTextView(B.dynamicLayoutInner, "Breathlessness level (1-5): " + q.getMrcGrade());

        //Covid-19 related data
        addCheckbox(B.dynamicLayoutInner, q.getHasFatigue(), "Has fatigue");
        addCheckbox(B.dynamicLayoutInner, q.getHasSmellLoss(), "Has smell loss");
        addCheckbox(B.dynamicLayoutInner, q.getHasNausea(), "Has nausea");
        addCheckbox(B.dynamicLayoutInner, q.getHasRash(), "Has rash");
        addCheckbox(B.dynamicLayoutInner, q.getHasConfusion(), "Has confusion");
        addCheckbox(B.dynamicLayoutInner, q.getHasTravelled(), "Has travelled");
        // A null code shows "N/A". A code missing from the map makes get() return null, which is
        // printed as the text "null".
        if (q.getCoughDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Cough Duration: " + DURATION_LABELS.get(q.getCoughDuration()));
        } else addTextView(B.dynamicLayoutInner, "Cough Duration: N/A");

        if (q.getNasalSymptomsDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Nasal Duration: " + DURATION_LABELS.get(q.getNasalSymptomsDuration()));
        } else addTextView(B.dynamicLayoutInner, "Nasal Duration: N/A");

        if (q.getBreathlessnessDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Breathlessness Duration: " + DURATION_LABELS.get(q.getBreathlessnessDuration()));
        } else addTextView(B.dynamicLayoutInner, "Breathlessness Duration: N/A");

        if (q.getFeverDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Fever Duration: " + FEVER_DURATION_LABELS.get(q.getFeverDuration()));
        } else addTextView(B.dynamicLayoutInner, "Fever Duration: N/A");

        if (q.getChestPainDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Chest Pain Duration: " + SHORTER_DURATION_LABELS.get(q.getChestPainDuration()));
        } else addTextView(B.dynamicLayoutInner, "Chest Pain Duration: N/A");

        if (q.getFatigueDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Fatigue Duration: " + SHORTER_DURATION_LABELS.get(q.getFatigueDuration()));
        } else addTextView(B.dynamicLayoutInner, "Fatigue Duration: N/A");

        if (q.getSmellLossDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Smell Loss Duration: " + COVID_DURATION_LABELS.get(q.getSmellLossDuration()));
        } else addTextView(B.dynamicLayoutInner, "Smell Loss Duration: N/A");

        if (q.getNauseaDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Nausea Duration: " + COVID_DURATION_LABELS.get(q.getNauseaDuration()));
        } else addTextView(B.dynamicLayoutInner, "Nausea Duration: N/A");

        if (q.getRashDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Rash Duration: " + COVID_DURATION_LABELS.get(q.getRashDuration()));
        } else addTextView(B.dynamicLayoutInner, "Rash Duration: N/A");

        if (q.getConfusionDuration() != null) {
            addTextView(B.dynamicLayoutInner, "Confusion Duration: " + COVID_DURATION_LABELS.get(q.getConfusionDuration()));
        } else addTextView(B.dynamicLayoutInner, "Confusion Duration: N/A");
    }

    /**
     * The server copy takes precedence. If the measurement is on the server, its label replaces
     * any local one, even when the server label is null. A null result becomes "", which matches
     * no choice code.
     */
    private String getClinicalLabel() {
        String clinicalLabel = "";
        if (mInfo.getLocal() != null) clinicalLabel = mInfo.getLocal().getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire().getClinicalLabel();
        if (mInfo.isAvailableOnServer()) clinicalLabel = mInfo.getServer().getPulmonaryQuestionnaire().getClinicalLabel();
        if (clinicalLabel == null) clinicalLabel = "";
        return clinicalLabel;
    }

    private void showLabelDialog() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        // -1 tells the single-choice list to preselect nothing, which happens when the current
        // label matches no choice.
        int checkedItemIndex = -1;
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].getCode().equals(getClinicalLabel())) checkedItemIndex = i;
            arrayAdapter.add(choices[i].getText());
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setTitle(R.string.select_label);
        builderSingle.setPositiveButton(R.string.done, null);
        // Each tap saves the chosen code at once through setClinicalLabel. The Done button only
        // closes the list.
        builderSingle.setSingleChoiceItems(arrayAdapter, checkedItemIndex, (dialog, which) -> setClinicalLabel(choices[which].getCode()));
        builderSingle.show();
    }

    private void toastAndRefreshDb() {
        // Runs on the UI thread after a label write so the toast and the caller's refresh see the
        // saved row.
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null)
            onDbStateChanged.run();
    }

    /**
     * Two paths. A local-only measurement updates its local data in the row and writes it. A
     * server-backed one updates the server copy, flags the label dirty, mirrors it into any local
     * copy, writes all three into the row, then offers to upload.
     */
    private void setClinicalLabel(String code) {
        if (!mInfo.isAvailableOnServer()) {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement measurement = row.getLocalData();
            measurement.getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire().setClinicalLabel(code);
            row.setLocalData(measurement);
            // The database write happens off the UI thread. The toast and refresh are posted back
            // to the UI thread afterwards.
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                // Updates the cached local questionnaire too, so getClinicalLabel() returns the
                // new code without reloading the row.
                mInfo.getLocal().getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire().setClinicalLabel(code);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                });
            });
        } else {
            MeasurementDbRow row = mInfo.getRow();
            ServerDiagnosticMeasurement serverDiagnosticMeasurement = mInfo.getServer();
            serverDiagnosticMeasurement.getPulmonaryQuestionnaire().setClinicalLabel(code);
            // Creates the questionnaire metadata when absent, so the dirty flag below can be set.
            if (mInfo.getMetadata().getqMeta() == null) {
                mInfo.getMetadata().setqMeta(new LocalMetadata.QuestionnaireMeta(null));
            }
            // The dirty flag records a label changed locally but not yet sent; uploadLabel clears
            // it on success.
            mInfo.getMetadata().getqMeta().setLabelDirty(true);
            if (mInfo.getLocal() != null) {
                mInfo.getLocal().getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire().setClinicalLabel(code);
            }
            AsyncTask.execute(() -> {
                // Copies all three parts from mInfo into the row before the update, so the stored
                // row matches what the dialog now holds.
                row.setLocalData(mInfo.getLocal());
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    // The upload prompt appears only after the dirty label has been written to the
                    // database.
                    promptToUploadLabels();
                });
            });
        }
    }

    private void promptToUploadLabels() {
        // When the server cannot be reached, no prompt appears and the label stays marked dirty in
        // the database.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.upload_label_prompt_title);
        dialog.setMessage(R.string.measurement_upload_label_message);
        dialog.setNegativeButton("No", null);
        dialog.setPositiveButton("Yes - Upload", (d, w) -> {
            doUploadLabels();
            d.dismiss();
        });
        dialog.show();
    }

    private void doUploadLabels() {
        // Success shows a toast and refreshes on the UI thread. Completion is passed a no-op, so a
        // failed upload triggers nothing extra here.
        uploadLabel(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        }, RunnableUtils.DO_NOTHING);
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        PostRequest postRequest = mInfo.getLocal().getQuestionnaire();
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddMeasurementApi(activity).callApi(postRequest, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement object) {
                // Re-reads the row by its local id and attaches the returned server measurement to
                // that stored row before updating it.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(object);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        new ClinicianEditLabelApi(activity).callApi(
                new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest
                        .Builder()
                        .setMeasurementId(mInfo.getRow().serverId)
                        .setPulmonaryQuestionnaire(getClinicalLabel())
                        .createPostRequest(),
                new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onDone.run();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement object) {
                        MeasurementDbRow row = mInfo.getRow();
                        row.setServerData(object);
                        LocalMetadata metadata = mInfo.getMetadata();
                        metadata.getqMeta().setLabelDirty(false);
                        row.setMetadata(metadata);
                        db.measurements().update(row);
                        // Writes the updated row back into mInfo so later reads use the row that
                        // was just saved.
                        mInfo.setRow(row);
                        onSuccess.run();
                    }
                });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone) {
        //no downloads for questionnaires
    }

    /**
     * Deletion removes only the row in the local database; nothing is sent to the server.
     */
    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Questionnaire Measurement?")
                .setMessage("Are you sure you want to delete this questionnaire data from your device?")
                .setPositiveButton("Yes - Delete", (s, w) -> doDelete())
                .setNegativeButton("Cancel", (d, w) -> d.dismiss())
                .show();
    }

    private void doDelete() {
        // Deletes on a background thread, then closes the dialog and refreshes on the UI thread,
        // so callers see the row already gone.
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

    private void promptToUpload() {
        // If the server cannot be reached, the button does nothing visible here.
        if (Utils.canTalkToServer(activity, pInfo, storageSettings)) uploadToCloud();
    }

    private void uploadToCloud() {
        // The progress dialog stays up until onDone, which runs whether the call succeeds or not.
        ProgressDialog loading = ProgressDialog.show(activity, "Uploading", "Please wait...");
        PostRequest postRequest = mInfo.getLocal().getQuestionnaire();
        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddMeasurementApi(activity).callApi(postRequest,
                new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        loading.dismiss();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement object) {
                        // The row is re-read by local id, then receives the server measurement and
                        // is updated. After that the UI thread toasts, closes the dialog and
                        // refreshes.
                        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                        row.setServerData(object);
                        db.measurements().update(row);
                        activity.runOnUiThread(() -> {
                            ToastUtils.toast(activity, "Measurement successfully uploaded.");
                            dialog.dismiss();
                            if (onDbStateChanged != null) {
                                onDbStateChanged.run();
                            }
                        });
                    }
                });
    }

    /**
     * A null value is shown unchecked. The listener is attached after the initial setChecked, so
     * setting the first state does not trigger it.
     */
    private void addCheckbox(LinearLayout dynamicLayout, Boolean value, String text) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setChecked(value != null ? value : false);
        // Read-only checkbox: revert any user toggle to the stored value
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            // Any toggle is reverted. For example, with value true, unchecking gives b false, so
            // setChecked(true) runs. That fires the listener again with b true, which equals
            // value, so the loop stops. For null, the box is forced back to false.
            if (value == null) {
                checkBox.setChecked(false);
            } else if (b != value) {
                checkBox.setChecked(value);
            }
        });
        checkBox.setText(text);
        // Full width and wrapped height, so each entry occupies its own row in the vertical list.
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dynamicLayout.addView(checkBox);
    }

    /**
     * Appends a plain, non-interactive text row, used for numeric values and durations.
     */
    private void addTextView(LinearLayout dynamicLayout, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dynamicLayout.addView(textView);
    }
}
