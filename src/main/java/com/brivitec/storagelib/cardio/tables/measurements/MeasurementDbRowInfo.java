/*
 * Wraps one cardio measurement row and answers the questions a list or detail screen asks about
 * it: its type, description, icon, recording date, who recorded it, and which dialog opens it. The
 * constructor reads the row's local data, server data and metadata once into fields, and every
 * later method works from those fields. The measurement type comes from the metadata's type name
 * when that name is valid, and otherwise from whichever server payload field is set. Almost every
 * other method switches on that type. The static prepareRowForInsert fills in type-specific
 * metadata from the row's server data before the row is stored.
 */
package com.brivitec.storagelib.cardio.tables.measurements;

import android.app.Activity;
import android.util.Log;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.dialogs.FraminghamQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.cardio.dialogs.FraminghamQuestionnaireMeasurementDialogAnonymous;
import com.brivitec.storagelib.cardio.dialogs.PwaBerryMeasurementDialog;
import com.brivitec.storagelib.cardio.dialogs.PwaBerryMeasurementDialogAnonymous;
import com.brivitec.storagelib.cardio.dialogs.PwaMeasurementDialog;
import com.brivitec.storagelib.cardio.dialogs.PwaMeasurementDialogAnonymous;
import com.brivitec.storagelib.cardio.dialogs.PwvMeasurementDialog;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDbRowInfoIFace;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;

import java.util.Date;

public class MeasurementDbRowInfo implements MeasurementDbRowInfoIFace<MeasurementDbRow, CardioDb, PatientProfileDbRowInfo>, SortableMeasurementInfoIface
{
    
    private static final String TAG = MeasurementDbRowInfo.class.getSimpleName();
    
    // Resources
    
    private MeasurementDbRow row;
    /**
     * These three are filled only by the constructor and never reassigned, and all stay null when
     * the row is null.
     */
    private LocalMeasurement local;
    private ServerDiagnosticMeasurement server;
    private LocalMetadata metadata;
    
    // CTOR
    
    public MeasurementDbRowInfo(MeasurementDbRow row)
    {
        this.row = row;
        // With a null row the fields stay null, so getType falls through to the static
        // getType(null) and reports UNKNOWN.
        if (this.row == null) {
            return;
        }
        
        this.local = this.row.getLocalData();
        this.server = this.row.getServerData();
        this.metadata = this.row.getMetadata();
    }
    
    // Misc Functions
    
    @Override
    public String getTypeName()
    {
        // The name is the enum constant's own name, for example PWA_MEASUREMENT.
        MeasurementType type = getType();
        if (type == null) {
            return "";
        }
        return type.name();
    }
    
    /**
     * Returns the metadata embedded in the local request payload for the resolved type, or null
     * when there is no local data or the type has no case. Each chain dereferences the type's
     * sub-object directly, so the local payload must hold the sub-object that matches the type.
     */
    private Metadata getRequestMetadata()
    {
        if (local == null) {
            return null;
        }
        Metadata metadata = null;
        switch (getType()) {
            case FRAMINGHAM_QUESTIONNAIRE: {
                return this.local.getCardioQuestionnaire().getMeasurement().getMetadata();
            }
            case PWA_MEASUREMENT: {
                return this.local.getPwaMeasurement().getMeasurement().getMetadata();
            }
            case PWA_BERRY_MEASUREMENT: {
                return this.local.getPwaBerryMeasurement().getMeasurement().getMetadata();
            }
            case PWV_MEASUREMENT: {
                return this.local.getPwvMeasurement().getMeasurement().getMetadata();
            }
            // UNKNOWN and any other type land here and yield null, so getDateRecordedOn then falls
            // back to the server metadata.
            default: {
                metadata = null;
            }
        }
        return metadata;
    }
    
    // Public Methods
    
