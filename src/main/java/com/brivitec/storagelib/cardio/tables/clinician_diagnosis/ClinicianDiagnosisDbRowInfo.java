/*
 * Wraps one ClinicianDiagnosisDbRow and caches its local, server and metadata parts for display
 * code. Labels prefer the server copy and fall back to the local label diagnosis. The creation
 * date prefers the local timestamp and falls back to the server's date string, and both are
 * formatted with the same pattern. A null row leaves all three parts null, so getLabels gives
 * null, getCreatedOn gives an empty string and isAvailableOnServer gives false.
 */
package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

import android.util.Log;

import com.brivitec.apilib.apis.cardio.Choices;
import com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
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
        if (row == null) {
            return;
        }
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
     * Server codes are mapped through CARDIO_LABEL.choicesByCode, and any code with no match is
     * dropped without notice; for example, three codes with one unknown yield two labels. Returns
     * null when neither source has labels.
     */
    public List<Choices.CARDIO_LABEL> getLabels(){
        if(server != null) {
            Log.d(TAG, "getLabels: DEBUG" + server.toString());
            List<Choices.CARDIO_LABEL> labels = new ArrayList<>();
            for(String code: server.getClinicalLabels()){
                Choices.CARDIO_LABEL label = Choices.CARDIO_LABEL.choicesByCode().get(code);
                if(label != null){
                    labels.add(label);
                }
            }
            return labels;
        }else if(local != null && local.getClinicianLabelDiagnosis() != null){
            return local.getClinicianLabelDiagnosis().getLabels();
        }else{
            return null;
        }
    }

    /**
     * The local createdTime is read as epoch milliseconds. The server time is parsed from its
     * string form first.
     */
    public String getCreatedOn(){
        if(local != null){
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedTime()));
        }else if(server != null){
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        }else{
            return "";
        }
    }

    /**
     * Depends only on the cached server part, so setServer changes the answer without touching the
     * row.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }

    public String getDescription() {
        return "Diagnosis";
    }
}
