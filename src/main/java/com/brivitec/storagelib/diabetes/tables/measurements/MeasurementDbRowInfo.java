/*
 * Wraps one stored measurement row, which holds local data, server data and local metadata, and
 * derives from it everything a list or detail screen needs. The measurement type is the hub: the
 * instance getType() reads the type name saved in the metadata and, failing that, infers it from
 * which field of the server measurement is set. Every other method then switches on that type to
 * pick a description, icon, dialog, recorded-on time or questionnaire payload. Local data is
 * preferred over server data wherever both could answer. The static prepareRowForInsert adjusts a
 * row's scanner metadata before it is written, and needsSync and needsFileDownload later read the
 * dirty flags and image paths it sets up.
 */
package com.brivitec.storagelib.diabetes.tables.measurements;

import android.app.Activity;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.DiabetesAnxietyQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.DiabetesBloodTestQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.DiabetesDepressionQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.DiabetesPerseverativeThinkingQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.DiabetesQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.DiabetesSleepQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.DiabetesVisionMeasurementIFace;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.dialogs.AnxietyQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.BloodTestQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.DepressionQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.IrisMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.PerseverativeQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.PwaMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.QuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.RetinaMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.SleepQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.ThermalMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.VisionMeasurementDialog;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The data from a row, with helper methods.
 */
public class MeasurementDbRowInfo implements SortableMeasurementInfoIface {

    private static final String TAG = "MeasurementDbRowInfo";

    public static final int COUGH_AREANUM = 12;
    /**
     * Built by the static block from LABEL_NAMES and LABEL_NAMES_FULL, and used by
     * getRetinaScanDescription to turn a stored retina label into a readable name, e.g.
     * "left-macula" becomes "Left Eye - Macula".
     */
    public static HashMap<String, String> LABEL_NAMES_TO_FULL_NAME;

    /**
     * Parallel to LABEL_NAMES_FULL: entry i here is paired with entry i there, so both arrays must
     * keep the same length and order or the static block pairs the wrong names or runs past the
     * end of the shorter array.
     */
    public final static String[] LABEL_NAMES = {"left-ac", "left-macula", "left-disc", "left-pp",
            "right-ac", "right-macula", "right-disc", "right-pp"};
    public final static String[] LABEL_NAMES_FULL = {"Left Eye - Anterior Chamber", "Left Eye - Macula", "Left Eye - Disc", "Left Eye - Posterior Pole",
            "Right Eye - Anterior Chamber", "Right Eye - Macula", "Right Eye - Disc", "Right Eye - Posterior Pole"};

    /**
     * Parallel to LABEL_NAMES_FULL_IRIS in the same way as the retina arrays, e.g. "right-2" pairs
     * with "Right Eye - Scan 2".
     */
    public final static String[] LABEL_NAMES_IRIS = {"left-1", "left-2", "right-1", "right-2"};
    public final static String[] LABEL_NAMES_FULL_IRIS = {"Left Eye - Scan 1", "Left Eye - Scan 2", "Right Eye - Scan 1", "Right Eye - Scan 2"};
    public static HashMap<String, String> LABEL_NAMES_TO_FULL_NAME_IRIS;

    static {
        // Sized from the short-name array and filled by index, so each short label maps to the
        // full name at the same position.
        LABEL_NAMES_TO_FULL_NAME = new HashMap<>(LABEL_NAMES.length);
        for (int i = 0; i < LABEL_NAMES.length; i++) {
            LABEL_NAMES_TO_FULL_NAME.put(LABEL_NAMES[i], LABEL_NAMES_FULL[i]);
        }

        LABEL_NAMES_TO_FULL_NAME_IRIS = new HashMap<>(LABEL_NAMES_IRIS.length);
        for (int i = 0; i < LABEL_NAMES_IRIS.length; i++) {
            LABEL_NAMES_TO_FULL_NAME_IRIS.put(LABEL_NAMES_IRIS[i], LABEL_NAMES_FULL_IRIS[i]);
        }
    }

