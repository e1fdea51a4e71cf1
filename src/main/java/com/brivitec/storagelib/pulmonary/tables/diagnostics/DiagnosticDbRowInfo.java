/*
 * Wraps one diagnostics row and copies out its local, server and metadata parts for reading or
 * replacing; the setters change only these copies. The display getters choose between the copies:
 * the description prefers the server copy and the creation date prefers the local one. A null row
 * leaves all parts null.
 */
package com.brivitec.storagelib.pulmonary.tables.diagnostics;

import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;

import java.util.Date;

public class DiagnosticDbRowInfo {
    private static final String TAG = "MeasurementDbRowInfo";
    private DiagnosticDbRow row;
    private LocalDiagnosticPrediction local;
    private ServerDiagnosticPrediction server;
    private LocalMetadata metadata;

    public DiagnosticDbRowInfo(DiagnosticDbRow row) {
        this.row = row;

        if (row == null) return;

        local = row.getLocalData();
        server = row.getServerData();
        metadata = row.getMetadata();
    }

    public DiagnosticDbRow getRow() {
        return row;
    }

    public LocalDiagnosticPrediction getLocal() {
        return local;
    }

    public void setLocal(LocalDiagnosticPrediction local) {
        this.local = local;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(LocalMetadata metadata) {
        this.metadata = metadata;
    }

    public ServerDiagnosticPrediction getServer() {
        return server;
    }

    public void setServer(ServerDiagnosticPrediction server) {
        this.server = server;
    }

    /**
     * Without server data the fixed text "Local analysis" is returned, even when local data is
     * also null.
     */
    public String getDescription() {
        if(server != null) {
            return server.getDescription();
        } else {
            return "Local analysis";
        }
    }

    /**
     * The local value is formatted with GENERATED_ON_FMT, while the server's createdOn string is
     * returned as stored, without reformatting.
     */
    public String getCreatedOn() {
        if(local != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedOn()));
        } else if(server != null) {
            return server.getCreatedOn();
        }

        return "";
    }


    public boolean isAvailableOnServer() {
        return server != null;
    }

    public static String getTAG() {
        return TAG;
    }
}
