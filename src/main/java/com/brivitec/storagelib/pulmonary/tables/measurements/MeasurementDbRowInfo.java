/*
 * Wraps one pulmonary measurement row and presents its local measurement, server measurement and
 * metadata as a single record for lists and dialogs. The measurement type comes first from the
 * type name stored in metadata, else from whichever part of the server measurement is present.
 * That type then picks which part is read, the description text, the icon, the detail dialog, and
 * whether sync or a file download is needed. For most data the local part takes precedence over
 * the server part, while the recorder name prefers the server. Static helpers rebuild stethoscope
 * and thermal metadata from server data before a row is inserted, and map filter and area numbers
 * to labels.
 */
package com.brivitec.storagelib.pulmonary.tables.measurements;

import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.BLOOD_TEST_QUESTIONNAIRE;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.PEAK_FLOW_METER;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.PULMONARY_FUNCTION_TEST;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.QUESTIONNAIRE;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.SPIROMETRY;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.STETHOSCOPE;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.THERMAL;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.UNKNOWN;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.WALK_TEST;

import android.app.Activity;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PulmonaryBloodTestQuestionnaireIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PftIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PeakFlowMeterIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PulmonaryQuestionnaireIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.SpirometryIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PulmonaryWalkTestIFace;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDbRowInfoIFace;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.dialogs.BloodTestQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.LsrMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.PfmMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.PulmonaryFunctionTestMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.QuestionnaireMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.SpirometryTestMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.ThermalMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.WalkTestMeasurementDialog;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One object both feeds a sortable measurement list (description, date, icon, recorder) and opens
 * the matching detail dialog for the wrapped row.
 */
public class MeasurementDbRowInfo implements SortableMeasurementInfoIface, MeasurementDbRowInfoIFace<MeasurementDbRow, PulmonaryDb, PatientProfileDbRowInfo>
{
  private static final String                           TAG               = "MeasurementDbRowInfo";

  /**
   * Keys 1 to 9 reuse the filter constants as area numbers, 10 and 11 are literals, and key 12
   * is COUGH_AREANUM. The map is filled once in the static block below and stays modifiable.
   */
  public static final Map<Integer, String>              AREA_NAMES        = new HashMap<>();
  /**
   * These four fields are set by the constructor and by setRow. Every type check and getter below
   * reads the cached parts, not the row.
   */
  private MeasurementDbRow row               = null;
  private LocalMeasurement                              local             = null;
  private ServerDiagnosticMeasurement                   server            = null;
  private LocalMetadata                                 metadata          = null;

  // filter id.
  public static final int FILTER_FACE_INHALE    = 0;
  public static final int FILTER_FACE_EXHALE    = 1;
  public static final int FILTER_BACK_INHALE    = 2;
  public static final int FILTER_BACK_EXHALE    = 3;
  public static final int FILTER_RIGHT_INHALE   = 4;
  public static final int FILTER_RIGHT_EXHALE   = 5;
  public static final int FILTER_FRONT_INHALE   = 6;
  public static final int FILTER_FRONT_EXHALE   = 7;
  public static final int FILTER_LEFT_INHALE    = 8;
  public static final int FILTER_LEFT_EXHALE    = 9;
  /**
   * Cough uses 12, past filters 0 to 9 and the literal area keys 10 and 11, so it cannot clash
   * with a filter number.
   */
  public static final int COUGH_AREANUM         = 12;