    @Override
    public MeasurementDialog getDialog(Activity activity, CardioDb db, PatientProfileDbRowInfo profileInfo)
    {
        MeasurementType type = getType();
        MeasurementDialog measDialog = null;
        // A type without a case, such as UNKNOWN, leaves measDialog null and the caller gets null.
        // For every listed type profileInfo must be non-null, because its local id is read or it
        // is passed straight to the dialog.
        switch (type) {
            case FRAMINGHAM_QUESTIONNAIRE: {
                // The questionnaire answers come from the local payload when present, otherwise
                // from the server payload; with neither, the dialog receives null.
                Object localData = null;
                if (local != null) {
                    localData = this.local.getCardioQuestionnaire().getMeasurement().getCardioQuestionnaire();
                } else if (server != null) {
                    localData = this.server.getCardioQuestionnaire();
                }
                // Profiles with a negative local id are anonymous
                if (profileInfo.getLocalId() < 0) {
                    measDialog = new FraminghamQuestionnaireMeasurementDialogAnonymous(localData, activity, db, profileInfo, this);
                } else {
                    measDialog = new FraminghamQuestionnaireMeasurementDialog(localData, activity, db, profileInfo, this);
                }
            }
            break;
            // The PWA and PWA Berry cases apply the same negative-local-id rule as the
            // questionnaire to pick the anonymous variant.
            case PWA_MEASUREMENT: {
                if (profileInfo.getLocalId() < 0) {
                    measDialog = new PwaMeasurementDialogAnonymous(activity, db, profileInfo, this);
                } else {
                    measDialog = new PwaMeasurementDialog(activity, db, profileInfo, this);
                }
            }
            break;
            case PWA_BERRY_MEASUREMENT: {
                if (profileInfo.getLocalId() < 0) {
                    measDialog = new PwaBerryMeasurementDialogAnonymous(activity, db, profileInfo, this);
                } else {
                    measDialog = new PwaBerryMeasurementDialog(activity, db, profileInfo, this);
                }
            }
            break;
            // PWV has one dialog class, used for both anonymous and regular profiles.
            case PWV_MEASUREMENT: {
                measDialog = new PwvMeasurementDialog(activity, db, profileInfo, this);
            }
            break;
        }
        return measDialog;
    }
    
    @Override
    public boolean isAvailableOnServer()
    {
        // True whenever server data was read from the row, which is also the gate for
        // needsFileDownload.
        return server != null;
    }
    
    // Getters
    
    @Override
    public boolean needsFileDownload()
    {
        // A row on the server needs its CSV while the path in the metadata is still a cloud:// one.
        if (!isAvailableOnServer()) {
            return false;
        }
        switch (getType()) {
            case PWA_MEASUREMENT:
                return metadata != null
                        && metadata.getPwaMeasurementMeta() != null
                        && metadata.getPwaMeasurementMeta().getCsvPath() != null
                        && metadata.getPwaMeasurementMeta().getCsvPath().startsWith("cloud://");
            case PWA_BERRY_MEASUREMENT:
                return metadata != null
                        && metadata.getPwaBerryMeasurementMeta() != null
                        && metadata.getPwaBerryMeasurementMeta().getCsvPath() != null
                        && metadata.getPwaBerryMeasurementMeta().getCsvPath().startsWith("cloud://");
            case PWV_MEASUREMENT:
                return metadata != null
                        && metadata.getPwvMeasurementMeta() != null
                        && metadata.getPwvMeasurementMeta().getCsvPath() != null
                        && metadata.getPwvMeasurementMeta().getCsvPath().startsWith("cloud://");
            default:
                return false;
        }
    }
    
    @Override
    public boolean needsSync()
    {
        // Always false for cardio rows.
        return false;
    }
    
    public LocalMeasurement getLocal()
    {
        return this.local;
    }
    
    public LocalMetadata getMetadata()
    {
        return this.metadata;
    }
    
    public ServerDiagnosticMeasurement getServer()
    {
        return this.server;
    }
    
    /**
     * The metadata's type name wins when it is a valid constant. A name that is not in the enum is
     * logged, and the type is then inferred from the server payload, as it is when the metadata or
     * its type name is null.
     */
    public LocalMetadata.MeasurementType getType()
    {
        if(this.metadata != null && this.metadata.getMeasurementType() != null) {
            try {
                return LocalMetadata.MeasurementType.valueOf(this.metadata.getMeasurementType());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Unknown measurement type error.", e);
            }
        }
        return MeasurementDbRowInfo.getType(this.server);
    }
    
    /**
     * The checks run in a fixed order, so a payload with both a questionnaire and a PWA
     * measurement is reported as FRAMINGHAM_QUESTIONNAIRE. A null payload, or one with none of the
     * four fields set, gives UNKNOWN.
     */
    public static MeasurementType getType(ServerDiagnosticMeasurement sm)
    {
        if (sm == null) {
            return MeasurementType.UNKNOWN;
        }
        if (sm.getCardioQuestionnaire() != null) {
            return MeasurementType.FRAMINGHAM_QUESTIONNAIRE;
        } else if (sm.getPwaMeasurement() != null) {
            return MeasurementType.PWA_MEASUREMENT;
        } else if (sm.getPwaBerryMeasurement() != null) {
            return MeasurementType.PWA_BERRY_MEASUREMENT;
        } else if (sm.getPwvMeasurement() != null) {
            return MeasurementType.PWV_MEASUREMENT;
        } else {
            return MeasurementType.UNKNOWN;
        }
    }
    
    /*
     *
     *  Data Collection Helper Functions
     *
     */
    
