package com.brivitec.storagelib.pulmonary.tables.measurements;

import android.util.Log;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class LocalMetadata {
    private int            localPatientIdAtCreation;
    private int            localClinicianIdAtCreation;
    /**
     * Boxed, so null is allowed here, unlike the two int ids, which default to 0.
     */
    private Long           serverPatientId;
    /**
     * Holds MeasurementType.name() rather than the enum, so getMeasurementType returns a string.
     * MeasurementType.valueOf turns it back and throws for any string that is not a constant name.
     */
    private String         measurementType;
    private String         generatedPdfReportPath;
    private QuestionnaireMeta qMeta;
    private LungSoundRecorderMeta lsrMeta;
    private ThermalMeta    thermalMeta;
    private PeakFlowMeterMeta pfmMeta;
    private WalkTestMeta   walkTestMeta;
    private PulmonaryFunctionTestMeta pulmonaryFunctionTestMeta;
    private SpirometryTestMeta spirometryTestMeta;
    private BloodTestQuestionnaireMeta bloodTestQuestionnaireMeta;

    /**
     * Private, so only Builder.createLocalMetadata calls it. walkTestMeta,
     * pulmonaryFunctionTestMeta and bloodTestQuestionnaireMeta are not parameters, so they start
     * null and are filled only by their setters.
     */
    private LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId, String measurementType, String generatedPdfReportPath, QuestionnaireMeta qMeta, LungSoundRecorderMeta lsrMeta, ThermalMeta thermalMeta, PeakFlowMeterMeta pfmMeta, SpirometryTestMeta spirometryTestMeta) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
        this.generatedPdfReportPath = generatedPdfReportPath;
        this.qMeta = qMeta;
        this.lsrMeta = lsrMeta;
        this.thermalMeta = thermalMeta;
        this.pfmMeta = pfmMeta;
        this.spirometryTestMeta = spirometryTestMeta;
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
     * Stores only the constant's name, so SPIROMETRY becomes "SPIROMETRY". A null type throws
     * NullPointerException at type.name().
     */
    public void setMeasurementType(MeasurementType type) {
        this.measurementType = type.name();
    }

    public void setGeneratedPdfReportPath(String generatedPdfReportPath) {
        this.generatedPdfReportPath = generatedPdfReportPath;
    }

    public void setBloodTestQuestionnaireMeta(BloodTestQuestionnaireMeta bloodTestQuestionnaireMeta) {
        this.bloodTestQuestionnaireMeta = bloodTestQuestionnaireMeta;
    }

    public void setqMeta(QuestionnaireMeta qMeta) {
        this.qMeta = qMeta;
    }

    public void setLsrMeta(LungSoundRecorderMeta lsrMeta) {
        this.lsrMeta = lsrMeta;
    }

    public void setThermalMeta(ThermalMeta thermalMeta) {
        this.thermalMeta = thermalMeta;
    }

    public PeakFlowMeterMeta getPfmMeta() {
        return pfmMeta;
    }

    public void setPfmMeta(PeakFlowMeterMeta pfmMeta) {
        this.pfmMeta = pfmMeta;
    }

    public void setWalkTestMeta(WalkTestMeta walkTestMeta) {
        this.walkTestMeta = walkTestMeta;
    }

    public void setPulmonaryFunctionTestMeta(PulmonaryFunctionTestMeta pulmonaryFunctionTestMeta) {
        this.pulmonaryFunctionTestMeta = pulmonaryFunctionTestMeta;
    }

    public void setSpirometryTestMeta(SpirometryTestMeta spirometryTestMeta) {
        this.spirometryTestMeta = spirometryTestMeta;
    }

    public int getLocalPatientIdAtCreation() {
        return localPatientIdAtCreation;
    }

    public int getLocalClinicianIdAtCreation() {
        return localClinicianIdAtCreation;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    // The questionnaire's own report path takes precedence when present.
    public String getGeneratedPdfReportPath() {
        // Otherwise the method falls back to this object's own field. For example, a qMeta path
        // "q.pdf" wins over an own path "m.pdf", but a missing qMeta or a qMeta with a null path
        // yields "m.pdf".
        if (qMeta != null && qMeta.getGeneratedPdfReportPath() != null) {
            return qMeta.getGeneratedPdfReportPath();
        }
        return generatedPdfReportPath;
    }

    public Long getServerPatientId() {
        return serverPatientId;
    }

    public QuestionnaireMeta getqMeta() {
        return qMeta;
    }

    public LungSoundRecorderMeta getLsrMeta() {
        return lsrMeta;
    }

    public ThermalMeta getThermalMeta() {
        return thermalMeta;
    }

    /**
     * Nested metas print through their own toString, and a meta that was never set prints as
     * "null".
     */
    @Override
    public String toString() {
        return "LocalMetadata{" +
                "localPatientIdAtCreation=" + localPatientIdAtCreation +
                ", localClinicianIdAtCreation=" + localClinicianIdAtCreation +
                ", serverPatientId=" + serverPatientId +
                ", measurementType='" + measurementType + '\'' +
                ", generatedPdfReportPath='" + generatedPdfReportPath + '\'' +
                ", qMeta=" + qMeta +
                ", lsrMeta=" + lsrMeta +
                ", thermalMeta=" + thermalMeta +
                ", pfmMeta=" + pfmMeta +
                ", walkTestMeta=" + walkTestMeta +
                ", pulmonaryFunctionTestMeta=" + pulmonaryFunctionTestMeta +
                ", spirometryTestMeta=" + spirometryTestMeta +
                '}';
    }

    /**
     * measurementType keeps the constant's name string, so renaming a constant changes what both
     * setMeasurementType methods store.
     */
    public enum MeasurementType {
        UNKNOWN,
        NONE,
        ALL,
        QUESTIONNAIRE,
        BLOOD_TEST_QUESTIONNAIRE,
        PEAK_FLOW_METER,
        STETHOSCOPE,
        THERMAL,
        WALK_TEST,
        PULMONARY_FUNCTION_TEST,
        SPIROMETRY
    }

    public static class QuestionnaireMeta {
        private String generatedPdfReportPath;
        /**
         * Defaults to false, and only setLabelDirty changes it.
         */
        private boolean isLabelDirty;

        public QuestionnaireMeta(String generatedPdfReportPath) {
            this.generatedPdfReportPath = generatedPdfReportPath;
        }

        public String getGeneratedPdfReportPath() {
            return generatedPdfReportPath;
        }

        public boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        @Override
        public String toString() {
            return "QuestionnaireMeta{" +
                    "generatedPdfReportPath='" + generatedPdfReportPath + '\'' +
                    ", isLabelDirty=" + isLabelDirty +
                    '}';
        }
    }

    public static class LungSoundRecorderMeta {
        private String areaName;
        private String wavPath;
        private boolean isLabelDirty;
        /**
         * Only the local constructor sets this; the server constructor leaves it at 0.
         */
        private long sessionStartTime;
        private static final String TAG = LungSoundRecorderMeta.class.getSimpleName();

        /**
         * Local recording: the given wavPath is kept as-is, and the label starts clean.
         */
        public LungSoundRecorderMeta(String areaName, String wavPath, long sessionStartTime)  {
            this.areaName = areaName;
            this.wavPath = wavPath;
            this.sessionStartTime = sessionStartTime;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setWavPath(String wavPath) {
            this.wavPath = wavPath;
        }

        public boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        public LungSoundRecorderMeta(ServerDiagnosticMeasurement sMeasurement) {
            // Logs the whole incoming measurement through its toString at verbose level, before
            // any field is read.
            Log.v(TAG, "sMeasurement: " + sMeasurement);
            this.wavPath = "cloud://" + sMeasurement.getLungSoundRecorder().getWav();
            this.areaName = sMeasurement.getLungSoundRecorder().getAreaName();
            this.isLabelDirty = false;
        }

        public String getWavPath() {
            return wavPath;
        }

        @Override
        public String toString() {
            return "LungSoundRecorderMeta{" +
                    "areaName='" + areaName + '\'' +
                    ", wavPath='" + wavPath + '\'' +
                    ", isLabelDirty=" + isLabelDirty +
                    ", sessionStartTime=" + sessionStartTime +
                    '}';
        }
    }

    public static class PeakFlowMeterMeta {
        /**
         * A boxed Boolean, so unlike the other metas the label state can be null. A caller that
         * unboxes getLabelDirty() into a boolean then gets a NullPointerException.
         */
        private Boolean isLabelDirty;

        public PeakFlowMeterMeta(Boolean isLabelDirty) {
            this.isLabelDirty = isLabelDirty;
        }

        public Boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(Boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        @Override
        public String toString() {
            return "PeakFlowMeterMeta{" +
                    "isLabelDirty=" + isLabelDirty +
                    '}';
        }
    }

    public static class ThermalMeta {
        private int filterNumber;
        private String thermalImg;
        private String thermalCsv;
        private String thermalSettings;
        private boolean isLabelDirty;

        /**
         * Local constructor: the three paths are stored unchanged and isLabelDirty starts false.
         */
        public ThermalMeta(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings) {
            this.filterNumber = filterNumber;
            this.thermalImg = thermalImg;
            this.thermalCsv = thermalCsv;
            this.thermalSettings = thermalSettings;
        }

        public ThermalMeta(ServerDiagnosticMeasurement sMeasurement) {
            this.filterNumber = sMeasurement.getThermalScanner().getFilterNumber();
            this.thermalImg = "cloud://" + sMeasurement.getThermalScanner().getThermalImg();
            this.thermalCsv = "cloud://" + sMeasurement.getThermalScanner().getThermalCsv();
            this.thermalSettings = "cloud://" + sMeasurement.getThermalScanner().getThermalSettings();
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

        public boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        @Override
        public String toString() {
            return "ThermalMeta{" +
                    "filterNumber=" + filterNumber +
                    ", thermalImg='" + thermalImg + '\'' +
                    ", thermalCsv='" + thermalCsv + '\'' +
                    ", thermalSettings='" + thermalSettings + '\'' +
                    ", isLabelDirty=" + isLabelDirty +
                    '}';
        }
    }

    private class WalkTestMeta {
    }

    private class PulmonaryFunctionTestMeta {
    }

    /**
     * Collects values through chained setters, each returning this, and hands them to the private
     * constructor in createLocalMetadata. Fields left unset keep Java defaults: 0 for the ids and
     * null for the rest.
     */
    public static final class Builder {
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId;
        private String measurementType;
        private String generatedPdfReportPath;
        private QuestionnaireMeta qMeta;
        private LungSoundRecorderMeta lsrMeta;
        private ThermalMeta thermalMeta;
        private PeakFlowMeterMeta pfmMeta;
        private SpirometryTestMeta spirometryTestMeta;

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
         * Like LocalMetadata.setMeasurementType, this stores only the name and throws on a null
         * type.
         */
        public Builder setMeasurementType(MeasurementType type) {
            this.measurementType = type.name();
            return this;
        }

        public Builder setqMeta(QuestionnaireMeta qMeta) {
            this.qMeta = qMeta;
            return this;
        }

        public Builder setLsrMeta(LungSoundRecorderMeta lsrMeta) {
            this.lsrMeta = lsrMeta;
            return this;
        }

        public Builder setThermalMeta(ThermalMeta thermalMeta) {
            this.thermalMeta = thermalMeta;
            return this;
        }

        public Builder setPfmMeta(PeakFlowMeterMeta pfmMeta) {
            this.pfmMeta = pfmMeta;
            return this;
        }

        public Builder setSpirometryTestMeta(SpirometryTestMeta spirometryTestMeta) {
            this.spirometryTestMeta = spirometryTestMeta;
            return this;
        }

        /**
         * Each call makes a new LocalMetadata from the builder's current fields. Nested meta
         * objects are passed by reference, so two results built from one builder share the same
         * meta instances.
         */
        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(localPatientIdAtCreation, localClinicianIdAtCreation, serverPatientId, measurementType, generatedPdfReportPath, qMeta, lsrMeta, thermalMeta, pfmMeta, spirometryTestMeta);
        }
    }

    private class BloodTestQuestionnaireMeta {
    }

    private class SpirometryTestMeta {
    }
}
