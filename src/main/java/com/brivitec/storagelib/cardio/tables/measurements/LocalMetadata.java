/*
 * Describes one stored measurement beyond its payloads: the local patient and clinician ids at
 * creation, an optional server patient id, an anonymous-analysis flag, the measurement type as an
 * enum name string, and per-kind detail objects for the questionnaire score and the PWA, PWA berry
 * and PWV pulse files. The constructor is private, so instances come from the Builder, which
 * passes everything but the berry detail to the constructor and sets that one afterwards. The
 * nested meta classes take either a local file path or a server measurement, whose pulse series
 * reference they turn into a cloud path.
 */
package com.brivitec.storagelib.cardio.tables.measurements;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class LocalMetadata {

    /**
     * Stored only through name(), so renaming a constant changes the string held in
     * measurementType and earlier strings no longer match it.
     */
    public enum MeasurementType {
        UNKNOWN, NONE, ALL, FRAMINGHAM_QUESTIONNAIRE, PWA_MEASUREMENT, PWA_BERRY_MEASUREMENT, PWV_MEASUREMENT
    }

    /**
     * Primitive ints default to 0 when the builder never sets them, while the Long and Boolean
     * fields stay null.
     */
    private int localPatientIdAtCreation;
    private int localClinicianIdAtCreation;
    private Long serverPatientId;

    private Boolean analyzeAnonymous;

    /**
     * Kept as a string, not the enum, and either setter may fill it; the String overload accepts
     * any text, including values no constant has.
     */
    private String measurementType;
    private PwaBerryMeasurementMeta pwaBerryMeasurementMeta;

    public PwaBerryMeasurementMeta getPwaBerryMeasurementMeta() {
        return pwaBerryMeasurementMeta;
    }

    public void setPwaBerryMeasurementMeta(PwaBerryMeasurementMeta pwaBerryMeasurementMeta) {
        this.pwaBerryMeasurementMeta = pwaBerryMeasurementMeta;
    }

    /**
     * Stores the constant's name, so PWA_MEASUREMENT is held as "PWA_MEASUREMENT"; a null type
     * throws NullPointerException from name().
     */
    public void setMeasurementType(MeasurementType type) {
        this.measurementType = type.name();
    }

    private CardioQuestionnaire cardioQuestionnaire;
    private PwaMeasurementMeta pwaMeasurementMeta;
    private PwvMeasurementMeta pwvMeasurementMeta;

    /**
     * Private and without a berry parameter; the Builder sets that detail with
     * setPwaBerryMeasurementMeta right after calling this.
     */
    private LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId, String measurementType, CardioQuestionnaire cardioQuestionnaire, PwaMeasurementMeta pwaMeasurementMeta, PwvMeasurementMeta pwvMeasurementMeta, Boolean analyzeAnonymous) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
        this.cardioQuestionnaire = cardioQuestionnaire;
        this.pwaMeasurementMeta = pwaMeasurementMeta;
        this.pwvMeasurementMeta = pwvMeasurementMeta;
        this.analyzeAnonymous = analyzeAnonymous;
    }

    public int getLocalPatientIdAtCreation() {
        return localPatientIdAtCreation;
    }
    public void setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
    }

    public int getLocalClinicianIdAtCreation() {
        return localClinicianIdAtCreation;
    }
    public void setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
    }

    public Long getServerPatientId() {
        return serverPatientId;
    }
    public void setServerPatientId(Long serverPatientId) {
        this.serverPatientId = serverPatientId;
    }

    public Boolean getAnalyzeAnonymous() {
        return analyzeAnonymous;
    }
    public void setAnalyzeAnonymous(Boolean analyzeAnonymous) {this.analyzeAnonymous = analyzeAnonymous;}

    public String getMeasurementType() {
        return measurementType;
    }
    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }

    public CardioQuestionnaire getCardioQuestionnaire() {
        return cardioQuestionnaire;
    }
    public void setCardioQuestionnaire(CardioQuestionnaire cardioQuestionnaire) {
        this.cardioQuestionnaire = cardioQuestionnaire;
    }

    public PwaMeasurementMeta getPwaMeasurementMeta() {
        return pwaMeasurementMeta;
    }
    public void setPwaMeasurementMeta(PwaMeasurementMeta pwaMeasurementMeta) {
        this.pwaMeasurementMeta = pwaMeasurementMeta;
    }

    public PwvMeasurementMeta getPwvMeasurementMeta() {
        return pwvMeasurementMeta;
    }
    public void setPwvMeasurementMeta(PwvMeasurementMeta pwvMeasurementMeta) {
        this.pwvMeasurementMeta = pwvMeasurementMeta;
    }

    /**
     * Berry PWA detail: a pulse file path plus a label-dirty flag, which starts false and is set
     * by neither constructor.
     */
    public static class PwaBerryMeasurementMeta {
        private String csvPath;

        private boolean isLabelDirty;

        public String getCsvPath() {
            return csvPath;
        }

        public void setCsvPath(String csvPath) {
            this.csvPath = csvPath;
        }

        public boolean isLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        public PwaBerryMeasurementMeta(String csvPath) {
            this.csvPath = csvPath;
        }

        public PwaBerryMeasurementMeta(ServerDiagnosticMeasurement measurement) {
            this.csvPath = "cloud://" + measurement.getPwaBerryMeasurement().getPulseTimeSeries();
        }

        @Override
        public String toString() {
            return "PwaBerryMeasurementMeta{" +
                    "csvPath='" + csvPath + "'" +
                    ", isLabelDirty=" + isLabelDirty +
                    '}';
        }
    }

    public static class CardioQuestionnaire {
        private double localFraminghamScore;

        public CardioQuestionnaire(double localFraminghamScore) {
            this.localFraminghamScore = localFraminghamScore;
        }


        @Override
        public String toString() {
            return "CardioQuestionnaire{" +
                    "localFraminghamScore=" + localFraminghamScore +
                    '}';
        }

        public double getLocalFraminghamScore() {
            return localFraminghamScore;
        }

        /**
         * Buckets the score with strict less-than checks: 9.99 gives Low, 10 and 19.9 give Medium,
         * 20 and above give High; NaN fails both checks and is labelled High.
         */
        public String framinghamLabel() {
            if (localFraminghamScore < 10) {
                return "Low";
            } else if (localFraminghamScore < 20) {
                return "Medium";
            } else {
                return "High";
            }
        }
    }

    /**
     * PWV detail carries only the pulse file path, with no label flag.
     */
    public static class PwvMeasurementMeta {
        private String csvPath;

        public String getCsvPath() {
            return csvPath;
        }

        public void setCsvPath(String csvPath) {
            this.csvPath = csvPath;
        }

        public PwvMeasurementMeta(String csvPath) {
            this.csvPath = csvPath;
        }

        /**
         * Same cloud path rule as the other meta classes, read from the PWV part of the server
         * measurement; a null PWV part throws NullPointerException.
         */
        public PwvMeasurementMeta(ServerDiagnosticMeasurement measurement) {
            this.csvPath = "cloud://" + measurement.getPwvMeasurement().getPulseTimeSeries();
        }
    }

    /**
     * PWA detail mirrors the berry class, but its flag getter is named getLabelDirty rather than
     * isLabelDirty.
     */
    public static class PwaMeasurementMeta {
        private String csvPath;

        private boolean isLabelDirty;

        public String getCsvPath() {
            return csvPath;
        }

        public void setCsvPath(String csvPath) {
            this.csvPath = csvPath;
        }

        public PwaMeasurementMeta(String csvPath) {
            this.csvPath = csvPath;
        }

        /**
         * Reads the PWA part of the server measurement; that part must be non-null or this throws
         * NullPointerException.
         */
        public PwaMeasurementMeta(ServerDiagnosticMeasurement measurement) {
            this.csvPath = "cloud://" + measurement.getPwaMeasurement().getPulseTimeSeries();
        }

        public boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(boolean labelDirty) {
            isLabelDirty = labelDirty;
        }
    }

    /**
     * Collects fields in any order; the questionnaire detail is set through setqMeta, and unset
     * fields keep Java defaults (0 for the ids, null otherwise).
     */
    public static final class Builder {
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId;
        private String measurementType;
        private Boolean analyzeAnonymous;
        private LocalMetadata.CardioQuestionnaire qMeta;
        private LocalMetadata.PwaMeasurementMeta pwaMeasurementMeta;
        private LocalMetadata.PwaBerryMeasurementMeta pwaBerryMeasurementMeta;
        private LocalMetadata.PwvMeasurementMeta pwvMeasurementMeta;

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
         * Overwrites any type set earlier through the enum overload, and vice versa, since both
         * write this one field.
         */
        public Builder setMeasurementType(String measurementType) {
            this.measurementType = measurementType;
            return this;
        }

        public Builder setqMeta(LocalMetadata.CardioQuestionnaire qMeta) {
            this.qMeta = qMeta;
            return this;
        }

        public Builder setPwaMeasurementMeta(LocalMetadata.PwaMeasurementMeta pwaMeasurementMeta) {
            this.pwaMeasurementMeta = pwaMeasurementMeta;
            return this;
        }

        public Builder setPwaBerryMeasurementMeta(LocalMetadata.PwaBerryMeasurementMeta pwaBerryMeasurementMeta) {
            this.pwaBerryMeasurementMeta = pwaBerryMeasurementMeta;
            return this;
        }

        public Builder setPwvMeasurementMeta(LocalMetadata.PwvMeasurementMeta pwvMeasurementMeta) {
            this.pwvMeasurementMeta = pwvMeasurementMeta;
            return this;
        }

        public LocalMetadata.Builder setAnalyzeAnonymous(Boolean analyzeAnonymous) {this.analyzeAnonymous = analyzeAnonymous; return this; }

        /**
         * Builds a new LocalMetadata each call, sharing the same detail object references; the
         * berry detail goes in through its setter because the constructor has no slot for it.
         */
        public LocalMetadata createLocalMetadata() {
            LocalMetadata metadata = new LocalMetadata(
                localPatientIdAtCreation,
                localClinicianIdAtCreation,
                serverPatientId,
                measurementType,
                qMeta,
                pwaMeasurementMeta,
                pwvMeasurementMeta,
                analyzeAnonymous
            );
            metadata.setPwaBerryMeasurementMeta(pwaBerryMeasurementMeta);
            return metadata;
        }

        /**
         * Delegates to the String setter with the constant's name, so both overloads store the
         * same text; a null enum throws NullPointerException.
         */
        public LocalMetadata.Builder setMeasurementType(MeasurementType measurementType) {
            return setMeasurementType(measurementType.name());
        }
    }

}
