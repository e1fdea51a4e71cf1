package com.brivitec.storagelib.diabetes.tables.measurements;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class LocalMetadata {



    /**
     * Copies every argument into its field as given, with no checks or copies of the meta objects.
     * Here measurementType arrives as a raw string, while the setters take the enum and store its
     * name. visionMeasurementMeta is not a parameter, so a new instance holds null there until
     * setVisionMeasurementMeta is called.
     */
    public LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId, String measurementType, QuestionnaireMeta qMeta, BloodTestQuestionnaireMeta bloodTestQuestionnaireMeta, PerseverativeThinkingQuestionnaireMeta perseverativeThinkingQuestionnaireMeta, AnxietyQuestionnaireMeta anxietyQuestionnaireMeta, SleepQuestionnaireMeta sleepQuestionnaireMeta, DepressionQuestionnaireMeta depressionQuestionnaireMeta, IrisScannerMeta irisScannerMeta, RetinaScannerMeta retinaScannerMeta, ThermalMeta thermalMeta, PwaMeasurementMeta pwaMeasurementMeta) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
        this.qMeta = qMeta;
        this.bloodTestQuestionnaireMeta = bloodTestQuestionnaireMeta;
        this.perseverativeThinkingQuestionnaireMeta = perseverativeThinkingQuestionnaireMeta;
        this.anxietyQuestionnaireMeta = anxietyQuestionnaireMeta;
        this.sleepQuestionnaireMeta = sleepQuestionnaireMeta;
        this.depressionQuestionnaireMeta = depressionQuestionnaireMeta;
        this.irisScannerMeta = irisScannerMeta;
        this.retinaScannerMeta = retinaScannerMeta;
        this.thermalMeta = thermalMeta;
        this.pwaMeasurementMeta = pwaMeasurementMeta;
    }


    public void setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
    }

    public void setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
    }

    public void setServerPatientId(Long serverPatientId) {
        this.serverPatientId = serverPatientId;
    }

    /**
     * Stores the constant's name rather than the enum, so THERMAL is kept as "THERMAL". Renaming a
     * constant therefore changes the text stored for new records. Passing null throws
     * NullPointerException at type.name().
     */
    public void setMeasurementType(MeasurementType type) {
        this.measurementType = type.name();
    }

    public void setBloodTestQuestionnaireMeta(BloodTestQuestionnaireMeta bloodTestQuestionnaireMeta) {
        this.bloodTestQuestionnaireMeta = bloodTestQuestionnaireMeta;
    }

    public void setPerseverativeThinkingQuestionnaireMeta(PerseverativeThinkingQuestionnaireMeta perseverativeThinkingQuestionnaireMeta) {
        this.perseverativeThinkingQuestionnaireMeta = perseverativeThinkingQuestionnaireMeta;
    }

    public void setAnxietyQuestionnaireMeta(AnxietyQuestionnaireMeta anxietyQuestionnaireMeta) {
        this.anxietyQuestionnaireMeta = anxietyQuestionnaireMeta;
    }

    public void setSleepQuestionnaireMeta(SleepQuestionnaireMeta sleepQuestionnaireMeta) {
        this.sleepQuestionnaireMeta = sleepQuestionnaireMeta;
    }

    public void setDepressionQuestionnaireMeta(DepressionQuestionnaireMeta depressionQuestionnaireMeta) {
        this.depressionQuestionnaireMeta = depressionQuestionnaireMeta;
    }

    public void setVisionMeasurementMeta(VisionMeasurementMeta visionMeasurementMeta) {
        this.visionMeasurementMeta = visionMeasurementMeta;
    }

    public void setqMeta(QuestionnaireMeta qMeta) {
        this.qMeta = qMeta;
    }

    public void setIrisScannerMeta(IrisScannerMeta irisScannerMeta) {
        this.irisScannerMeta = irisScannerMeta;
    }

    public void setRetinaScannerMeta(RetinaScannerMeta retinaScannerMeta) {
        this.retinaScannerMeta = retinaScannerMeta;
    }

    public void setThermalMeta(ThermalMeta thermalMeta) {
        this.thermalMeta = thermalMeta;
    }

    public void setPwaMeasurementMeta(PwaMeasurementMeta pwaMeasurementMeta) {
        this.pwaMeasurementMeta = pwaMeasurementMeta;
    }

    public int getLocalPatientIdAtCreation() {
        return localPatientIdAtCreation;
    }

    public int getLocalClinicianIdAtCreation() {
        return localClinicianIdAtCreation;
    }

    /**
     * Returns the stored name, not the enum. MeasurementType.valueOf turns it back into a constant
     * and throws IllegalArgumentException for text that matches no constant, or
     * NullPointerException when no type was ever set.
     */
    public String getMeasurementType() {
        return measurementType;
    }

    public Long getServerPatientId() {
        return serverPatientId;
    }

    public QuestionnaireMeta getqMeta() {
        return qMeta;
    }

    public IrisScannerMeta getIrisScannerMeta() {
        return irisScannerMeta;
    }

    public RetinaScannerMeta getRetinaScannerMeta() {
        return retinaScannerMeta;
    }

    public ThermalMeta getThermalMeta() {
        return thermalMeta;
    }

    public BloodTestQuestionnaireMeta getBloodTestQuestionnaireMeta() {
        return bloodTestQuestionnaireMeta;
    }

    public PerseverativeThinkingQuestionnaireMeta getPerseverativeThinkingQuestionnaireMeta() {
        return perseverativeThinkingQuestionnaireMeta;
    }

    public AnxietyQuestionnaireMeta getAnxietyQuestionnaireMeta() {
        return anxietyQuestionnaireMeta;
    }

    public SleepQuestionnaireMeta getSleepQuestionnaireMeta() {
        return sleepQuestionnaireMeta;
    }

    public DepressionQuestionnaireMeta getDepressionQuestionnaireMeta() {
        return depressionQuestionnaireMeta;
    }

    public VisionMeasurementMeta getVisionMeasurementMeta() {
        return visionMeasurementMeta;
    }

    public PwaMeasurementMeta getPwaMeasurementMeta() {
        return pwaMeasurementMeta;
    }

    /**
     * Prints every field, including visionMeasurementMeta. Only QuestionnaireMeta and
     * RetinaScannerMeta override toString here, so the other nested metas print in the default
     * Object form of class name and hash code.
     */
    @Override
    public String toString() {
        return "LocalMetadata{" +
                "localPatientIdAtCreation=" + localPatientIdAtCreation +
                ", localClinicianIdAtCreation=" + localClinicianIdAtCreation +
                ", serverPatientId=" + serverPatientId +
                ", measurementType='" + measurementType + '\'' +
                ", qMeta=" + qMeta +
                ", bloodTestQuestionnaireMeta=" + bloodTestQuestionnaireMeta +
                ", perseverativeThinkingQuestionnaireMeta=" + perseverativeThinkingQuestionnaireMeta +
                ", anxietyQuestionnaireMeta=" + anxietyQuestionnaireMeta +
                ", sleepQuestionnaireMeta=" + sleepQuestionnaireMeta +
                ", depressionQuestionnaireMeta=" + depressionQuestionnaireMeta +
                ", visionMeasurementMeta=" + visionMeasurementMeta +
                ", irisScannerMeta=" + irisScannerMeta +
                ", retinaScannerMeta=" + retinaScannerMeta +
                ", thermalMeta=" + thermalMeta +
                ", pwaMeasurementMeta=" + pwaMeasurementMeta +
                '}';
    }

    /**
     * The two local ids are primitive ints, so a record built without setting them carries 0
     * rather than null. In contrast, serverPatientId is a boxed Long.
     */
    private int localPatientIdAtCreation;
    private int localClinicianIdAtCreation;
    private Long serverPatientId; // can be null
    private String measurementType; // name of a MeasurementType
    private QuestionnaireMeta qMeta; // meta data specific to questionnaire data
    private BloodTestQuestionnaireMeta bloodTestQuestionnaireMeta; // meta data specific to blood test questionnaire data
    private PerseverativeThinkingQuestionnaireMeta perseverativeThinkingQuestionnaireMeta; // meta data specific to perseverative thinking questionnaire data
    private AnxietyQuestionnaireMeta anxietyQuestionnaireMeta; // meta data specific to anxiety questionnaire data
    private SleepQuestionnaireMeta sleepQuestionnaireMeta; // meta data specific to sleep questionnaire data
    private DepressionQuestionnaireMeta depressionQuestionnaireMeta; // meta data specific to depression questionnaire data
    private VisionMeasurementMeta visionMeasurementMeta; // meta data specific to vision measurement data
    private IrisScannerMeta irisScannerMeta; // meta data specific to iris data
    private RetinaScannerMeta retinaScannerMeta; // meta data specific to retina scanner data
    private ThermalMeta thermalMeta; // meta data specific to thermal data
    private PwaMeasurementMeta pwaMeasurementMeta; // path of the csv file from the PWA measurement


    /**
     * Each field starts at its Java default: 0 for the ids and null for everything else. Each
     * setter returns this so calls can be chained. createLocalMetadata can be called more than
     * once, and every call builds a new LocalMetadata from the current values that shares the same
     * meta object instances.
     */
    public static final class Builder {
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId; // can be null
        private String measurementType; // name of a MeasurementType
        private QuestionnaireMeta qMeta; // meta data specific to questionnaire data
        private BloodTestQuestionnaireMeta bloodTestQuestionnaireMeta; // meta data specific to blood test questionnaire data
        private PerseverativeThinkingQuestionnaireMeta perseverativeThinkingQuestionnaireMeta; // meta data specific to perseverative thinking questionnaire data
        private AnxietyQuestionnaireMeta anxietyQuestionnaireMeta; // meta data specific to anxiety questionnaire data
        private SleepQuestionnaireMeta sleepQuestionnaireMeta; // meta data specific to sleep questionnaire data
        private DepressionQuestionnaireMeta depressionQuestionnaireMeta; // meta data specific to depression questionnaire data
        private VisionMeasurementMeta visionMeasurementMeta; // meta data specific to vision measurement data
        private IrisScannerMeta irisScannerMeta; // meta data specific to iris data
        private RetinaScannerMeta retinaScannerMeta; // meta data specific to retina scanner data
        private ThermalMeta thermalMeta; // meta data specific to thermal data
        private PwaMeasurementMeta pwaMeasurementMeta; // path of the csv file from the PWA measurement

        public Builder() {
        }


        public Builder setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
            this.localPatientIdAtCreation = localPatientIdAtCreation;
            return this;
        }

        public Builder setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
            this.localClinicianIdAtCreation = localClinicianIdAtCreation;
            return this;
        }

        public Builder setServerPatientId(Long serverPatientId) {
            this.serverPatientId = serverPatientId;
            return this;
        }

        /**
         * Same conversion as the outer setter: the enum's name() is stored, and a null type throws
         * NullPointerException.
         */
        public Builder setMeasurementType(MeasurementType type) {
            this.measurementType = type.name();
            return this;
        }

        public Builder setqMeta(QuestionnaireMeta qMeta) {
            this.qMeta = qMeta;
            return this;
        }

        public Builder setIrisScannerMeta(IrisScannerMeta irisScannerMeta) {
            this.irisScannerMeta = irisScannerMeta;
            return this;
        }

        public Builder setRetinaScannerMeta(RetinaScannerMeta retinaScannerMeta) {
            this.retinaScannerMeta = retinaScannerMeta;
            return this;
        }

        public Builder setThermalMeta(ThermalMeta thermalMeta) {
            this.thermalMeta = thermalMeta;
            return this;
        }

        public Builder setPwaMeasurementMeta(PwaMeasurementMeta pwaMeasurementMeta) {
            this.pwaMeasurementMeta = pwaMeasurementMeta;
            return this;
        }

        /**
         * Arguments are passed in the constructor's parameter order. Nothing is validated, so any
         * id that was never set arrives as 0 and any meta that was never set arrives as null.
         */
        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(localPatientIdAtCreation, localClinicianIdAtCreation, serverPatientId, measurementType, qMeta, bloodTestQuestionnaireMeta, perseverativeThinkingQuestionnaireMeta, anxietyQuestionnaireMeta, sleepQuestionnaireMeta, depressionQuestionnaireMeta, irisScannerMeta, retinaScannerMeta, thermalMeta, pwaMeasurementMeta);
        }
    }


    /**
     * These nested classes carry no data. Because they are private and non-static, only code
     * inside LocalMetadata can create them, and each instance needs an enclosing LocalMetadata.
     */
    private class BloodTestQuestionnaireMeta {
    }

    private class PerseverativeThinkingQuestionnaireMeta {
    }

    private class AnxietyQuestionnaireMeta {
    }

    private class SleepQuestionnaireMeta {
    }

    private class DepressionQuestionnaireMeta {
    }

    private class VisionMeasurementMeta {

    }


    /**
     * Carries only the label-dirty flag for questionnaire data. The field initializer's false is
     * always overwritten by the single constructor's argument.
     */
    public static class QuestionnaireMeta {
        private boolean labelIsDirty = false;

        public QuestionnaireMeta(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }

        @Override
        public String toString() {
            return "QuestionnaireMeta{" +
                    "labelIsDirty=" + labelIsDirty +
                    '}';
        }

        /**
         * Both isLabelIsDirty and labelIsDirty read the same field and return the same value.
         */
        public boolean isLabelIsDirty() {
            return labelIsDirty;
        }

        public void setLabelIsDirty(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }

        public boolean labelIsDirty() {
            return labelIsDirty;
        }
    }

    /**
     * Holds a filter number and three string references for the thermal image, CSV and settings.
     * labelIsDirty starts false under both constructors.
     */
    public static class ThermalMeta {
        private boolean labelIsDirty = false;
        private int filterNumber;
        private String thermalImg;
        private String thermalCsv;
        private String thermalSettings;

        /**
         * Stores the three strings exactly as given, with no prefix added.
         */
        public ThermalMeta(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings) {
            this.filterNumber = filterNumber;
            this.thermalImg = thermalImg;
            this.thermalCsv = thermalCsv;
            this.thermalSettings = thermalSettings;
        }

        public ThermalMeta(ServerDiagnosticMeasurement measurement) {
            this.filterNumber = measurement.getThermalScanner().getFilterNumber();
            this.thermalImg = "cloud://" + measurement.getThermalScanner().getThermalImg();
            this.thermalCsv = "cloud://" + measurement.getThermalScanner().getThermalCsv();
            this.thermalSettings = "cloud://" + measurement.getThermalScanner().getThermalSettings();
        }


        /**
         * Nothing in this class reads the flag except this getter. It only changes through
         * setLabelIsDirty.
         */
        public boolean labelIsDirty() {
            return labelIsDirty;
        }

        public void setFilterNumber(int filterNumber) {
            this.filterNumber = filterNumber;
        }

        public void setThermalImg(String thermalImg) {
            this.thermalImg = thermalImg;
        }

        public void setThermalCsv(String thermalCsv) {
            this.thermalCsv = thermalCsv;
        }

        public void setThermalSettings(String thermalSettings) {
            this.thermalSettings = thermalSettings;
        }

        public void setLabelIsDirty(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }

        public int getFilterNumber() {
            return filterNumber;
        }

        public String getThermalImg() {
            return thermalImg;
        }

        public String getThermalCsv() {
            return thermalCsv;
        }

        public String getThermalSettings() {
            return thermalSettings;
        }
    }

    /**
     * Holds a single CSV path string for a PWA measurement, which is either given directly or
     * built from server data.
     */
    public static class PwaMeasurementMeta {
        private String csvPath;

        public String getCsvPath() {
            return csvPath;
        }

        public void setCsvPath(String csvPath) {
            this.csvPath = csvPath;
        }

        public PwaMeasurementMeta(String csvPath) {
            this.csvPath = csvPath;
        }

        public PwaMeasurementMeta(ServerDiagnosticMeasurement measurement) {
            this.csvPath = "cloud://" + measurement.getPwaMeasurement().getPulseTimeSeries();
        }

    }

    /**
     * Holds the retina image path, a label and a dirty flag for the label. The flag starts false
     * under both constructors.
     */
    public static class RetinaScannerMeta {
        private String imgPath;
        private String label;
        private boolean labelIsDirty = false;

        public RetinaScannerMeta(ServerDiagnosticMeasurement measurement) {
            this.imgPath = "cloud://" + measurement.getRetinaScanner().getRetinaImg();
            this.label = measurement.getRetinaScanner().getLabel();
        }

        public RetinaScannerMeta(String imgPath, String label) {
            this.imgPath = imgPath;
            this.label = label;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        /**
         * label has no setter, so it stays fixed after construction. Only imgPath and the dirty
         * flag can change.
         */
        public String getLabel() {
            return label;
        }

        public boolean isLabelIsDirty() {
            return labelIsDirty;
        }

        public void setLabelIsDirty(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }

        /**
         * Quotes the two strings with single quotes, so a null path prints as 'null'.
         */
        @Override
        public String toString() {
            return "RetinaScannerMeta{" +
                    "imgPath='" + imgPath + '\'' +
                    ", label='" + label + '\'' +
                    ", labelIsDirty=" + labelIsDirty +
                    '}';
        }

        public boolean labelIsDirty() {
            return labelIsDirty;
        }
    }

    /**
     * Same shape as RetinaScannerMeta. Here labelIsDirty has no initializer but still starts
     * false, because that is the Java default for boolean fields, and neither constructor sets it.
     */
    public static class IrisScannerMeta {
        private String imgPath;
        private String label;
        private boolean labelIsDirty;

        public IrisScannerMeta(String imgPath, String label) {
            this.imgPath = imgPath;
            this.label = label;
        }

        public boolean labelIsDirty() {
            return labelIsDirty;
        }

        public void setLabelIsDirty(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getLabel() {
            return label;
        }

        public IrisScannerMeta(ServerDiagnosticMeasurement measurement) {
            this.imgPath = "cloud://" + measurement.getIrisScanner().getIrisImage();
            this.label = measurement.getIrisScanner().getLabel();
        }
    }

    /**
     * Only the constant names reach storage, through name() in the setters, so adding or
     * reordering constants leaves stored strings valid, but renaming one does not. UNKNOWN, NONE
     * and ALL have no meta field of matching name.
     */
    public enum MeasurementType {
        UNKNOWN,
        NONE, ALL,
        QUESTIONNAIRE, BLOOD_TEST_QUESTIONNAIRE, PERSEVERATIVE_THINKING_QUESTIONNAIRE, ANXIETY_QUESTIONNAIRE, SLEEP_QUESTIONNAIRE, DEPRESSION_QUESTIONNAIRE, VISION_MEASUREMENT, IRIS_SCAN, THERMAL, RETINA_SCAN, PWA_MEASUREMENT
    }
}