  /**
   * Holds ten tags, one for each filter number 0 to 9, each two words joined by a hyphen.
   * thermalScanFilterName splits on that hyphen and uses the first two pieces.
   */
  public static final Map<Integer, String> FILTER_NAME_TAGS;
  static
  {
    Map<Integer, String> map = new HashMap<Integer, String>();
    map.put(FILTER_FACE_EXHALE,    "face-exhale");
    map.put(FILTER_FACE_INHALE,     "face-inhale");
    map.put(FILTER_BACK_EXHALE,     "posterior-exhale");
    map.put(FILTER_BACK_INHALE,     "posterior-inhale");
    map.put(FILTER_RIGHT_EXHALE,    "right-exhale");
    map.put(FILTER_RIGHT_INHALE,     "right-inhale");
    map.put(FILTER_FRONT_EXHALE,    "anterior-exhale");
    map.put(FILTER_FRONT_INHALE,     "anterior-inhale");
    map.put(FILTER_LEFT_EXHALE,     "left-exhale");
    map.put(FILTER_LEFT_INHALE,      "left-inhale");

    // Only the read-only wrapper is kept, so these tags cannot change after class initialisation.
    FILTER_NAME_TAGS = Collections.unmodifiableMap(map);

    AREA_NAMES.put(FILTER_FACE_EXHALE,      "Trachea");
    AREA_NAMES.put(FILTER_BACK_INHALE,      "Right Infraclavicular");
    AREA_NAMES.put(FILTER_BACK_EXHALE,      "Left Infraclavicular");
    AREA_NAMES.put(FILTER_RIGHT_INHALE,      "Right Inframammary");
    AREA_NAMES.put(FILTER_RIGHT_EXHALE,     "Left Inframammary");
    AREA_NAMES.put(FILTER_FRONT_INHALE,      "Right Midaxilary");
    AREA_NAMES.put(FILTER_FRONT_EXHALE,     "Left Midaxilary");
    AREA_NAMES.put(FILTER_LEFT_INHALE,      "Left Infrascapular");
    AREA_NAMES.put(FILTER_LEFT_EXHALE,     "Right Infrascapular");
    AREA_NAMES.put(10, "Left Interscapular");
    AREA_NAMES.put(11, "Right Interscapular");
    AREA_NAMES.put(COUGH_AREANUM, "Cough");
  }

  /**
   * Determines the {@link LocalMetadata.MeasurementType} for a {@link ServerDiagnosticMeasurement}.
   * @param measurement to get the type.
   * @return a {@link LocalMetadata.MeasurementType}. The return value will never be null.
   */
  public static LocalMetadata.MeasurementType getType(ServerDiagnosticMeasurement measurement)
  {
    // Checks run in a fixed order and the first non-null part wins. A measurement carrying both a
    // questionnaire and a walk test is reported as QUESTIONNAIRE.
    if (measurement == null)
    {
      return UNKNOWN;
    }
    else if (measurement.getPulmonaryQuestionnaire() != null)
    {
      return QUESTIONNAIRE;
    }
    else if (measurement.getPulmonaryBloodTestQuestionnaire() !=null)
    {
      return BLOOD_TEST_QUESTIONNAIRE;
    }
    else if (measurement.getWalkTest() != null)
    {
      return WALK_TEST;
    }
    else if (measurement.getPulmonaryFunctionTest() != null)
    {
      return PULMONARY_FUNCTION_TEST;
    }
    else if (measurement.getLungSoundRecorder() != null)
    {
      return STETHOSCOPE;
    }
    else if (measurement.getThermalScanner() != null)
    {
      return THERMAL;
    }
    else if (measurement.getPeakFlowMeter() != null)
    {
      return PEAK_FLOW_METER;
    }
    else if (measurement.getSpirometryTest() != null)
    {
      return SPIROMETRY;
    }
    else
    {
      // Reached when every checked part is null, so the result is never null.
      return UNKNOWN;
    }
  }

  /**
   * Called before insert to make stethoscope and thermal metadata reflect the row's server data.
   * Other types leave the row untouched because the switch has no default.
   */
  public static void prepareRowForInsert(MeasurementDbRow row)
  {
    LocalMetadata meta = row.getMetadata();
    // Enum.valueOf throws for a null name or one that matches no constant. Unlike getType(),
    // nothing here catches that, so the stored type name must be valid.
    MeasurementType type = MeasurementType.valueOf(meta.getMeasurementType());

    switch (type)
    {
      case STETHOSCOPE:
      {
        // Rebuilds when the LSR part is missing, or whenever the row has a server id. For a
        // server-backed row this replaces any existing LSR metadata with one built from server
        // data.
        if (meta.getLsrMeta() == null || row.serverId != null)
        {
          meta.setLsrMeta(new LocalMetadata.LungSoundRecorderMeta(row.getServerData()));
          // Written back so the row's stored metadata holds the rebuilt LSR part before insertion.
          row.setMetadata(meta);
        }
        break;
      }
      case THERMAL:
      {
        if (meta.getThermalMeta() == null || row.serverId != null)
        {
          // Same rule as the stethoscope case, applied to the thermal metadata part.
          meta.setThermalMeta(new LocalMetadata.ThermalMeta(row.getServerData()));
          row.setMetadata(meta);
        }
        break;
      }
    }
  }

