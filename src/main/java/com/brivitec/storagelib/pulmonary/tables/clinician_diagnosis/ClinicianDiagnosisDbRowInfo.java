/*
 * Wraps one clinician diagnosis row and copies out its local, server and metadata parts so callers
 * can read or replace them; the setters change only these copies, not the row. getLabels and
 * getCreatedOn merge the two sources with opposite priority: labels come from the server copy
 * first, the creation date from the local copy first. A null row leaves all three parts null, so
 * getLabels returns null and getCreatedOn an empty string.
 */
package com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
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

    public ClinicianDiagnosisDbRowInfo(ClinicianDiagnosisDbRow row) {
        this.row = row;

        if (row == null) return;

        local = row.getLocalData();
        server = row.getServerData();
        metadata = row.getMetadata();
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
     * Each server label code is looked up in choicesByCode and codes with no match are skipped, so
     * one known and one unknown code give a one-element list. A server copy with no codes gives an
     * empty list, not the local labels; null means neither source supplied labels.
     */
    public List<Choices.PULMONARY_LABEL> getLabels() {
        List<Choices.PULMONARY_LABEL> labels = null;

        if(server != null) {
            labels = new ArrayList<>();

            for(String c: server.getClinicalLabels()) {
                Choices.PULMONARY_LABEL l = Choices.PULMONARY_LABEL.choicesByCode().get(c);

                if(l == null) {
                    continue;
                }

                labels.add(l);
            }
        } else if(local != null && local.getClinicianLabelDiagnosis() != null) {
            labels = local.getClinicianLabelDiagnosis().getLabels();
        }

        return labels;
    }

    /**
     * The local createdTime is turned into a Date as epoch milliseconds, while the server string
     * is first parsed by parseServerDate; both then pass through GENERATED_ON_FMT, so either
     * branch gives the same text layout.
     */
    public String getCreatedOn() {
        if(local != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedTime()));
        } else if(server != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        }

        return "";
    }


    public boolean isAvailableOnServer() {
        return server != null;
    }

    public String getDescription() {
        return "Diagnosis";
    }
}
