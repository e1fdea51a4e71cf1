/*
 * Wraps one clinician diagnosis row for display, reading its local, server and metadata parts into
 * fields once at construction. The setters replace only these cached copies, not the row.
 * getDescription and getCreatedOn turn whichever part exists into text.
 */
package com.brivitec.storagelib.wound.tables.clinician_diagnosis;

import android.text.TextUtils;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClinicianDiagnosisDbRowInfo {
    private static final String TAG = ClinicianDiagnosisDbRowInfo.class.getSimpleName();
    private ClinicianDiagnosisDbRow row;
    private LocalClinicianDiagnosis local;
    private LocalMetadata metadata;
    private ServerClinicianDiagnosis server;

    /**
     * A null row is accepted and leaves every part null, so the description is "Diagnosis", the
     * date is empty and isAvailableOnServer() is false.
     */
    public ClinicianDiagnosisDbRowInfo(ClinicianDiagnosisDbRow row) {
        this.row = row;
        if (row == null) return;
        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    public static String getTAG() {
        return TAG;
    }

    public ClinicianDiagnosisDbRow getRow() {
        return row;
    }

    public LocalClinicianDiagnosis getLocal() {
        return local;
    }

    public void setLocal(LocalClinicianDiagnosis local) {
        this.local = local;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(LocalMetadata metadata) {
        this.metadata = metadata;
    }

    public ServerClinicianDiagnosis getServer() {
        return server;
    }

    public void setServer(ServerClinicianDiagnosis server) {
        this.server = server;
    }

    /**
     * Server data wins: each label code is mapped to its display text and the texts are joined, so
     * codes with texts "A" and "B" give "A, B". An unknown code makes the lookup fail, and the
     * catch falls back to the raw code list.
     */
    public String getDescription() {
        if (server != null) {
            try {
                List<String> strs = new ArrayList<>();
                for (String label : server.getClinicianLabels()) {
                    strs.add(Choices.DIABETES_LABEL.choicesByCode().get(label).getText());
                }
                return TextUtils.join(", ", strs);
            } catch (Exception e) {
                Log.w(TAG, "Unknown server code!", e);
                return server.getClinicianLabels().toString();
            }
        }
        if (local != null) return local.getClinicianLabelDiagnosis().getLabel().toString();
        return "Diagnosis";
    }

    /**
     * Unlike the description, local time is preferred over server time; the local value is epoch
     * milliseconds.
     */
    public String getCreatedOn() {
        if (local != null)
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedTime()));
        if (server != null)
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        return "";
    }

    public boolean isAvailableOnServer() {
        return server != null;
    }
}
