/*
 * Wraps a MeasurementDbRow for lists and dialogs. The local, server and metadata parts are read
 * once when it is constructed. Almost every other method branches on getType, which reads the type
 * text in the metadata first and otherwise works out the type from the server record's contents.
 * Values that both sides can supply, such as the recorded date and the recorder, prefer one side
 * and fall back to the other. prepareRowForInsert is a static helper that fills in missing image
 * paths from server data before a row is stored.
 */
package com.brivitec.storagelib.wound.tables.measurements;

import android.app.Activity;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.WoundQuestionnaireIFace;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDbRowInfoIFace;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.wound.WoundDb;
import com.brivitec.storagelib.wound.dialogs.WoundImageMeasurementDialog;
import com.brivitec.storagelib.wound.dialogs.WoundQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.wound.dialogs.WoundThermalImageMeasurementDialog;

import java.util.Date;

public class MeasurementDbRowInfo implements MeasurementDbRowInfoIFace<MeasurementDbRow, WoundDb, PatientProfileDbRowInfo>,
        SortableMeasurementInfoIface {

    private static final String TAG = MeasurementDbRowInfo.class.getSimpleName();
    private MeasurementDbRow row;

    private LocalMeasurement local;
    private ServerDiagnosticMeasurement server;
    private LocalMetadata metadata;

    /**
     * A null row leaves local, server and metadata all null, and getType then gives UNKNOWN.
     */
    public MeasurementDbRowInfo(MeasurementDbRow row) {
        this.row = row;

        if (row == null)
            return;

        local = row.getLocalData();
        server = row.getServerData();
        metadata = row.getMetadata();
    }

    public String getTypeName() {
        LocalMetadata.MeasurementType mType = getType();
        if (mType == null) {
            return "";
        } else {
            return mType.name();
        }
    }

    /**
     * Returns the request metadata from the local slot that matches the type. It returns null when
     * there is no local data or when the type is UNKNOWN, NONE or ALL.
     */
    private Metadata getRequestMetadata() {
        if (local == null) {
            return null;
        }

        switch (getType()) {
            case THERMAL_IMAGE:
                return local.getWoundThermalImage().getMeasurement().getMetadata();
            case IMAGE:
                return local.getWoundImage().getMeasurement().getMetadata();
            case QUESTIONNAIRE:
                return local.getWoundQuestionnaire().getMeasurement().getMetadata();
        }

        return null;
    }

    /**
     * Returns null for UNKNOWN, NONE and ALL, so callers must handle the case where there is no
     * dialog.
     */
    public MeasurementDialog getDialog(Activity a, WoundDb db, PatientProfileDbRowInfo patientProfileDbRowInfo) {
        switch (getType()) {
            case IMAGE:
                return new WoundImageMeasurementDialog(a, db, patientProfileDbRowInfo, this);
            case THERMAL_IMAGE:
                return new WoundThermalImageMeasurementDialog(a, db, patientProfileDbRowInfo, this);
            case QUESTIONNAIRE:
                return new WoundQuestionnaireMeasurementDialog(a, db, patientProfileDbRowInfo, this);
        }

        return null;
    }

    public boolean isAvailableOnServer() {
        return server != null;
    }

    public boolean needsFileDownload() {
        if (!isAvailableOnServer()) {
            return false;
        }

        switch (getType()) {
            case IMAGE:
                return metadata != null &&
                        metadata.getWoundImageMeasurementMeta() != null &&
                        metadata.getWoundImageMeasurementMeta().getImagePath() != null &&
                        metadata.getWoundImageMeasurementMeta().getImagePath().startsWith("cloud://");
            case THERMAL_IMAGE:
                return metadata != null &&
                        metadata.getWoundThermalImageMeasurementMeta() != null &&
                        metadata.getWoundThermalImageMeasurementMeta().getImagePath() != null &&
                        metadata.getWoundThermalImageMeasurementMeta().getImagePath().startsWith("cloud://");
        }

        return false;
    }

    /**
     * Prefers the server questionnaire. Without a server record, this depends on local data
     * holding a questionnaire request.
     */
    public WoundQuestionnaireIFace getWoundQuestionnaireIFace() {
        if (server != null)
            return server.getWoundQuestionnaire();
        else
            return local.getWoundQuestionnaire().getMeasurement().getWoundQuestionnaire();
    }

    public boolean needsSync() {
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
     * An invalid type string is logged and then ignored. For example, "thermal" fails valueOf, so
     * the type is worked out from the server record instead.
     */
    public LocalMetadata.MeasurementType getType() {
        if (metadata != null && metadata.getMeasurementType() != null) {
            try {
                return LocalMetadata.MeasurementType.valueOf(metadata.getMeasurementType());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Unknown measurement type error.", e);
            }
        }

        return getType(server);
    }

    /**
     * The checks run in a fixed order: thermal image, then image, then questionnaire. A record
     * holding both a thermal and a visible image is therefore classed as THERMAL_IMAGE, and a null
     * record or an empty one gives UNKNOWN.
     */
    public static LocalMetadata.MeasurementType getType(ServerDiagnosticMeasurement measurement) {
        if (measurement == null) {
            return LocalMetadata.MeasurementType.UNKNOWN;
        }

        if (measurement.getWoundThermalImage() != null)
            return LocalMetadata.MeasurementType.THERMAL_IMAGE;
        else if (measurement.getWoundImage() != null)
            return LocalMetadata.MeasurementType.IMAGE;
        else if (measurement.getWoundQuestionnaire() != null)
            return LocalMetadata.MeasurementType.QUESTIONNAIRE;
        else
            return LocalMetadata.MeasurementType.UNKNOWN;
    }

    /**
     * The metadata must be non-null and hold a valid type name, because valueOf throws on an
     * unknown name and on null.
     */
    public static void prepareRowForInsert(MeasurementDbRow measurementDbRow) {
        LocalMetadata metadata = measurementDbRow.getMetadata();
        LocalMetadata.MeasurementType measurementType = LocalMetadata.MeasurementType.valueOf(metadata.getMeasurementType());

        // Only the image types are filled in here. Other valid types leave the row unchanged.
        switch (measurementType) {
            case IMAGE:
                if (metadata.getWoundImageMeasurementMeta() == null) {
                    metadata.setWoundImageMeasurementMeta(new LocalMetadata.WoundImageMeasurementMeta(measurementDbRow.getServerData()));
                }
                // The changed metadata is written back to the row.
                measurementDbRow.setMetadata(metadata);
                break;
            case THERMAL_IMAGE:
                if (metadata.getWoundThermalImageMeasurementMeta() == null) {
                    metadata.setWoundThermalImageMeasurementMeta(new LocalMetadata.WoundThermalImageMeasurementMeta(measurementDbRow.getServerData()));
                }
                measurementDbRow.setMetadata(metadata);
        }
    }

    public String getDescription() {
        switch (getType()) {
            case IMAGE:
                return "Visible Light Image";
            case THERMAL_IMAGE:
                return "Thermal Image";
            case QUESTIONNAIRE:
                return "Questionnaire";
        }
        return "Measurement";
    }

    /**
     * Formats the date with the shared recorded-on format from the diabetes measurements class,
     * and returns an empty string when there is no date.
     */
    @Override
    public String getRecordedOn() {
        Date d = getDateRecordedOn();
        if (d == null) {
            return "";
        } else {
            return com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo.RECORDED_ON_FMT.format(d);
        }
    }

    /**
     * Local request metadata comes first. If local data exists but has no matching request, for
     * example because the type is UNKNOWN, the server metadata is used instead.
     */
    @Override
    public Date getDateRecordedOn() {
        if (local != null) {
            Metadata r = getRequestMetadata();
            if (r != null) {
                return ApiDispatcherUtils.parseServerDate(r.getRecordedOn());
            }
        }

        if (server != null && server.getMetadata() != null) {
            return ApiDispatcherUtils.parseServerDate(server.getMetadata().getRecordedOn());
        }

        return null;
    }

    /**
     * Uses the server's recorder name when it is present. Otherwise it returns "Me" for
     * measurements made on this device, and "--" when neither side is present.
     */
    @Override
    public String getRecorderUserName() {
        if (server != null && server.getMetadata() != null && server.getMetadata().getRecordedByUsername() != null) {
            return server.getMetadata().getRecordedByUsername();
        }

        if (local != null)
        {
            return "Me";
        }

        return "--";
    }

    public int getDrawable() {
        switch (getType()) {
            case IMAGE:
                return R.drawable.img_wa;
            case THERMAL_IMAGE:
                return R.drawable.img_thermal;
            case QUESTIONNAIRE:
                return R.drawable.img_questionnaire;
            // UNKNOWN, NONE and ALL are logged together with the row, and the sonograph image is
            // shown for them.
            default:
                Log.w(TAG, "Unknown measurement: " + getRow());
                return R.drawable.img_sonograph;
        }
    }

    public MeasurementDbRow getRow() {
        return row;
    }

    /**
     * Gives the description and the formatted date, for example "Thermal Image @ <date>", with
     * nothing after the "@" when there is no date.
     */
    public String DebugString() {
        return getDescription() + " @ " + getRecordedOn();
    }
}