  @Override
  public MeasurementDbRow getRow()
  {
    return row;
  }

  public MeasurementDbRowInfo(MeasurementDbRow row)
  {
    this.row = row;
    // With a null row, local, server and metadata all stay null. getType() then resolves to
    // UNKNOWN and the part getters return null.
    if (row == null)
    {
      return;
    }
    this.local = row.getLocalData();
    this.server = row.getServerData();
    this.metadata = row.getMetadata();
  }

  public LocalMeasurement getLocal()
  {
    return local;
  }

  public LocalMetadata getMetadata()
  {
    return metadata;
  }

  public ServerDiagnosticMeasurement getServer()
  {
    return server;
  }

  @Override
  public boolean isAvailableOnServer()
  {
    return server != null;
  }

  public LocalMetadata.MeasurementType getType()
  {
    // The stored type name wins over inference from the server part. This lets a row with no
    // server data still report its type.
    if (metadata != null && metadata.getMeasurementType() != null)
    {
        try
        {
            return MeasurementType.valueOf(metadata.getMeasurementType());
        }
        catch (IllegalArgumentException e)
        {
            // An unrecognised name is logged and falls through to inference from the server part.
            // An unknown name with no server data yields UNKNOWN.
            Log.e(TAG, "Unknown measurement type error.", e);
        }
    }

    return MeasurementDbRowInfo.getType(server);
  }

  /**
   * Returns the request metadata from whichever local part matches the current type, or null when
   * there is no local data or the type is UNKNOWN.
   */
  private PostRequest.DiagnosticMeasurement.Metadata getRequestMetadata()
  {
    if(local == null)
      return null;

    switch (getType())
    {
      case UNKNOWN:
      {
        return null;
      }
      case QUESTIONNAIRE:
      {
        // A questionnaire type whose local questionnaire is missing breaks out of the switch and
        // ends at the final null. The blood test case behaves the same way.
        if (local.getQuestionnaire() != null)
        {
          return local.getQuestionnaire().getMeasurement().getMetadata();
        }
      }
      break;

      case BLOOD_TEST_QUESTIONNAIRE:
      {
        Log.d(TAG, "getRequestMetadata: " + local.toString());

        if (local.getBloodTestQuestionnaire() != null)
        {
          return local.getBloodTestQuestionnaire().getMeasurement().getMetadata();
        }
      }
      break;

      case WALK_TEST:
      {
        return local.getWalkTest().getMeasurement().getMetadata();
      }

      case PULMONARY_FUNCTION_TEST:
      {
        return local.getPft().getMeasurement().getMetadata();
      }

      case STETHOSCOPE:
      {
        return local.getLsr().getMeasurement().getMetadata();
      }

      case THERMAL:
      {
        return local.getThermalScanner().getMeasurement().getMetadata();
      }

      case PEAK_FLOW_METER:
      {
        return local.getPfm().getMeasurement().getMetadata();
      }

      case SPIROMETRY:
      {
        return local.getSpirometry().getMeasurement().getMetadata();
      }
    }
    return null;
  }

  /**
   * Returns the raw recorded-on text rather than a parsed date.
   */
  public String getTimeRecorded()
  {
    if (local != null)
    {
      // Once local data exists the server is never consulted, even if this lookup returns null.
      // getDateRecordedOn, by contrast, falls back to the server.
      PostRequest.DiagnosticMeasurement.Metadata md = getRequestMetadata();
      if (md == null)
      {
        return null;
      }
      else
      {
        return md.getRecordedOn();
      }

    }
    else if (server != null && server.getMetadata() != null)
    {
      return server.getMetadata().getRecordedOn();
    }
    else
    {
      return null;
    }
  }

