/*
 * Wraps a clinician diagnosis row for display. It unpacks the local, server and metadata parts
 * once at construction, then turns them into a label summary and a formatted creation date. The
 * summary prefers the server copy, while the date prefers the local copy.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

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
    private ServerClinicianDiagnosis server;
    private LocalMetadata metadata;

    /**
     * A null row is accepted and leaves every part null, so the display methods fall back to their
     * plain results.
     */
    public ClinicianDiagnosisDbRowInfo(ClinicianDiagnosisDbRow dbRow) {
        this.row = dbRow;
        if (dbRow == null) {
            return;
        }
        this.local = dbRow.getLocalData();
        this.server = dbRow.getServerData();
        this.metadata = dbRow.getMetadata();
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
     * Server labels arrive as codes and are mapped back through choicesByCode. An unknown code
     * yields a null label whose getText throws, so the whole result becomes Error rather than a
     * partial list. An empty label list gives "Diagnosis: " with nothing after it.
     */
    public String getDescription() {
        if (server != null) {
            try {
                List<String> d = new ArrayList<>();
                for (String v : server.getClinicianLabels()) {
                    Choices.DIABETES_LABEL label = Choices.DIABETES_LABEL.choicesByCode().get(v);
                    d.add(label.getText());
                }
                return "Diagnosis: " + TextUtils.join(", ", d);
            } catch (Exception e) {
                Log.w(TAG, "Unknown server code!", e);
                return "Error";
            }
        } else if (local != null && local.getClinicianLabelDiagnosis() != null) {
            List<String> d = new ArrayList<>();
            for (Choices.DIABETES_LABEL label : local.getClinicianLabelDiagnosis().getLabel()) {
                d.add(label.getText());
            }
            return "Diagnosis: " + TextUtils.join(", ", d);
        } else {
            return "Diagnosis";
        }
    }

    /**
     * True only when a server copy came with the row or was set later.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }

    /**
     * The local createdTime is read as epoch milliseconds, while the server time is a string that
     * is parsed first. With neither part present the result is an empty string.
     */
    public String getCreatedOn() {
        if (local != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedTime()));
        } else if (server != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        } else {
            return "";
        }
    }
}
