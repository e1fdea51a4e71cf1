/*
 * Wraps a measurement row for display and editing: the constructor unpacks the local request,
 * server record and metadata once, and every other method works from those three fields. getType
 * decides the kind, first from the metadata's stored name and then from which server part is
 * present. The description, icon, dialog and value getters all switch on that kind. Where both
 * sides hold data, local request values win over server ones, except the recorder name, which
 * comes from the server first; the static getType overload classifies a bare server record without
 * a wrapper.
 */
package com.brivitec.storagelib.malnutrition.tables.measurements;

import android.app.Activity;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDbRowInfoIFace;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.dialogs.BlanketMeasurementDialog;
import com.brivitec.storagelib.malnutrition.dialogs.MuacMeasurementDialog;
import com.brivitec.storagelib.malnutrition.dialogs.ScaleMeasurementDialog;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.MeasurementType;

import java.util.Date;
import java.util.Locale;

/**
 * Wrapper for {@link MeasurementDbRow} that provides value added functionality.
 */
public class MeasurementDbRowInfo implements MeasurementDbRowInfoIFace<MeasurementDbRow, MalnutritionDb, PatientProfileDbRowInfo>, SortableMeasurementInfoIface {


    private static final String TAG = com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo.class.getSimpleName();
    private MeasurementDbRow row;

    private LocalMeasurement local;
    private LocalMetadata metadata;
    private ServerDiagnosticMeasurement server;

