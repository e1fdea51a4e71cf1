/*
 * Wraps one clinician diagnosis row, unpacking its local data, server data and metadata once in
 * the constructor and turning them into display text. The description comes from the server labels
 * mapped through the diabetes label choices if there is server data, else from the local label,
 * else a fixed word. The creation time prefers the local timestamp over the server's date string.
 * A null row leaves all three parts null, so the description is "Diagnosis", the creation time is
 * empty and the row counts as not on the server.
 */
package com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis;

import android.text.TextUtils;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalClinicianDiagnosis;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalMetadata;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClinicianDiagnosisDbRowInfo {

    private static final String TAG = ClinicianDiagnosisDbRowInfo.class.getSimpleName();

    private ClinicianDiagnosisDbRow row;
    private LocalMetadata metadata;
    private LocalClinicianDiagnosis local;
    private ServerClinicianDiagnosis server;

    public ClinicianDiagnosisDbRowInfo(ClinicianDiagnosisDbRow row) {
        this.row = row;
        // A null row is accepted, and local, server and metadata then stay null.
        if (row == null) return;
        this.local  = row.getLocalData();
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

    public String getDescription() {
        if (server != null) {
            // Each server code is looked up in the diabetes label choices, and two known codes
            // become their texts joined by ", ". An unknown code gives a null lookup, and the
            // exception from getText is caught so the raw code list's toString is returned
            // instead.
            try {
                List<String> labels = new ArrayList<>();
                for (String label : server.getClinicianLabels()) {
                    labels.add(Choices.DIABETES_LABEL.choicesByCode().get(label).getText());
                }
                return TextUtils.join(", ", labels);
            } catch (Exception e) {
                Log.w(TAG, "Unknown server code!", e);
                return server.getClinicianLabels().toString();
            }
        } else if (local != null && local.getClinicianLabelDiagnosis() != null) {
            return local.getClinicianLabelDiagnosis().getLabel().toString();
        } else {
            return "Diagnosis";
        }
    }

    public String getCreatedOn() {
        if (local != null) {
            // Local createdTime is read as epoch milliseconds through Date(long).
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedTime()));
        } else if (server != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        }
        return "";
    }

    public boolean isAvailableOnServer() {
        // Availability depends only on whether server data is present.
        return server != null;
    }

}