    public static void prepareRowForInsert(MeasurementDbRow row)
    {
        // The row must carry metadata with a type name that is a valid constant. Enum.valueOf
        // throws for an unknown name and for a null one, and a null meta throws before that.
        LocalMetadata meta = row.getMetadata();
        MeasurementType type = MeasurementType.valueOf(meta.getMeasurementType());
        switch (type) {
            // Questionnaires get no per-type metadata here.
            case FRAMINGHAM_QUESTIONNAIRE: {
                break;
            }
            case PWA_MEASUREMENT: {
                // Per-type metadata is built from the row's server data only when it is absent, so
                // metadata already present is kept as is.
                if (meta.getPwaMeasurementMeta() == null) {
                    meta.setPwaMeasurementMeta(new LocalMetadata.PwaMeasurementMeta(row.getServerData()));
                }
                // Writes the updated meta back into the row so the added per-type metadata is
                // stored with it.
                row.setMetadata(meta);
            }
            break;
            case PWA_BERRY_MEASUREMENT: {
                if (meta.getPwaBerryMeasurementMeta() == null) {
                    meta.setPwaBerryMeasurementMeta(new LocalMetadata.PwaBerryMeasurementMeta(row.getServerData()));
                }
                row.setMetadata(meta);
            }
            break;
            case PWV_MEASUREMENT: {
                if (meta.getPwvMeasurementMeta() == null) {
                    meta.setPwvMeasurementMeta(new LocalMetadata.PwvMeasurementMeta(row.getServerData()));
                }
                row.setMetadata(meta);
            }
            break;
        }
    }
    
    @Override
    public String getDescription()
    {
        // UNKNOWN falls to the default generic label.
        MeasurementType type = getType();
        switch (type) {
            case FRAMINGHAM_QUESTIONNAIRE: {
                return "Cardio Questionnaire";
            }
            case PWV_MEASUREMENT: {
                return "NAJA Measurement";
            }
            case PWA_MEASUREMENT: {
                return "PPG Measurement";
            }
            case PWA_BERRY_MEASUREMENT: {
                return "PPG Berry Measurement";
            }
            default: {
                return "Measurement";
            }
        }
    }
    
    private String getFraminghamLabel()
    {
        // Wraps the questionnaire's label in parentheses, so a label X becomes "(X)"; without a
        // questionnaire it returns an empty string. The metadata field must be non-null here.
        if (metadata.getCardioQuestionnaire() != null) {
            return "(" + metadata.getCardioQuestionnaire().framinghamLabel() + ")";
        } else {
            return "";
        }
    }
    
    @Override
    public String getRecordedOn()
    {
        // Formatting uses the shared RECORDED_ON_FMT from the diabetes MeasurementDbRowInfo so
        // both modules show dates alike; no date gives an empty string.
        Date date = getDateRecordedOn();
        if (date == null) {
            return "";
        }
        return com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo.RECORDED_ON_FMT.format(date);
    }
    
    @Override
    public Date getDateRecordedOn()
    {
        // When local data exists and yields request metadata, its recordedOn wins even if server
        // metadata is also present. Otherwise the server metadata's date is used, and with neither
        // the result is null.
        if (this.local != null) {
            Metadata md = this.getRequestMetadata();
            if (md != null) {
                return ApiDispatcherUtils.parseServerDate(md.getRecordedOn());
            }
        }
        if (server != null && server.getMetadata() != null) {
            return ApiDispatcherUtils.parseServerDate(server.getMetadata().getRecordedOn());
        }
        return null;
    }
    
    @Override
    public String getRecorderUserName()
    {
        // The server's recorder username comes first; a row with only local data shows "Me", and
        // anything else shows "--".
        if (server != null && server.getMetadata() != null && server.getMetadata().getRecordedByUsername() != null) {
            return server.getMetadata().getRecordedByUsername();
        } else if (this.local != null) {
            return "Me";
        } else {
            return "--";
        }
    }
    
    @Override
    public int getDrawable()
    {
        int drawable;
        MeasurementType type = getType();
        switch (type) {
            case FRAMINGHAM_QUESTIONNAIRE: {
                drawable = R.drawable.img_cardio_questionnaire_96x96;
                break;
            }
            case PWV_MEASUREMENT: {
                drawable = R.drawable.img_naja_96x96;
                break;
            }
            case PWA_MEASUREMENT: {
                drawable = R.drawable.img_ppg_camera_96x96;
                break;
            }
            case PWA_BERRY_MEASUREMENT: {
                drawable = R.drawable.berry_icon;
                break;
            }
            default: {
                // Unknown types are logged with the whole row and get a generic image rather than
                // failing.
                Log.w(TAG, "Unknown measurement: " + row);
                drawable = R.drawable.img_sonograph;
                break;
            }
        }
        return drawable;
    }
    
    // Getters
    
    @Override
    public MeasurementDbRow getRow()
    {
        return this.row;
    }
    
    @Override
    public String DebugString()
    {
        // Joins the description and the formatted date, for example "PPG Measurement @ " followed
        // by the date. When there is no date the text ends in " @ ".
        return getDescription() + " @ " + getRecordedOn();
    }
}