    /**
     * A null row leaves every part null, so getType yields UNKNOWN and the display methods fall
     * back to their defaults.
     */
    public MeasurementDbRowInfo(MeasurementDbRow row) {
        this.row = row;

        if (row == null) {
            return;
        }

        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    @Override
    public String getTypeName() {
        LocalMetadata.MeasurementType t = getType();

        if (t == null) {
            return "";
        }

        return t.name();
    }

    /**
     * Reads the metadata from the request slot matching the type. For UNKNOWN, NONE or ALL no case
     * matches and null is returned, which lets getDateRecordedOn fall back to the server.
     */
    private Metadata getRequestMetadata() {
        if (local == null) {
            return null;
        }

        LocalMetadata.MeasurementType t = getType();
        Metadata metadata = null;
        switch (t) {
            case MUAC:
                metadata = local.getMuacMeasurement().getMeasurement().getMetadata();
                break;

            case SCALE:
                metadata = local.getScaleMeasurement().getMeasurement().getMetadata();
                break;

            case BLANKET:
                metadata = local.getBlanketMeasurement().getMeasurement().getMetadata();
                break;
        }

        return metadata;
    }

    /**
     * Builds the edit dialog for the MUAC, scale or blanket kind and passes this wrapper so the
     * dialog can read its values. Any other kind leaves the result null.
     */
    @Override
    public MeasurementDialog getDialog(Activity activity, MalnutritionDb db, PatientProfileDbRowInfo settings) {

        MeasurementDialog d = null;

        MeasurementType t = getType();

        switch (t) {
            case MUAC:
                d = new MuacMeasurementDialog(activity, db, settings, this);
                break;

            case SCALE:
                d = new ScaleMeasurementDialog(activity, db, settings, this);
                break;

            case BLANKET:
                d = new BlanketMeasurementDialog(activity, db, settings, this);
                break;
        }

        return d;
    }


    @Override
    public boolean needsSync() {
        return false;
    }


    @Override
    public boolean isAvailableOnServer() {
        return this.server != null;
    }

    @Override
    public boolean needsFileDownload() {
        return false;
    }


    public LocalMeasurement getLocal() {
        return local;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public ServerDiagnosticMeasurement getServer() {
        return server;
    }

    /**
     * Order matters: the stored name wins over the server's contents. A name that is not an exact
     * constant name is logged and then ignored, so "Muac" together with a server scale part gives
     * SCALE.
     */
    public MeasurementType getType() {
        if (metadata != null && metadata.getMeasurementType() != null) {
            try {
                return MeasurementType.valueOf(metadata.getMeasurementType());
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, "Unknown measurement type error.", ex);
            }

        }

        return MeasurementDbRowInfo.getType(server);
    }

    /**
     * Checks MUAC, then blanket, then scale, so a record carrying both a MUAC part and a scale
     * part is classed as MUAC. A record with no part at all gives UNKNOWN.
     */
    public static MeasurementType getType(ServerDiagnosticMeasurement server) {
        if (server == null) {
            return MeasurementType.UNKNOWN;
        }

        if (server.getMuac() != null) {
            return MeasurementType.MUAC;
        }

        if (server.getBlanket() != null) {
            return MeasurementType.BLANKET;
        }

        if (server.getScale() != null) {
            return MeasurementType.SCALE;
        }

        return MeasurementType.UNKNOWN;
    }



    /**
     * Formats in Locale.US with grouping and two decimals. For example, a circumference of 1234.5
     * gives "MUAC - 1,234.50 cm" and a weight of 7.2 gives "Scale - 7.20 kg".
     */
    @Override
    public String getDescription() {

        MeasurementType t = getType();

        String formatStr = "";
        switch (t) {
            case MUAC:
                formatStr = "MUAC - %,.2f cm";
                return String.format(Locale.US, formatStr, getMuacCircumferenceCm());

            case SCALE:
                formatStr = "Scale - %,.2f kg";
                return String.format(Locale.US, formatStr, getScaleWeightKg());

            case BLANKET:
                formatStr = "Height - %,.2f cm";
                return String.format(Locale.US, formatStr, getBlanketHeightCm());

            default:
                return "Measurement";
        }
    }


    /**
     * Uses the RECORDED_ON_FMT formatter of the diabetes MeasurementDbRowInfo; when there is no
     * date the result is an empty string.
     */
    @Override
    public String getRecordedOn() {
        Date d = getDateRecordedOn();

        if (d == null) {
            return "";
        }

        return com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo.RECORDED_ON_FMT.format(d);
    }

    /**
     * Local request metadata wins when present. If the local slot has no metadata for the type,
     * the server metadata is used, and with neither the result is null. Parsing is left to
     * ApiDispatcherUtils.parseServerDate.
     */
    @Override
    public Date getDateRecordedOn() {

        if (local != null) {
            Metadata metadata = getRequestMetadata();

            if (metadata != null) {
                return ApiDispatcherUtils.parseServerDate(metadata.getRecordedOn());
            }
        }

        if (server != null && server.getMetadata() != null) {
            return ApiDispatcherUtils.parseServerDate(server.getMetadata().getRecordedOn());
        }

        return null;
    }

    /**
     * A server username comes first. Otherwise any row with local data shows "Me", and a row with
     * neither shows "--".
     */
    @Override
    public String getRecorderUserName() {
        if (server != null && server.getMetadata() != null && server.getMetadata().getRecordedByUsername() != null) {
            return server.getMetadata().getRecordedByUsername();
        } else if (local != null) {
            return "Me";
        }

        return "--";
    }


    /**
     * Kinds without their own icon, UNKNOWN included, are logged together with the row and given
     * the default image.
     */
    @Override
    public int getDrawable() {
        switch (getType()) {
            case MUAC:
                return R.drawable.muac_icon;
            case SCALE:
                return R.drawable.scale_icon;
            case BLANKET:
                return R.drawable.blanket_icon;
        }

        Log.w(TAG, "Unknown measurement: " + row);
        return R.drawable.img_sonograph;
    }

    @Override
    public MeasurementDbRow getRow() {
        return row;
    }


    @Override
    public String DebugString() {
        return String.format("%s @ %s", getDescription(), getRecordedOn());
    }

    /**
     * Each value getter returns null unless getType matches its kind, then reads the local request
     * before the server part. For example, a SCALE row asked for its circumference gets null even
     * if its local MUAC slot holds a value.
     */
    public Double getMuacCircumferenceCm() {
        if (getType() != MeasurementType.MUAC) {
            return null;
        }

        if (local != null && local.getMuacMeasurement() != null) {
            return local.getMuacMeasurement().getMeasurement().getMuac().getCircumferenceCm();
        } else if (server != null && server.getMuac() != null) {
            return server.getMuac().getCircumferenceCm();
        }

        return null;
    }

    public Double getScaleWeightKg() {
        if (getType() != MeasurementType.SCALE) {
            return null;
        }

        if (local != null && local.getScaleMeasurement() != null) {
            return local.getScaleMeasurement().getMeasurement().getScale().getWeightKg();
        } else if (server != null && server.getScale() != null) {
            return server.getScale().getWeightKg();
        }

        return null;
    }

    public Double getBlanketHeightCm() {
        if (getType() != MeasurementType.BLANKET) {
            return null;
        }

        if (local != null && local.getBlanketMeasurement() != null) {
            return local.getBlanketMeasurement().getMeasurement().getBlanket().getHeightCm();
        } else if (server != null && server.getBlanket() != null) {
            return server.getBlanket().getHeightCm();
        }

        return null;
    }


    public static void prepareRowForInsert(MeasurementDbRow row) {
    }
}