  @Override
  public MeasurementDialog getDialog(Activity activity, PulmonaryDb pulmonaryDb, PatientProfileDbRowInfo myPatientInfo)
  {
    // Picks the dialog class by type. Walk test, function test and spirometry dialogs also receive
    // their data interface.
    switch (getType())
    {
      case STETHOSCOPE:
        return new LsrMeasurementDialog(activity, pulmonaryDb, myPatientInfo, this);

      case QUESTIONNAIRE:
        return new QuestionnaireMeasurementDialog(activity, pulmonaryDb, myPatientInfo, this);

      case BLOOD_TEST_QUESTIONNAIRE:
      {
        // The interface is only checked and logged here; this dialog is built without it.
        if (getPulmonaryBloodTestQuestionnaireIFace() == null)
        {
          Log.e(TAG, "Blood test questionnaire iFace = null.");
        }
        return new BloodTestQuestionnaireMeasurementDialog(activity,pulmonaryDb, myPatientInfo, this);
      }

      case WALK_TEST:
      {
        PulmonaryWalkTestIFace iFace = getPulmonaryWalkTestIFace();
        if (iFace == null)
        {
          Log.e(TAG, "Walk test iFace = null.");
        }
        // A null interface is logged and still passed on as is.
        return new WalkTestMeasurementDialog(iFace, activity, pulmonaryDb, myPatientInfo, this);
      }

      case PULMONARY_FUNCTION_TEST:
      {
        PftIFace iFace = getPfmIFace();
        if (iFace == null)
        {
          Log.e(TAG, "Pulmonary function test iFace = null.");
        }
        return new PulmonaryFunctionTestMeasurementDialog(iFace, activity, pulmonaryDb, myPatientInfo, this);
      }

      case THERMAL:
        return new ThermalMeasurementDialog(activity, pulmonaryDb,myPatientInfo,this);

      case PEAK_FLOW_METER:
        return new PfmMeasurementDialog(activity, pulmonaryDb, myPatientInfo, this);

      case SPIROMETRY:
      {
        SpirometryIFace iFace = getSpirometryIFace();
        if (iFace == null)
        {
          Log.e(TAG, "Spirometry test iFace = null.");
        }
        return new SpirometryTestMeasurementDialog(iFace, activity, pulmonaryDb, myPatientInfo, this);
      }

      // UNKNOWN lands here, so callers must handle a null dialog.
      default:
        Log.w(TAG, "No dialog configured for: " + getType().name());
        return null;
    }
  }

  public PeakFlowMeterIFace getPeakFlowMeter()
  {
    // The typed getters below share one rule. A type mismatch gives null, a non-null local part is
    // always used, and the server part is read only when local is null.
    if (!PEAK_FLOW_METER.equals(getType()))
    {
      return null;
    }
    else if (local != null)
    {
      // Local wins whenever it is non-null, even if its server counterpart also exists.
      return local.getPfm().getMeasurement().getPeakFlowMeter();
    }
    else if (server != null)
    {
      return server.getPeakFlowMeter();
    }
    else
    {
      return null;
    }
  }

  public PulmonaryQuestionnaireIFace getPulmonaryQuestionnaire()
  {
    if (!QUESTIONNAIRE.equals(getType()))
    {
      return null;
    }
    else if (local != null)
    {
      return local.getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire();
    }
    else if (server != null)
    {
      return server.getPulmonaryQuestionnaire();
    }
    else
    {
      return null;
    }
  }

  public PulmonaryBloodTestQuestionnaireIFace getPulmonaryBloodTestQuestionnaireIFace()
  {
    if (!BLOOD_TEST_QUESTIONNAIRE.equals(getType()))
    {
      Log.w(TAG, "was not a pulmonary blood test questionnaire");
      return null;
    }
    else if (local != null)
    {

      // Returns straight from local, so the server lookup below runs only when local is null.
      return local.getBloodTestQuestionnaire().getMeasurement().getPulmonaryBloodTestQuestionnaire();
    }
    else
    {
      // Logs and falls through to the server part instead of returning.
      Log.w(TAG, "local was null");
    }

    if (server != null)
    {
      return server.getPulmonaryBloodTestQuestionnaire();
    }
    else
    {
      Log.w(TAG, "Both server and local were null");
      return null;
    }
  }

  public PulmonaryWalkTestIFace getPulmonaryWalkTestIFace()
  {
    if (!WALK_TEST.equals(getType()))
    {
      Log.w(TAG, "was not a walk test");
      return null;
    }
    else if (local != null)
    {
      return local.getWalkTest().getMeasurement().getWalkTest();
    }
    else
    {
      Log.w(TAG, "local was null");
    }

    if (server != null)
    {
      return server.getWalkTest();
    }
    else
    {
      Log.w(TAG, "Both server and local were null");
      return null;
    }
  }