    public final static int FILTER_FACE_INHALE_1 = 0;
    public final static int FILTER_FACE_INHALE_2 = 1;

    /**
     * Wrapped as unmodifiable after filling, so callers can read the filter tags but cannot add or
     * change them.
     */
    public final static Map<Integer, String> FILTER_NAME_TAGS;
    static {
        Map<Integer, String> _FILTER_NAME_TAGS = new HashMap<>();
        _FILTER_NAME_TAGS.put(FILTER_FACE_INHALE_1, "face-inhale-1");
        _FILTER_NAME_TAGS.put(FILTER_FACE_INHALE_2, "face-inhale-2");
        FILTER_NAME_TAGS = Collections.unmodifiableMap(_FILTER_NAME_TAGS);
    }

    /**
     * Formats dates as a four-digit year, month and day, then 24-hour hours and minutes, with UK
     * locale rules; it is shared by every instance through getRecordedOn.
     */
    public static final SimpleDateFormat RECORDED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);

    public static final Map<Integer, String> AREA_NAMES = new HashMap<>();

    // static helper method
    public static LocalMetadata.MeasurementType getType(ServerDiagnosticMeasurement m) {
        if (m == null) {
            return LocalMetadata.MeasurementType.UNKNOWN;
        }
        if (m.getDiabetesQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.QUESTIONNAIRE;
        }
        if (m.getBloodTestQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.BLOOD_TEST_QUESTIONNAIRE;
        }
        if (m.getPerseverativeThinkingQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.PERSEVERATIVE_THINKING_QUESTIONNAIRE;
        }
        if (m.getAnxietyQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.ANXIETY_QUESTIONNAIRE;
        }
        if (m.getSleepQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.SLEEP_QUESTIONNAIRE;
        }
        if (m.getDepressionQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.DEPRESSION_QUESTIONNAIRE;
        }
        if (m.getVisionMeasurement() != null) {
            return LocalMetadata.MeasurementType.VISION_MEASUREMENT;
        }
        if (m.getIrisScanner() != null) {
            return LocalMetadata.MeasurementType.IRIS_SCAN;
        }
        if (m.getThermalScanner() != null) {
            return LocalMetadata.MeasurementType.THERMAL;
        }
        if (m.getRetinaScanner() != null) {
            return LocalMetadata.MeasurementType.RETINA_SCAN;
        }
        if (m.getPwaMeasurement() != null) {
            return LocalMetadata.MeasurementType.PWA_MEASUREMENT;
        }

        return LocalMetadata.MeasurementType.UNKNOWN;
    }

    /**
     * Must run on a row before it is inserted. For the three scanner types it builds the type's
     * metadata from the server data when missing, or clears the label's dirty flag when present,
     * so a row read back from storage starts out not needing a sync. For PWA it only builds
     * missing metadata. Every other type is left as it is. Unlike the instance getType(), the
     * valueOf call here does not catch an unknown type name, so the metadata must already hold a
     * valid enum name.
     */
    public static void prepareRowForInsert(MeasurementDbRow row) {
        // Ensure that the local data needed is defined
        final LocalMetadata metadata = row.getMetadata();
        // Get the measurement type we are handling
        LocalMetadata.MeasurementType measurementType = LocalMetadata.MeasurementType.valueOf(metadata.getMeasurementType());

        switch (measurementType) {
            case IRIS_SCAN:
                if (metadata.getIrisScannerMeta() == null) {
                    metadata.setIrisScannerMeta(new LocalMetadata.IrisScannerMeta(row.getServerData()));
                } else {
                    // If the metadata already exists, we can assume that it is already stored correctly
                    // so we prepare it for rewrite
                    metadata.getIrisScannerMeta().setLabelIsDirty(false);
                }
                // Writes the adjusted metadata back into the row so that the insert stores the
                // changed scanner metadata.
                row.setMetadata(metadata);
                break;
            case RETINA_SCAN:
                // build meta if not built already
                if (metadata.getRetinaScannerMeta() == null) {
                    metadata.setRetinaScannerMeta(new LocalMetadata.RetinaScannerMeta(row.getServerData()));
                } else { // already exists so put away
                    metadata.getRetinaScannerMeta().setLabelIsDirty(false);
                }
                row.setMetadata(metadata);
                break;
            case THERMAL:
                // build meta if not built already
                if (metadata.getThermalMeta() == null) {
                    metadata.setThermalMeta(new LocalMetadata.ThermalMeta(row.getServerData()));
                } else { // already exists so put away
                    metadata.getThermalMeta().setLabelIsDirty(false);
                }
                row.setMetadata(metadata);
                break;
            case PWA_MEASUREMENT:
                // PWA metadata has no dirty flag handling here, so existing PWA metadata is kept
                // exactly as it is.
                if (metadata.getPwaMeasurementMeta() == null) {

                    metadata.setPwaMeasurementMeta(new LocalMetadata.PwaMeasurementMeta(row.getServerData()));
                }
                row.setMetadata(metadata);
                break;
        }
    }

    private ServerDiagnosticMeasurement server;

    private MeasurementDbRow row;

    private LocalMetadata metadata;
    private LocalMeasurement local;

    /**
     * A null row leaves local, server and metadata null, so getType() falls back to getType(null)
     * and gives UNKNOWN, and the other methods return their fallbacks.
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

    /**
     * The whole row
     */
    public MeasurementDbRow getRow() {
        return row;
    }

    /**
     * The local data in the row, so that you don't have to decapsualte it
     */
    public LocalMeasurement getLocal() {
        return local;
    }

    /**
     * The local metadata of the row
     */
    public LocalMetadata getMetadata() {
        return metadata;
    }

    /**
     * The server data, if we have it
     */
    public ServerDiagnosticMeasurement getServer() {
        return server;
    }

    /**
     * Server data is the only sign used that the measurement exists remotely; needsSync and
     * needsFileDownload both return false without it.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }

    /**
     * The stored type name comes first because it is known even for measurements never sent to the
     * server. A name that is not an enum constant is logged and then treated like a missing one,
     * so the type is inferred from the server data instead. Both paths return an enum constant,
     * with UNKNOWN as the final fallback.
     */
    public LocalMetadata.MeasurementType getType() {
        // Prefer the type stored in the metadata, then fall back to the server data
        if (metadata != null && metadata.getMeasurementType() != null) {
            try {
                return LocalMetadata.MeasurementType.valueOf(metadata.getMeasurementType());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Unknown measurement type error.", e);
            }
        }
        return getType(server);
    }

    @Override
    public String getTypeName() {
        LocalMetadata.MeasurementType type = getType();
        if (type == null) {
            return "";
        }
        return type.name();
    }

    /**
     * Picks the request metadata from the local payload for the resolved type and is the shared
     * source for getTimeRecorded and getDateRecordedOn. It returns null when there is no local
     * data, when a questionnaire row has no local questionnaire, or for UNKNOWN. The other
     * branches expect the local sub-object for their type to be present.
     */
    private PostRequest.DiagnosticMeasurement.Metadata getRequestMetadata() {
        if (local == null) {
            return null;
        }
        switch (getType()) {
            case IRIS_SCAN:
                return local.getIrisScanner().getMeasurement().getMetadata();
            case RETINA_SCAN:
                return local.getRetinaScanner().getMeasurement().getMetadata();
            case THERMAL:
                return local.getThermalScanner().getMeasurement().getMetadata();
            case PWA_MEASUREMENT:
                return local.getPwaMeasurement().getMeasurement().getMetadata();
            case QUESTIONNAIRE:
                if (local.getQuestionnaire() != null) {
                    return local.getQuestionnaire().getMeasurement().getMetadata();
                }
                break;
            case BLOOD_TEST_QUESTIONNAIRE:
                return local.getBloodTestQuestionnaire().getMeasurement().getMetadata();

            case PERSEVERATIVE_THINKING_QUESTIONNAIRE:
                return local.getPerseverativeThinkingQuestionnaire().getMeasurement().getMetadata();

            case ANXIETY_QUESTIONNAIRE:
                return local.getAnxietyQuestionnaire().getMeasurement().getMetadata();

            case SLEEP_QUESTIONNAIRE:
                return local.getSleepQuestionnaire().getMeasurement().getMetadata();

            case DEPRESSION_QUESTIONNAIRE:
                return local.getDepressionQuestionnaire().getMeasurement().getMetadata();

            case VISION_MEASUREMENT:
                return local.getVisionMeasurement().getMeasurement().getMetadata();

        }
        return null;
    }

    /**
     * Gives the raw recorded-on string without parsing it. When local data exists its metadata is
     * the only source, so a missing request metadata gives null here even if the server has a
     * time; getDateRecordedOn instead falls through to the server in that case.
     */
    public String getTimeRecorded() {
        if (local != null) {
            PostRequest.DiagnosticMeasurement.Metadata md = getRequestMetadata();
            if (md == null) {
                return null;
            }
            return md.getRecordedOn();
        } else if (server != null && server.getMetadata() != null) {
            return server.getMetadata().getRecordedOn();
        }
        return null;
    }

    /**
     * @param dbi cos part of the dialogues need to kickoff the db
     * @return the dialog for this measurement, null if no dialog is configured for its type
     */
    public MeasurementDialog getDialog(Activity activity, DiabetesDb dbi, PatientProfileDbRowInfo patient) {
        // Builds the dialog class that matches the resolved type, passing this wrapper so the
        // dialog can read the measurement. For questionnaire and vision types the payload
        // interface is fetched first; a null payload is only logged, and the dialog is still built
        // with null. UNKNOWN matches no case and reaches the warning below.
        switch (getType()) {
            case IRIS_SCAN:
                return new IrisMeasurementDialog(activity, dbi, patient, this);
            case RETINA_SCAN:
                return new RetinaMeasurementDialog(activity, dbi, patient, this);
            case THERMAL:
                return new ThermalMeasurementDialog(activity, dbi, patient, this);
            case PWA_MEASUREMENT:
                return new PwaMeasurementDialog(activity, dbi, patient, this);
            case QUESTIONNAIRE:
                DiabetesQuestionnaireIFace qIFace = getDiabetesQuestionnaire();
                if(qIFace == null) Log.e(TAG, "Questionnaire iFace = null.");
                return new QuestionnaireMeasurementDialog(qIFace,activity, dbi, patient, this);
            case BLOOD_TEST_QUESTIONNAIRE:
                DiabetesBloodTestQuestionnaireIFace bloodTi = getDiabetesBloodTestQuestionnaireIFace();
                if (bloodTi == null){ Log.e(TAG,"Blood test Questionnaire iFace = null.");}
                return new BloodTestQuestionnaireMeasurementDialog(bloodTi, activity, dbi, patient, this);
            case PERSEVERATIVE_THINKING_QUESTIONNAIRE:
                DiabetesPerseverativeThinkingQuestionnaireIFace pTqQi = getDiabetesPerseverativeThinkingQuestionnaireIFace();
                if (pTqQi == null){ Log.e(TAG,"Perseverative Thinking Questionnaire iFace = null.");}
                return new PerseverativeQuestionnaireMeasurementDialog(pTqQi, activity, dbi, patient, this);
            case ANXIETY_QUESTIONNAIRE:
                DiabetesAnxietyQuestionnaireIFace gad7Qi = getDiabetesAnxietyQuestionnaireIFace();
                if(gad7Qi == null){Log.e(TAG,"Anxiety Questionnaire iFace = null.");}
                return new AnxietyQuestionnaireMeasurementDialog(gad7Qi, activity, dbi, patient, this);
            case SLEEP_QUESTIONNAIRE:
                DiabetesSleepQuestionnaireIFace piIFace = getDiabetesSleepQuestionnaireIFace();
                if(piIFace == null){Log.e(TAG,"Sleep Questionnaire iFace = null.");}
                return new SleepQuestionnaireMeasurementDialog(piIFace,activity, dbi,patient, this);
            case DEPRESSION_QUESTIONNAIRE:
                DiabetesDepressionQuestionnaireIFace phq9Qi = getDiabetesDepressionQuestionnaireIFace();
                if(phq9Qi == null){Log.e(TAG,"Depression Questionnaire iFace = null.");}
                return new DepressionQuestionnaireMeasurementDialog(phq9Qi,activity,dbi,patient, this);
            case VISION_MEASUREMENT:
                DiabetesVisionMeasurementIFace visionMeasurementIFace = getDiabetesVisionMeasurementIFace();
                if (visionMeasurementIFace == null){Log.e(TAG,"Vision Measurement iFace = null.");}
                return new VisionMeasurementDialog(visionMeasurementIFace,activity, dbi, patient,this);
        }
        Log.w(TAG, "No dialog configured for: "+getType().name());
        return null;
    }

    /**
     * Returns a payload only when the resolved type is QUESTIONNAIRE. It takes the local
     * questionnaire when both local data and its questionnaire exist, and otherwise the server's.
     * Unlike the sibling getters below, it also falls back to the server when local data exists
     * but holds no questionnaire.
     */
    public DiabetesQuestionnaireIFace getDiabetesQuestionnaire() {
        if (!LocalMetadata.MeasurementType.QUESTIONNAIRE.equals(getType())) {
            Log.w(TAG, "was not questionnaire");
            return null;
        }
        if(local != null && local.getQuestionnaire() != null){
            return local.getQuestionnaire().getMeasurement().getDiabetesQuestionnaire();
        }
        Log.w(TAG, "local was null");
        if(server != null){
            return server.getDiabetesQuestionnaire();
        }
        Log.w(TAG, "Both server and local were null");
        return null;
    }

    /**
     * Same pattern as the other payload getters: type check, then local, then server. Any non-null
     * local data is taken as the source, so its blood test part must be set for this type.
     */
    public DiabetesBloodTestQuestionnaireIFace getDiabetesBloodTestQuestionnaireIFace(){
        if (!LocalMetadata.MeasurementType.BLOOD_TEST_QUESTIONNAIRE.equals(getType())){
            Log.w(TAG, "was not a blood test questionnaire");
            return null;
        }
        if (local != null){
            return local.getBloodTestQuestionnaire().getMeasurement().getBloodTestQuestionnaire();
        }
        Log.w(TAG, "local was null");
        if (server != null){
            return server.getBloodTestQuestionnaire();
        }
        Log.w(TAG, "Both server and local were null");
        return null;
    }

    /**
     * Returns the perseverative thinking payload from local data when any is present, otherwise
     * from the server, and null when the type does not match.
     */
    public DiabetesPerseverativeThinkingQuestionnaireIFace getDiabetesPerseverativeThinkingQuestionnaireIFace(){
        if (!LocalMetadata.MeasurementType.PERSEVERATIVE_THINKING_QUESTIONNAIRE.equals(getType())){
            Log.w(TAG, "was not a perseverative test questionnaire");
            return null;
        }
        if (local != null){
            Log.w(TAG,"Local is maybe null");
            return local.getPerseverativeThinkingQuestionnaire().getMeasurement().getPerseverativeThinkingQuestionnaire();
        }
        Log.w(TAG,"local was null");
        if (server != null){
            return server.getPerseverativeThinkingQuestionnaire();
        }
        Log.w(TAG,"Both server and local were null");
        return null;
    }

    /**
     * Returns the anxiety payload from local data when any is present, otherwise from the server,
     * and null when the type does not match.
     */
    public DiabetesAnxietyQuestionnaireIFace getDiabetesAnxietyQuestionnaireIFace(){
        if (!LocalMetadata.MeasurementType.ANXIETY_QUESTIONNAIRE.equals(getType())){
            Log.w(TAG, "was not a anxiety test questionnaire");
            return null;
        }
        if (local != null){
            Log.w(TAG,"Local is maybe null");
            return local.getAnxietyQuestionnaire().getMeasurement().getAnxietyQuestionnaire();
        }
        Log.w(TAG,"local was null");
        if (server != null){
            return server.getAnxietyQuestionnaire();
        }
        Log.w(TAG,"Both server and local were null");
        return null;
    }

    /**
     * Returns the sleep payload from local data when any is present, otherwise from the server,
     * and null when the type does not match.
     */
    public DiabetesSleepQuestionnaireIFace getDiabetesSleepQuestionnaireIFace(){
        if (!LocalMetadata.MeasurementType.SLEEP_QUESTIONNAIRE.equals(getType())){
            Log.w(TAG, "was not a sleep test questionnaire");
            return null;
        }
        if (local != null){
            Log.w(TAG,"Local is maybe null");
            return local.getSleepQuestionnaire().getMeasurement().getSleepQuestionnaire();
        }
        Log.w(TAG,"local was null");
        if (server != null){
            return server.getSleepQuestionnaire();
        }
        Log.w(TAG,"Both server and local were null");
        return null;
    }

    /**
     * Returns the depression payload from local data when any is present, otherwise from the
     * server, and null when the type does not match.
     */
    public DiabetesDepressionQuestionnaireIFace getDiabetesDepressionQuestionnaireIFace(){
        if (!LocalMetadata.MeasurementType.DEPRESSION_QUESTIONNAIRE.equals(getType())){
            Log.w(TAG, "was not a depression test questionnaire");
            return null;
        }
        if (local != null){
            Log.w(TAG,"Local is maybe null");
            return local.getDepressionQuestionnaire().getMeasurement().getDepressionQuestionnaire();
        }
        Log.w(TAG,"local was null");
        if (server != null){
            return server.getDepressionQuestionnaire();
        }
        Log.w(TAG,"Both server and local were null");
        return null;
    }

    /**
     * Returns the vision payload from local data when any is present, otherwise from the server,
     * and null when the type does not match.
     */
    public DiabetesVisionMeasurementIFace getDiabetesVisionMeasurementIFace(){
        if (!LocalMetadata.MeasurementType.VISION_MEASUREMENT.equals(getType())){
            Log.w(TAG, "was not a vision test measurement");
            return null;
        }
        if (local != null){
            Log.w(TAG,"Local is maybe null");
            return local.getVisionMeasurement().getMeasurement().getVisionMeasurement();
        }
        Log.w(TAG,"local was null");
        if (server != null){
            return server.getVisionMeasurement();
        }
        Log.w(TAG,"Both server and local were null");
        return null;
    }

    /**
     * For debug info
     */
    @Override
    public String toString() {
        return "MeasurementDbRowInfo{" +
                "row=" + row +
                ", local=" + local +
                ", metadata=" + metadata +
                ", server=" + server +
                '}';
    }

    /**
     * Combines the description and the formatted time, e.g. "Thermal Scan @ " followed by the
     * date. When no date can be found, nothing follows the "@ ".
     */
    public String DebugString() {
        return getDescription() + " @ " + getRecordedOn();
    }

    @Override
    public String getDescription() {
        // Iris and retina scans may be named after their stored label. Every other known type has
        // a fixed name, and UNKNOWN falls out of the switch to "Measurement".
        switch (getType()) {
            case IRIS_SCAN:
                return getIrisScanDescription();
            case RETINA_SCAN:
                return getRetinaScanDescription();
            case THERMAL:
                return "Thermal Scan";
            case PWA_MEASUREMENT:
                return "PPG Measurement";
            case QUESTIONNAIRE:
                return "Questionnaire";
            case BLOOD_TEST_QUESTIONNAIRE:
                return "Blood Test Questionnaire";
            case PERSEVERATIVE_THINKING_QUESTIONNAIRE:
                return "PTQ";
            case ANXIETY_QUESTIONNAIRE:
                return "Anxiety Questionnaire";
            case SLEEP_QUESTIONNAIRE:
                return "Sleep Questionnaire";
            case DEPRESSION_QUESTIONNAIRE:
                return "Depression Questionnaire";
            case VISION_MEASUREMENT:
                return "Vision Measurement";
            default:
                break;
        }
        return "Measurement";
    }

    private String getIrisScanDescription() {
        // Each step of the chain can be missing. A label that is not one of the four iris short
        // names, e.g. "left-3", finds no map entry and also falls back to "Iris Scan".
        if (metadata != null && (metadata.getIrisScannerMeta() != null && metadata.getIrisScannerMeta().getLabel() != null)) {
            // we may not have a label
            String label = LABEL_NAMES_TO_FULL_NAME_IRIS.get(this.metadata.getIrisScannerMeta().getLabel());
            if (label != null) {
                return label;
            }
        }
        return "Iris Scan";
    }

    private String getRetinaScanDescription() {
        // Looks up the retina label in the eight-entry retina table and falls back to "Retina
        // Scan" when the metadata, the label or its map entry is missing.
        if (metadata != null && (metadata.getRetinaScannerMeta() != null && metadata.getRetinaScannerMeta().getLabel() != null)) {
            // we may not have a label
            String label = LABEL_NAMES_TO_FULL_NAME.get(this.metadata.getRetinaScannerMeta().getLabel());
            if (label != null) {
                return label;
            }
        }
        return "Retina Scan";
    }

    /**
     * The filter name in upper case, e.g. "Face - Inhale".
     */
    private String thermalScanFilterName() {

        // Expects thermal metadata to be set and its filter number to be 0 or 1. For 0 the tag
        // "face-inhale-1" splits on "-" into "face", "inhale" and "1". Only the first two parts
        // are used, each with its first letter capitalised, giving "Face - Inhale". The trailing
        // number is dropped, so both filters give the same name.
        String label = FILTER_NAME_TAGS.get(this.metadata.getThermalMeta().getFilterNumber());
        String[] parts = label.split("-");
        String left = parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1);
        String right = parts[1].substring(0, 1).toUpperCase() + parts[1].substring(1);

        return left + " - " + right;
    }

    @Override
    public Date getDateRecordedOn() {

        // Local metadata is tried first. If it is missing, the server's metadata is used as a
        // fallback, which getTimeRecorded does not do. The string is parsed by
        // ApiDispatcherUtils.parseServerDate in both cases.
        if (local != null) {
            PostRequest.DiagnosticMeasurement.Metadata md = getRequestMetadata();
            if (md != null) {
                return ApiDispatcherUtils.parseServerDate(md.getRecordedOn());
            }
        }
        if (server != null && server.getMetadata() != null) {
            return ApiDispatcherUtils.parseServerDate(server.getMetadata().getRecordedOn());
        }
        return null;
    }


    /**
     * Returns an empty string rather than null when no date can be found, so it can be shown or
     * concatenated directly.
     */
    public String getRecordedOn() {
        Date d = getDateRecordedOn();
        if (d == null) {
            return "";
        }
        return RECORDED_ON_FMT.format(d);
    }

    public int getDrawable() {
        // Maps each known type to its icon. UNKNOWN logs the whole row and falls through to the
        // sonograph image, so the method always returns some drawable.
        switch (getType()) {
            case IRIS_SCAN:
                return R.drawable.img_iris_scan;
            case RETINA_SCAN:
                return R.drawable.retina_scan_logo;
            case THERMAL:
                return R.drawable.img_thermal;
            case PWA_MEASUREMENT:
                return R.drawable.img_ppg_camera_96x96;
            case QUESTIONNAIRE:
                return R.drawable.img_questionnaire;
            case BLOOD_TEST_QUESTIONNAIRE:
                return R.drawable.blood_test_icon;
            case PERSEVERATIVE_THINKING_QUESTIONNAIRE:
                return R.drawable.ptq_15_questionnaire_icon;
            case ANXIETY_QUESTIONNAIRE:
                return R.drawable.gad_7_questionnaire_icon;
            case SLEEP_QUESTIONNAIRE:
                return R.drawable.psqi_questionnaire_icon;
            case DEPRESSION_QUESTIONNAIRE:
                return R.drawable.phq_9_questionnaire_icon;
            case VISION_MEASUREMENT:
                return R.drawable.eye_exam;
            default:
                Log.w(TAG, "Unknown measurement: " + row);
        }
        return R.drawable.img_sonograph;
    }

    /**
     * Replaces the row and refreshes the local, server and metadata parts taken from it.
     */
    public void setRow(MeasurementDbRow row) {
        // Does the same refresh as the constructor. With a null row only the row field is cleared,
        // and the local, server and metadata taken from the previous row stay in place.
        this.row = row;
        if (row == null) {
            return;
        }
        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    /**
     * The server's recorded-by username comes first. Without it, any local data means the
     * measurement was made on this device, so "Me" is shown. With neither, the placeholder "--" is
     * shown.
     */
    public String getRecorderUserName() {
        if (server != null && server.getMetadata() != null && server.getMetadata().getRecordedByUsername() != null) {
            return server.getMetadata().getRecordedByUsername();
        }
        if (local != null) {
            return "Me";
        }
        return "--";
    }

    /**
     * A measurement needs a sync when it exists on the server and its label has been changed
     * locally, as shown by the dirty flag. Only iris, retina, thermal and questionnaire metadata
     * carry such a flag here. prepareRowForInsert clears it for the three scanner types whenever
     * their metadata already exists.
     */
    public boolean needsSync() {
        // Only measurements that are already on the server can need a sync
        if (!isAvailableOnServer()) {
            return false;
        }

        switch (getType()) {
            case IRIS_SCAN:
                return metadata != null && metadata.getIrisScannerMeta() != null &&
                        metadata.getIrisScannerMeta().labelIsDirty();
            case RETINA_SCAN:
                return metadata != null && metadata.getRetinaScannerMeta() != null &&
                        metadata.getRetinaScannerMeta().labelIsDirty();
            case THERMAL:
                return metadata != null && metadata.getThermalMeta() != null &&
                        metadata.getThermalMeta().labelIsDirty();
            case QUESTIONNAIRE:
                return metadata != null && metadata.getqMeta() != null &&
                        metadata.getqMeta().labelIsDirty();
        }

        return false;
    }

    public boolean needsFileDownload() {
        if (!isAvailableOnServer()) {
            return false;
        }

        switch (getType()) {
            case IRIS_SCAN:
                return metadata != null && metadata.getIrisScannerMeta() != null
                        && metadata.getIrisScannerMeta().getImgPath() != null && metadata.getIrisScannerMeta().getImgPath().startsWith("cloud://");
            case RETINA_SCAN:
                return metadata != null && metadata.getRetinaScannerMeta() != null
                        && metadata.getRetinaScannerMeta().getImgPath() != null && metadata.getRetinaScannerMeta().getImgPath().startsWith("cloud://");
            case THERMAL:
                return metadata != null && metadata.getThermalMeta() != null
                        && metadata.getThermalMeta().getThermalImg() != null && metadata.getThermalMeta().getThermalImg().startsWith("cloud://");
        }
        return false;
    }

}
