/*
 * Wraps a DiagnosticDbRow for display, reading its local, server and metadata parts once when it
 * is constructed. The setters replace only this wrapper's copies and never write back to the row.
 * When no server record is present, the description and creation time fall back to fixed values.
 */
package com.brivitec.storagelib.wound.tables.diagnostics;

import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;

public class DiagnosticDbRowInfo {

    private static final String TAG = "MeasurementDbRowInfo";

    private DiagnosticDbRow row;

    private LocalDiagnosticPrediction local;
    private ServerDiagnosticPrediction server;
    private LocalMetadata metadata;

    /**
     * A null row is kept as is, and all three parts stay null.
     */
    public DiagnosticDbRowInfo(DiagnosticDbRow row) {
        this.row = row;

        if (row == null)
            return;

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
     * Without a server record this returns the fixed label "Local analysis".
     */
    public String getDescription() {
        if (server != null) {
            return server.getDescription();
        } else {
            return "Local analysis";
        }
    }

    /**
     * Without a server record this returns an empty string rather than null.
     */
    public String getCreatedOn() {
        if (server != null) {
            return server.getCreatedOn();
        } else {
            return "";
        }
    }

    /**
     * True only if the row had server data or a server record was set later through setServer.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }

    public static String getTAG() {
        return TAG;
    }
}