  public PftIFace getPfmIFace()
  {
    if (!PULMONARY_FUNCTION_TEST.equals(getType()))
    {
      Log.w(TAG, "was not a pulmonary function test");
      return null;
    }
    else if (local != null)
    {
      return local.getPft().getMeasurement().getPulmonaryFunctionTest();
    }
    else
    {
      Log.w(TAG, "local was null");
    }

    if (server != null)
    {
      return server.getPulmonaryFunctionTest();
    }
    else
    {
      Log.w(TAG, "Both server and local were null");
      return null;
    }
  }

  public SpirometryIFace getSpirometryIFace()
  {
    if (!SPIROMETRY.equals(getType()))
    {
      Log.w(TAG, "was not a spirometry questionnaire");
      return null;
    }
    else if (local != null)
    {
      return local.getSpirometry().getMeasurement().getSpirometryTest();
    }
    else
    {
      Log.w(TAG, "local was null");
    }

    if (server != null)
    {
      return server.getSpirometryTest();
    }
    else
    {
      Log.w(TAG, "Both server and local were null");
      return null;
    }
  }

  /**
   * Builds the bracketed reading used in the peak flow description, or an empty string.
   */
  private String pfmMaxPfmReading()
  {
    if (!PEAK_FLOW_METER.equals(getType()))
    {
      return "";
    }
    else if (local != null && local.getPfm() != null)
    {
      // Locale.UK fixes the decimal point and %.1f keeps one decimal, so a reading of 412 becomes
      // "(412.0 mL)".
      return String.format(Locale.UK, "(%.1f mL)", local.getPfm().getMeasurement().getPeakFlowMeter().getMaxPfmReading());
    }
    else if (server != null && server.getPeakFlowMeter() != null)
    {
      return String.format(Locale.UK, "(%.1f mL)", server.getPeakFlowMeter().getMaxPfmReading());
    }
    else
    {
      return "";
    }
  }

  private String lungSoundAreaName()
  {
      if (this.metadata.getLsrMeta() == null) {
          // Without LSR metadata the list shows a generic label instead of an area name.
          return "Recording";
      } else {
          return this.metadata.getLsrMeta().getAreaName();
      }
  }

  @Override
  public String toString()
  {
    return "MeasurementDbRowInfo{" +
        "row=" + row +
        ", local=" + local +
        ", metadata=" + metadata +
        ", server=" + server +
        '}';
  }

  @Override
  public String getDescription()
  {
    // Three types build their text from data: stethoscope from its area name, thermal from its
    // filter tag, and peak flow from its reading. The rest use fixed labels.
    switch (getType())
    {
      case STETHOSCOPE:
        return lungSoundAreaName();

      case QUESTIONNAIRE:
        return "Questionnaire";

      case BLOOD_TEST_QUESTIONNAIRE:
        return "Blood Test Questionnaire";

      case WALK_TEST:
        return "6-Minute Walk Test";

      case PULMONARY_FUNCTION_TEST:
        return "Pulmonary Function Test";

      case THERMAL:
        return thermalScanFilterName();

      case PEAK_FLOW_METER:
        // For example "PFMeter (412.0 mL)". With neither a local nor a server reading it becomes
        // "PFMeter " with a trailing space.
        return "PFMeter " + pfmMaxPfmReading();

      case SPIROMETRY:
        return "Spirometry Questionnaire";

      default:
        return "Measurement";
    }
  }

  @Override
  public boolean needsSync()
  {
    // A measurement not yet on the server is reported as not needing sync.
    if (!isAvailableOnServer())
    {
      return false;
    }

    switch (getType())
    {
      case STETHOSCOPE:
        // Sync hinges only on the label-dirty flag of the type's metadata part. Missing metadata
        // or a missing part counts as clean.
        return metadata != null && metadata.getLsrMeta() != null && metadata.getLsrMeta().getLabelDirty();
      case THERMAL:
        return metadata != null && metadata.getThermalMeta() != null && metadata.getThermalMeta().getLabelDirty();
      case PEAK_FLOW_METER:
        return metadata != null && metadata.getPfmMeta() != null && metadata.getPfmMeta().getLabelDirty();
      case QUESTIONNAIRE:
        return metadata != null && metadata.getqMeta() != null && metadata.getqMeta().getLabelDirty();
      // Walk test, function test, blood test, spirometry and UNKNOWN never report a pending sync.
      default:
        return false;
    }
  }

