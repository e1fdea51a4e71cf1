/*
 * Wraps a diagnostics row for display. The constructor unpacks the row's local prediction, server
 * prediction and metadata once. Description, creation time and server availability are then read
 * from the server part, with fixed fallbacks when only local data exists.
 */
package com.brivitec.storagelib.malnutrition.tables.diagnostics;

import com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis.ServerDiagnosticPrediction;

public class DiagnosticDbRowInfo {
    private static final String TAG = "MeasurementDbRowInfo";

    private DiagnosticDbRow row;
    private LocalDiagnosticPrediction local;
    private LocalMetadata metadata;
    private ServerDiagnosticPrediction server;


    /**
     * A null row is accepted: all three parts stay null, so the info reads as local-only. The
     * setters change only these fields, never the row itself.
     */
    public DiagnosticDbRowInfo(DiagnosticDbRow row) {
        this.row = row;

        if (row == null) {
            return;
        }

        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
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

    public String getDescription(){
        if(server != null){
            return server.getDescription();
        }

        return "Local analysis";
    }


    /**
     * Returns the server's creation text unchanged, or an empty string before anything has reached
     * the server.
     */
    public String getCreatedOn()
    {
        if(server != null){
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
