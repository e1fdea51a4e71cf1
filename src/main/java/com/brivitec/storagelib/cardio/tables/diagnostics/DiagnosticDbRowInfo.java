/*
 * Wraps a diagnostics row and caches its local, server and metadata objects at construction,
 * offering display helpers that fall back to local values when no server prediction is present.
 */
package com.brivitec.storagelib.cardio.tables.diagnostics;

import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;

public class DiagnosticDbRowInfo {

    private static final String TAG = "MeasurementDbRowInfo";

    // don't try to access fields directly, use accessors
    private DiagnosticDbRow row;
    private LocalDiagnosticPrediction local;
    private ServerDiagnosticPrediction server;
    private LocalMetadata metadata;

    /**
     * A null row is kept as is and leaves all three cached objects null, so the info then reads as
     * local-only.
     */
    public DiagnosticDbRowInfo(DiagnosticDbRow row) {
        this.row = row;
        if (row == null) {
            return;
        }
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

    /**
     * Setters replace only the cached field; nothing here writes back to the wrapped row.
     */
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

    public String getDescription() {
        return server != null
                ? server.getDescription()
                : "Local analysis";
    }


    public String getCreatedOn() {
        return server != null
                ? server.getCreatedOn()
                : "";
    }


    /**
     * Depends only on the cached server object, so setServer(null) makes this false even if the
     * row itself has server data.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }

    public static String getTAG() {
        return TAG;
    }

}