  private String thermalScanFilterName()
  {
    // Filter 1 maps to "face-exhale", which splits into "face" and "exhale". Each piece is
    // capitalised to give "Face - Exhale".
    String[] nameTags = FILTER_NAME_TAGS.get(this.metadata.getThermalMeta().getFilterNumber()).split("-");
    String inhaleExhale = nameTags[0].substring(0, 1).toUpperCase() + nameTags[0].substring(1);
    String angle = nameTags[1].substring(0, 1).toUpperCase() + nameTags[1].substring(1);
    return inhaleExhale + " - " + angle;
  }

  @Override
  public String DebugString()
  {
    // Always returns null, so callers get no debug text from this class.
    return null;
  }

  @Override
  public String getTypeName() {
    // getType() never returns null, so name() always has a value.
    return getType().name();
  }

  /**
   * Minute-precision pattern in UK locale, used by getRecordedOn for display.
   */
  private static final SimpleDateFormat RECORDED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);

  @Override
  public Date getDateRecordedOn() {
    // Tries local request metadata first; if that is null it falls through to the server metadata
    // instead of giving up.
    if (local != null)
    {
      PostRequest.DiagnosticMeasurement.Metadata md = getRequestMetadata();
      if (md != null)
      {
          return ApiDispatcherUtils.parseServerDate(md.getRecordedOn());
      }

    }

    if ((server != null && server.getMetadata() != null))
    {
      return ApiDispatcherUtils.parseServerDate(server.getMetadata().getRecordedOn());
    }
    return null;
  }

  @Override
  public String getRecorderUserName()
  {
    // A server username takes priority. A local-only row reports "Me", and a row with neither part
    // reports "--".
    if (server != null && server.getMetadata() != null && server.getMetadata().getRecordedByUsername() != null)
    {
      return server.getMetadata().getRecordedByUsername();
    }
    else if (local != null)
    {
      return "Me";
    }
    return "--";
  }

  @Override
  public String getRecordedOn()
  {
    // A missing or unparsed date shows as an empty string rather than null.
    Date dateRecordedOn = getDateRecordedOn();
    if (dateRecordedOn == null)
      return "";

    return RECORDED_ON_FMT.format(dateRecordedOn);
  }

  @Override
  public int getDrawable() {
    switch (getType())
    {
      case STETHOSCOPE:
        return R.drawable.img_lung;
      case QUESTIONNAIRE:
        return R.drawable.img_questionnaire;
      case BLOOD_TEST_QUESTIONNAIRE:
        return R.drawable.pulmonary_blood_test_icon_96;
      case WALK_TEST:
        return R.drawable.six_minute_walk_icon;
      case PULMONARY_FUNCTION_TEST:
        return R.drawable.pft_icon;
      case THERMAL:
        return R.drawable.img_thermal;
      case PEAK_FLOW_METER:
        return R.drawable.img_pressure_meter;
      case SPIROMETRY:
        return R.drawable.spirometry_icon;
      default:
        // UNKNOWN and any unlisted type get this fallback icon.
        return R.drawable.img_sonograph;
    }
  }

  /**
   * Replaces the wrapped row and refreshes the cached parts the same way the constructor does.
   */
  public void setRow(MeasurementDbRow row) {
    this.row = row;
    // A null row replaces row but leaves the earlier local, server and metadata values in place.
    if (row == null)
    {
      return;
    }
    this.local = row.getLocalData();
    this.server = row.getServerData();
    this.metadata = row.getMetadata();
  }

  @Override
  public boolean needsFileDownload() {
    // Only rows already on the server can need a file fetched.
    if (!isAvailableOnServer()) {
      return false;
    }

    switch (getType()) {
      case STETHOSCOPE:
        return metadata != null
            && metadata.getLsrMeta() != null
            && metadata.getLsrMeta().getWavPath() != null
            && metadata.getLsrMeta().getWavPath().startsWith("cloud://");
      case THERMAL:
        return metadata != null
            && metadata.getThermalMeta() != null
            && metadata.getThermalMeta().getThermalImg() != null
            && metadata.getThermalMeta().getThermalImg().startsWith("cloud://");
      // Only stethoscope and thermal measurements carry files that can need downloading.
      default:
        return false;
    }
  }
}
