/*
 * Wraps one DiagnosticDbRow and copies its local prediction, server prediction and metadata into
 * fields when it is constructed. Display code reads the description, the creation time and server
 * availability from these cached fields. For the description and creation time, server data wins
 * when it is present, with fixed fallbacks otherwise.
 */
package com.brivitec.storagelib.diabetes.tables.diagnostics;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis.ServerDiagnosticPrediction;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DiagnosticDbRowInfo {

    private static final String TAG = "MeasurementDbRowInfo";

    public static final SimpleDateFormat GENERATED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);


    private DiagnosticDbRow row;
    private LocalDiagnosticPrediction local;
    private ServerDiagnosticPrediction server;
    private LocalMetadata metadata;

    /**
     * A null row leaves all three cached fields null. In that case getDescription returns "Local
     * analysis", getCreatedOn returns an empty string and isAvailableOnServer returns false.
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

    /**
     * Setters replace only this holder's cached values. The wrapped row object is not touched by
     * them.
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
        if (server != null) {
            return server.getDescription();
        } else {
            return "Local analysis";
        }
    }

    /**
     * The server's created time is parsed by ApiDispatcherUtils.parseServerDate and formatted with
     * the server class's own pattern. Without server data the result is an empty string.
     */
    public String getCreatedOn() {
        if (server != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        }
        if (local != null) {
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
