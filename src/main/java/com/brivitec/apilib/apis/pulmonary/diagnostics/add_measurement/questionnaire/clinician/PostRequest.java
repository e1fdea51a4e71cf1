/*
 * Holds the data for a request that attaches a pulmonary questionnaire measurement to a patient
 * and user group, arranged as nested plain value objects. A caller typically fills a Metadata
 * through its Builder and pairs it with a PulmonaryQuestionnaireRequest inside a
 * DiagnosticMeasurement. That measurement is then wrapped with the user group and patient IDs in a
 * PostRequest. The create methods of the Metadata, DiagnosticMeasurement and PostRequest builders
 * hand their collected fields straight to the matching constructor. No level validates or copies
 * anything: each stores the references it is given, so later setter calls on a Metadata or
 * questionnaire change what the enclosing request holds. One Gson annotation fixes the JSON key of
 * the COPD family-history flag, while every other key follows the field name under the naming
 * policy of whichever Gson instance serializes it.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.google.gson.annotations.SerializedName;

/**
 * The three fields are boxed, so any of them may be null. The object stays mutable through its
 * setters even after a Builder has created it.
 */
public class PostRequest implements AddMeasurementRequest {
    /**
     * A boxed Long, so an unset ID stays null instead of defaulting to 0, and nothing in this
     * class rejects null.
     */
    private Long usergroupId;
    /**
     * Same rules as usergroupId: boxed, nullable and unchecked; the two IDs share a type, so the
     * compiler cannot tell them apart.
     */
    private Long patientId;
    /**
     * Held by reference: the DiagnosticMeasurement passed to the constructor or setter is the very
     * object getMeasurement returns, and changes made through its parts show up here.
     */
    private DiagnosticMeasurement measurement;

    /**
     * Assigns the arguments as given, with no null or range checks. Because usergroupId and
     * patientId are both Long, swapping them at a call site compiles silently; new
     * PostRequest(42L, 7L, m) records group 42 and patient 7, not the reverse.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        // Plain field assignments, so the constructor cannot fail; any validation has to happen
        // before this call.
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * The setters let a built request change afterwards, for example pointing the same measurement
     * at another patient with setPatientId before it is serialized again.
     */
    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    /**
     * The getters return the stored values unchanged, so an unset ID comes back as null; unboxing
     * it into a long throws NullPointerException.
     */
    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    /**
     * Builds the text by string concatenation, which calls each nested object's own toString. The
     * result therefore contains the full metadata and questionnaire, and any null field prints as
     * the word null.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Pairs the recording metadata with the questionnaire answers. It has no setters, so the two
     * references cannot be replaced after construction, although the objects they point to stay
     * mutable through their own setters.
     */
    public final static class DiagnosticMeasurement {
        private Metadata metadata;
        private PulmonaryQuestionnaireRequest pulmonaryQuestionnaire;

        /**
         * Stores both references directly. Either may be null, for instance when
         * createDiagnosticMeasurement is called before one of the builder's setters has been used.
         */
        public DiagnosticMeasurement(Metadata metadata, PulmonaryQuestionnaireRequest pulmonaryQuestionnaire) {
            this.metadata = metadata;
            this.pulmonaryQuestionnaire = pulmonaryQuestionnaire;
        }

        /**
         * Returns the same Metadata instance that was passed in, so calling its setters on the
         * result edits this measurement in place.
         */
        public Metadata getMetadata() {
            return metadata;
        }

        /**
         * Returns the stored questionnaire reference itself, not a snapshot, so edits made through
         * it are visible to every request that holds this measurement.
         */
        public PulmonaryQuestionnaireRequest getPulmonaryQuestionnaire() {
            return pulmonaryQuestionnaire;
        }

        /**
         * The output nests the children's toString text, e.g.
         * DiagnosticMeasurement{metadata=Metadata{recordedOn='...', ...},
         * pulmonaryQuestionnaire=PulmonaryQuestionnaireRequest{...}}.
         */
        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", pulmonaryQuestionnaire=" + pulmonaryQuestionnaire +
                    '}';
        }

        /**
         * Describes when, for how long and from which client the questionnaire was recorded.
         * Unlike DiagnosticMeasurement it has setters, so a field changed after building also
         * changes every measurement that holds this instance.
         */
        public final static class Metadata {
            /**
             * Kept as a String, so no date format is parsed or enforced here; the caller supplies
             * the text exactly as it should be sent.
             */
            private String recordedOn;                  // Time stamp
            /**
             * A boxed Integer with no range check, so null, zero and negative values are all
             * stored as given.
             */
            private Integer duration;                   // Seconds for the contents of the questionnaire
            private String clientId;                    // ID to identify source of data
            private String clientType;                  // Summarized automation
            private String clientVersion;               // Software version
            /**
             * Longitude and latitude are separate boxed Doubles with no range check. Null means no
             * position was given, and a position with only one coordinate set is accepted.
             */
            private Double gpsLongitude;                // GPS position
            private Double gpsLatitude;                 // GPS position

            /**
             * The parameter order is recordedOn, duration, clientId, clientType, clientVersion,
             * gpsLongitude, gpsLatitude. Longitude comes before latitude and both are Double, so
             * swapping them compiles; Builder.createMetadata passes them in this matching order.
             */
            public Metadata(String recordedOn, Integer duration, String clientId, String clientType, String clientVersion, Double gpsLongitude, Double gpsLatitude) {
                this.recordedOn = recordedOn;
                this.duration = duration;
                this.clientId = clientId;
                this.clientType = clientType;
                this.clientVersion = clientVersion;
                this.gpsLongitude = gpsLongitude;
                this.gpsLatitude = gpsLatitude;
            }

            /**
             * String fields are wrapped in single quotes and numbers are not, so a null clientId
             * prints as clientId='null' while a null duration prints as duration=null.
             */
            @Override
            public String toString() {
                return "Metadata{" +
                        "recordedOn='" + recordedOn + '\'' +
                        ", duration=" + duration +
                        ", clientId='" + clientId + '\'' +
                        ", clientType='" + clientType + '\'' +
                        ", clientVersion='" + clientVersion + '\'' +
                        ", gpsLongitude=" + gpsLongitude +
                        ", gpsLatitude=" + gpsLatitude +
                        '}';
            }

            /**
             * Each setter overwrites one field in place with no checks, so passing null clears a
             * value that was set earlier.
             */
            public void setRecordedOn(String recordedOn) {
                this.recordedOn = recordedOn;
            }

            public void setDuration(Integer duration) {
                this.duration = duration;
            }

            public void setClientId(String clientId) {
                this.clientId = clientId;
            }

            public void setClientType(String clientType) {
                this.clientType = clientType;
            }

            public void setClientVersion(String clientVersion) {
                this.clientVersion = clientVersion;
            }

            public void setGpsLongitude(Double gpsLongitude) {
                this.gpsLongitude = gpsLongitude;
            }

            public void setGpsLatitude(Double gpsLatitude) {
                this.gpsLatitude = gpsLatitude;
            }

            /**
             * The getters return the stored boxed values, so a caller that unboxes getDuration or
             * a GPS getter must first handle null.
             */
            public String getRecordedOn() {
                return recordedOn;
            }

            public Integer getDuration() {
                return duration;
            }

            public String getClientId() {
                return clientId;
            }

            public String getClientType() {
                return clientType;
            }

            public String getClientVersion() {
                return clientVersion;
            }

            public Double getGpsLongitude() {
                return gpsLongitude;
            }

            public Double getGpsLatitude() {
                return gpsLatitude;
            }

            /**
             * Collects Metadata values through chained setters that each return this, and any
             * field never set stays null. For example, new
             * Builder().setDuration(120).setGpsLatitude(51.5).createMetadata() yields duration
             * 120, latitude 51.5 and all other fields null.
             */
            public static final class Builder {
                private String recordedOn;
                private Integer duration;
                private String clientId;
                private String clientType;
                private String clientVersion;
                private Double gpsLongitude;
                private Double gpsLatitude;

                /**
                 * @param recordedOn Time stamp
                 * @return Metadata.Builder
                 */
                public Builder setRecordedOn(String recordedOn) {
                    // Returning this is what allows the calls to be chained; calling the same
                    // setter twice keeps only the last value.
                    this.recordedOn = recordedOn;
                    return this;
                }

                /**
                 * @param duration Seconds for the contents of the questionnaire
                 * @return Metadata.Builder
                 */
                public Builder setDuration(Integer duration) {
                    // Takes an Integer, so a literal such as 120 autoboxes. A long or a double
                    // value has to be converted by the caller first.
                    this.duration = duration;
                    return this;
                }

                /**
                 * @param clientId ID to identify source of data
                 * @return Metadata.Builder
                 */
                public Builder setClientId(String clientId) {
                    this.clientId = clientId;
                    return this;
                }

                /**
                 * @param clientType Summarized automation
                 * @return Metadata.Builder
                 */
                public Builder setClientType(String clientType) {
                    this.clientType = clientType;
                    return this;
                }

                /**
                 * @param clientVersion Software version
                 * @return Metadata.Builder
                 */
                public Builder setClientVersion(String clientVersion) {
                    this.clientVersion = clientVersion;
                    return this;
                }

                /**
                 * @param gpsLongitude GPS position
                 * @return Metadata.Builder
                 */
                public Builder setGpsLongitude(Double gpsLongitude) {
                    // Takes a Double, so an int literal such as 0 does not compile here and has to
                    // be written as 0.0.
                    this.gpsLongitude = gpsLongitude;
                    return this;
                }

                /**
                 * @param gpsLatitude GPS position
                 * @return Metadata.Builder
                 */
                public Builder setGpsLatitude(Double gpsLatitude) {
                    this.gpsLatitude = gpsLatitude;
                    return this;
                }

                /**
                 * @return Metadata
                 */
                public Metadata createMetadata() {
                    // Makes a new Metadata from the current values on every call and never resets
                    // the builder. Calling it twice gives two separate objects with equal fields,
                    // and later setter calls affect only Metadata created afterwards.
                    return new Metadata(recordedOn, duration, clientId, clientType, clientVersion, gpsLongitude, gpsLatitude);
                }
            } // End Metadata.Builder
        } // End Metadata


        // ---------- PulmonaryQuestionnaireRequest ---------- //
        public final static class PulmonaryQuestionnaireRequest implements PulmonaryQuestionnaireIFace {
            /**
             * Every answer uses a boxed type, so null marks a question left unanswered, distinct
             * from false or 0; with Gson's default settings such nulls are left out of the JSON.
             * No constructor is declared, so instances come from the implicit no-argument
             * constructor and are filled through setters.
             */
            private Float weightKg;
            /**
             * Weight and height are stored as given, in kilograms and centimetres according to the
             * builder's docs, with no unit conversion or range check.
             */
            private Float heightCm;
            /**
             * Gson reads and writes this field under the key has_COPD_family_history rather than a
             * key derived from the field name. Renaming the Java field therefore leaves the JSON
             * unchanged, but editing this string changes the wire key.
             */
            @SerializedName("has_COPD_family_history")
            private Boolean hasCOPDFamilyHistory;
            /**
             * Current and past habits are independent flags (smokes/previousSmoker,
             * hasDrunkAlcohol/previousAlcohol, hasBiomassCookingHistory/biomassPast,
             * hasChewedTobacco/previousTobacco). No code here keeps a pair consistent, so both may
             * be true or both null.
             */
            private Boolean smokes;
            private Boolean previousSmoker;
            private Boolean hasAllergyPersonalHistory;
            private Boolean hasAllergyFamilyHistory;
            private Boolean hasDrunkAlcohol;
            private Boolean previousAlcohol;
            private Boolean hasBiomassCookingHistory;
            private Boolean biomassPast;
            private Boolean hasChewedTobacco;
            private Boolean previousTobacco;

            /**
             * Each symptom pairs a has-flag with a free-text duration String. The pair is not
             * linked, so a duration can be set while the flag is false or null, and no duration
             * format is parsed.
             */
            private Boolean hasCough;
            private String coughDuration;
            private Boolean hasFever;
            private String feverDuration;
            private Boolean hasChestPain;
            private String chestPainDuration;
            private Boolean hasNasalSymptoms;
            private String nasalSymptomsDuration;
            private Boolean hasBreathlessness;
            private String breathlessnessDuration;
            private Boolean sputum;
            /**
             * Cigarettes per day according to the builder's docs. Zero records a stated answer,
             * null means unanswered, and negative values are not rejected.
             */
            private Integer numCigarettes;
            /**
             * An Integer with no bounds check, so any int, including a negative one, is stored as
             * given.
             */
            private Integer mrcGrade;
            private String clinicalLabel;
            /**
             * Degrees Celsius according to the builder's docs. It is independent of hasFever, so a
             * temperature can be recorded without the fever flag.
             */
            private Float feverTemperature;
            /**
             * A whole-number percentage that is not bounded to 0 to 100 here, so fractional
             * readings must be rounded by the caller.
             */
            private Integer spo2;
            private Boolean nightFever;

            /**
             * These fields follow the same has-flag plus duration pattern as the earlier symptoms;
             * hasTravelled is a plain flag with no duration.
             */
            private Boolean hasFatigue;
            private String fatigueDuration;
            private Boolean hasSmellLoss;
            private String smellLossDuration;
            private Boolean hasNausea;
            private String nauseaDuration;
            private Boolean hasRash;
            private String rashDuration;
            private Boolean hasConfusion;
            private String confusionDuration;
            private Boolean hasTravelled;

            @Override
            public String getClinicalLabel() {
                return this.clinicalLabel;
            }

            @Override
            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            @Override
            public Float getWeightKg() {
                return weightKg;
            }

            @Override
            public Float getHeightCm() {
                return heightCm;
            }

            @Override
            public Boolean getHasCOPDFamilyHistory() {
                return hasCOPDFamilyHistory;
            }

            @Override
            public Boolean getSmokes() {
                return smokes;
            }

            @Override
            public Boolean getHasAllergyPersonalHistory() {
                return hasAllergyPersonalHistory;
            }

            @Override
            public Boolean getHasAllergyFamilyHistory() {
                return hasAllergyFamilyHistory;
            }

            @Override
            public Boolean getHasDrunkAlcohol() {
                return hasDrunkAlcohol;
            }

            @Override
            public Boolean getHasBiomassCookingHistory() {
                return hasBiomassCookingHistory;
            }

            @Override
            public Boolean getHasChewedTobacco() {
                return hasChewedTobacco;
            }

            @Override
            public Boolean getHasCough() {
                return hasCough;
            }

            @Override
            public Boolean getHasFever() {
                return hasFever;
            }

            @Override
            public Boolean getHasChestPain() {
                return hasChestPain;
            }

            @Override
            public Boolean getHasNasalSymptoms() {
                return hasNasalSymptoms;
            }

            @Override
            public Boolean getHasBreathlessness() {
                return hasBreathlessness;
            }

            /**
             * Returns null, not 0, when no count was given; callers that do arithmetic on it must
             * check for null first.
             */
            @Override
            public Integer getNumCigarettes() {
                return numCigarettes;
            }

            @Override
            public Integer getMrcGrade() {
                return mrcGrade;
            }

            @Override
            public Boolean getPreviousSmoker() {
                return previousSmoker;
            }

            @Override
            public Boolean getPreviousAlcohol() {
                return previousAlcohol;
            }

            @Override
            public Boolean getBiomassPast() {
                return biomassPast;
            }

            @Override
            public Boolean getPreviousTobacco() {
                return previousTobacco;
            }

            @Override
            public String getCoughDuration() {
                return coughDuration;
            }

            @Override
            public String getFeverDuration() {
                return feverDuration;
            }

            @Override
            public String getChestPainDuration() {
                return chestPainDuration;
            }

            @Override
            public String getNasalSymptomsDuration() {
                return nasalSymptomsDuration;
            }

            @Override
            public String getBreathlessnessDuration() {
                return breathlessnessDuration;
            }

            @Override
            public Boolean getSputum() {
                return sputum;
            }

            @Override
            public Float getFeverTemperature() {
                return feverTemperature;
            }

            @Override
            public Integer getSpo2() {
                return spo2;
            }

            @Override
            public Boolean getNightFever() {
                return nightFever;
            }

            @Override
            public Boolean getHasFatigue() {
                return hasFatigue;
            }

            @Override
            public String getFatigueDuration() {
                return fatigueDuration;
            }

            @Override
            public Boolean getHasSmellLoss() {
                return hasSmellLoss;
            }

            @Override
            public String getSmellLossDuration() {
                return smellLossDuration;
            }

            @Override
            public Boolean getHasNausea() {
                return hasNausea;
            }

            @Override
            public String getNauseaDuration() {
                return nauseaDuration;
            }

            @Override
            public Boolean getHasRash() {
                return hasRash;
            }

            @Override
            public String getRashDuration() {
                return rashDuration;
            }

            @Override
            public Boolean getHasConfusion() {
                return hasConfusion;
            }

            @Override
            public String getConfusionDuration() {
                return confusionDuration;
            }

            @Override
            public Boolean getHasTravelled() {
                return hasTravelled;
            }

            /**
             * The setters take boxed values, so passing null resets an answer to unanswered. Each
             * setter changes only its own field and leaves the paired flag or duration alone.
             */
            public void setHasFatigue(Boolean hasFatigue) {
                this.hasFatigue = hasFatigue;
            }

            public void setFatigueDuration(String fatigueDuration) {
                this.fatigueDuration = fatigueDuration;
            }

            public void setHasSmellLoss(Boolean hasSmellLoss) {
                this.hasSmellLoss = hasSmellLoss;
            }

            public void setSmellLossDuration(String smellLossDuration) {
                this.smellLossDuration = smellLossDuration;
            }

            public void setHasNausea(Boolean hasNausea) {
                this.hasNausea = hasNausea;
            }

            public void setNauseaDuration(String nauseaDuration) {
                this.nauseaDuration = nauseaDuration;
            }

            public void setHasRash(Boolean hasRash) {
                this.hasRash = hasRash;
            }

            public void setRashDuration(String rashDuration) {
                this.rashDuration = rashDuration;
            }

            public void setHasConfusion(Boolean hasConfusion) {
                this.hasConfusion = hasConfusion;
            }

            public void setConfusionDuration(String confusionDuration) {
                this.confusionDuration = confusionDuration;
            }

            public void setHasTravelled(Boolean hasTravelled) {
                this.hasTravelled = hasTravelled;
            }

            public void setNightFever(Boolean nightFever) {
                this.nightFever = nightFever;
            }

            /**
             * The value is stored as passed, with no unit conversion, so a weight given in another
             * unit is kept unchanged.
             */
            public void setWeightKg(Float weightKg) {
                this.weightKg = weightKg;
            }

            public void setHeightCm(Float heightCm) {
                this.heightCm = heightCm;
            }

            public void setHasCOPDFamilyHistory(Boolean hasCOPDFamilyHistory) {
                this.hasCOPDFamilyHistory = hasCOPDFamilyHistory;
            }

            public void setSmokes(Boolean smokes) {
                this.smokes = smokes;
            }

            public void setPreviousSmoker(Boolean previousSmoker) {
                this.previousSmoker = previousSmoker;
            }

            public void setHasAllergyPersonalHistory(Boolean hasAllergyPersonalHistory) {
                this.hasAllergyPersonalHistory = hasAllergyPersonalHistory;
            }

            public void setHasAllergyFamilyHistory(Boolean hasAllergyFamilyHistory) {
                this.hasAllergyFamilyHistory = hasAllergyFamilyHistory;
            }

            public void setHasDrunkAlcohol(Boolean hasDrunkAlcohol) {
                this.hasDrunkAlcohol = hasDrunkAlcohol;
            }

            public void setPreviousAlcohol(Boolean previousAlcohol) {
                this.previousAlcohol = previousAlcohol;
            }

            public void setHasBiomassCookingHistory(Boolean hasBiomassCookingHistory) {
                this.hasBiomassCookingHistory = hasBiomassCookingHistory;
            }

            public void setBiomassPast(Boolean biomassPast) {
                this.biomassPast = biomassPast;
            }

            public void setHasChewedTobacco(Boolean hasChewedTobacco) {
                this.hasChewedTobacco = hasChewedTobacco;
            }

            public void setPreviousTobacco(Boolean previousTobacco) {
                this.previousTobacco = previousTobacco;
            }

            public void setHasCough(Boolean hasCough) {
                this.hasCough = hasCough;
            }

            /**
             * Free text stored as given; clearing hasCough does not clear this value, so the two
             * must be updated together.
             */
            public void setCoughDuration(String coughDuration) {
                this.coughDuration = coughDuration;
            }

            public void setHasFever(Boolean hasFever) {
                this.hasFever = hasFever;
            }

            public void setFeverDuration(String feverDuration) {
                this.feverDuration = feverDuration;
            }

            public void setHasChestPain(Boolean hasChestPain) {
                this.hasChestPain = hasChestPain;
            }

            public void setChestPainDuration(String chestPainDuration) {
                this.chestPainDuration = chestPainDuration;
            }

            public void setHasNasalSymptoms(Boolean hasNasalSymptoms) {
                this.hasNasalSymptoms = hasNasalSymptoms;
            }

            public void setNasalSymptomsDuration(String nasalSymptomsDuration) {
                this.nasalSymptomsDuration = nasalSymptomsDuration;
            }

            public void setHasBreathlessness(Boolean hasBreathlessness) {
                this.hasBreathlessness = hasBreathlessness;
            }

            public void setBreathlessnessDuration(String breathlessnessDuration) {
                this.breathlessnessDuration = breathlessnessDuration;
            }

            public void setSputum(Boolean sputum) {
                this.sputum = sputum;
            }

            public void setNumCigarettes(Integer numCigarettes) {
                this.numCigarettes = numCigarettes;
            }

            /**
             * Stored without a bounds check, exactly like the value the getter returns.
             */
            public void setMrcGrade(Integer mrcGrade) {
                this.mrcGrade = mrcGrade;
            }

            public void setFeverTemperature(Float feverTemperature) {
                this.feverTemperature = feverTemperature;
            }

            /**
             * An Integer, so a reading such as 96.6 cannot be passed directly and must be rounded
             * by the caller.
             */
            public void setSpo2(Integer spo2) {
                this.spo2 = spo2;
            }

            /**
             * Lists the answers in a fixed order, with duration and label strings quoted. Null
             * answers print as null, so the output distinguishes an unanswered flag from one set
             * to false.
             */
            @Override
            public String toString() {
                return "PulmonaryQuestionnaireRequest{" +
                        "weightKg=" + weightKg +
                        ", heightCm=" + heightCm +
                        ", hasCOPDFamilyHistory=" + hasCOPDFamilyHistory +
                        ", smokes=" + smokes +
                        ", previousSmoker=" + previousSmoker +
                        ", hasAllergyPersonalHistory=" + hasAllergyPersonalHistory +
                        ", hasAllergyFamilyHistory=" + hasAllergyFamilyHistory +
                        ", hasDrunkAlcohol=" + hasDrunkAlcohol +
                        ", previousAlcohol=" + previousAlcohol +
                        ", hasBiomassCookingHistory=" + hasBiomassCookingHistory +
                        ", biomassPast=" + biomassPast +
                        ", hasChewedTobacco=" + hasChewedTobacco +
                        ", previousTobacco=" + previousTobacco +
                        ", hasCough=" + hasCough +
                        ", coughDuration='" + coughDuration + '\'' +
                        ", hasFever=" + hasFever +
                        ", feverDuration='" + feverDuration + '\'' +
                        ", hasChestPain=" + hasChestPain +
                        ", chestPainDuration='" + chestPainDuration + '\'' +
                        ", hasNasalSymptoms=" + hasNasalSymptoms +
                        ", nasalSymptomsDuration='" + nasalSymptomsDuration + '\'' +
                        ", hasBreathlessness=" + hasBreathlessness +
                        ", breathlessnessDuration='" + breathlessnessDuration + '\'' +
                        ", sputum=" + sputum +
                        ", numCigarettes=" + numCigarettes +
                        ", mrcGrade=" + mrcGrade +
                        ", clinicalLabel='" + clinicalLabel + '\'' +
                        ", feverTemperature=" + feverTemperature +
                        ", spo2=" + spo2 +
                        ", nightFever=" + nightFever +
                        '}';
            }

            /**
             * Gathers questionnaire answers through chained setters that each return this. Every
             * field starts null, so any answer not set stays unanswered.
             */
            public static final class Builder {
                private Float weightKg;
                private Float heightCm;
                private Boolean hasCOPDFamilyHistory;
                private Boolean smokes;
                private Boolean previousSmoker;
                private Boolean hasAllergyPersonalHistory;
                private Boolean hasAllergyFamilyHistory;
                private Boolean hasDrunkAlcohol;
                private Boolean previousAlcohol;
                private Boolean hasBiomassCookingHistory;
                private Boolean biomassPast;
                private Boolean hasChewedTobacco;
                private Boolean previousTobacco;
                private Boolean hasCough;
                private String coughDuration;
                private Boolean hasFever;
                private String feverDuration;
                private Boolean hasChestPain;
                private String chestPainDuration;
                private Boolean hasNasalSymptoms;
                private String nasalSymptomsDuration;
                private Boolean hasBreathlessness;
                private String breathlessnessDuration;
                private Boolean sputum;
                private Integer numCigarettes;
                private Integer mrcGrade;
                private String clinicalLabel;
                private Float feverTemperature;
                private Integer spo2;
                private Boolean nightFever;


                /**
                 * @param weightKg Patient weight (Kilograms)
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setWeightKg(Float weightKg) {
                    // Stores the value without checks and returns this, so calls chain, e.g. new
                    // Builder().setWeightKg(70f).setHeightCm(175f).
                    this.weightKg = weightKg;
                    return this;
                }

                /**
                 * @param heightCm Patient height (Centimeters)
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHeightCm(Float heightCm) {
                    this.heightCm = heightCm;
                    return this;
                }

                /**
                 * @param hasCOPDFamilyHistory Does the patient have COPD in their family history?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasCOPDFamilyHistory(Boolean hasCOPDFamilyHistory) {
                    // The Gson key override lives on the request class's field, not on this
                    // builder field, so it has no effect here.
                    this.hasCOPDFamilyHistory = hasCOPDFamilyHistory;
                    return this;
                }

                /**
                 * @param smokes Current smoker?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setSmokes(Boolean smokes) {
                    this.smokes = smokes;
                    return this;
                }

                /**
                 * @param hasAllergyPersonalHistory Personal history of allergy?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasAllergyPersonalHistory(Boolean hasAllergyPersonalHistory) {
                    this.hasAllergyPersonalHistory = hasAllergyPersonalHistory;
                    return this;
                }

                /**
                 * @param hasAllergyFamilyHistory Family history of allergy?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasAllergyFamilyHistory(Boolean hasAllergyFamilyHistory) {
                    this.hasAllergyFamilyHistory = hasAllergyFamilyHistory;
                    return this;
                }

                /**
                 * @param hasDrunkAlcohol Currently drinks alcohol?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasDrunkAlcohol(Boolean hasDrunkAlcohol) {
                    this.hasDrunkAlcohol = hasDrunkAlcohol;
                    return this;
                }

                /**
                 * @param hasBiomassCookingHistory Cooks with biomass? (Solid fuels wood, mud, charcoal, peat)
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasBiomassCookingHistory(Boolean hasBiomassCookingHistory) {
                    this.hasBiomassCookingHistory = hasBiomassCookingHistory;
                    return this;
                }

                /**
                 * @param hasChewedTobacco Chewed tobacco?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasChewedTobacco(Boolean hasChewedTobacco) {
                    this.hasChewedTobacco = hasChewedTobacco;
                    return this;
                }

                /**
                 * @param hasCough Has cough?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasCough(Boolean hasCough) {
                    this.hasCough = hasCough;
                    return this;
                }

                /**
                 * @param hasFever Has fever?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasFever(Boolean hasFever) {
                    this.hasFever = hasFever;
                    return this;
                }

                /**
                 * @param hasChestPain Has chest pain?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasChestPain(Boolean hasChestPain) {
                    this.hasChestPain = hasChestPain;
                    return this;
                }

                /**
                 * @param hasNasalSymptoms Has nasal symptoms?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasNasalSymptoms(Boolean hasNasalSymptoms) {
                    this.hasNasalSymptoms = hasNasalSymptoms;
                    return this;
                }

                /**
                 * @param hasBreathlessness Has breathlessness?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setHasBreathlessness(Boolean hasBreathlessness) {
                    this.hasBreathlessness = hasBreathlessness;
                    return this;
                }

                /**
                 * @param numCigarettes Number of cigarettes a day
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setNumCigarettes(Integer numCigarettes) {
                    // Passing 0 records an explicit answer of none, while leaving this unset keeps
                    // null.
                    this.numCigarettes = numCigarettes;
                    return this;
                }

                /**
                 * @param previousSmoker Was the patient previously a smoker?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setPreviousSmoker(Boolean previousSmoker) {
                    // Independent of setSmokes: setting one does not change the other, so both
                    // describe the patient only as far as the caller sets them.
                    this.previousSmoker = previousSmoker;
                    return this;
                }

                /**
                 * @param previousAlcohol Did the patient previously drink alcohol?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setPreviousAlcohol(Boolean previousAlcohol) {
                    this.previousAlcohol = previousAlcohol;
                    return this;
                }

                /**
                 * @param biomassPast Cooked with biomass in the past?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setBiomassPast(Boolean biomassPast) {
                    this.biomassPast = biomassPast;
                    return this;
                }

                /**
                 * @param previousTobacco Used tobacco in the past?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setPreviousTobacco(Boolean previousTobacco) {
                    this.previousTobacco = previousTobacco;
                    return this;
                }

                /**
                 * @param feverDuration Duration of fever
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setFeverDuration(String feverDuration) {
                    // Any string is accepted, including an empty one, and nothing checks that
                    // setHasFever was also called.
                    this.feverDuration = feverDuration;
                    return this;
                }

                /**
                 * @param chestPainDuration Duration of chest pain
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setChestPainDuration(String chestPainDuration) {
                    this.chestPainDuration = chestPainDuration;
                    return this;
                }

                /**
                 * @param coughDuration Duration of cough
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setCoughDuration(String coughDuration) {
                    this.coughDuration = coughDuration;
                    return this;
                }

                /**
                 * @param sputum Has sputum?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setSputum(Boolean sputum) {
                    this.sputum = sputum;
                    return this;
                }

                /**
                 * @param breathlessnessDuration Duration of breathlessness
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setBreathlessnessDuration(String breathlessnessDuration) {
                    this.breathlessnessDuration = breathlessnessDuration;
                    return this;
                }

                /**
                 * @param nasalSymptomsDuration Duration of nasal symptoms
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setNasalSymptomsDuration(String nasalSymptomsDuration) {
                    this.nasalSymptomsDuration = nasalSymptomsDuration;
                    return this;
                }

                /**
                 * @param feverTemperature Fever/temperature (°C)
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setFeverTemperature(Float feverTemperature) {
                    // Takes a Float, so a literal needs the f suffix, as in
                    // setFeverTemperature(38.5f); a double literal such as 38.5 does not compile
                    // here.
                    this.feverTemperature = feverTemperature;
                    return this;
                }

                /**
                 * @param spo2 SpO2 (%)
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setSpo2(Integer spo2) {
                    // Integer percentage, stored with no 0 to 100 check.
                    this.spo2 = spo2;
                    return this;
                }

                /**
                 * @param nightFever Fever following night?
                 * @return PulmonaryQuestionnaireRequest.Builder
                 */
                public Builder setNightFever(Boolean nightFever) {
                    // Independent of setHasFever and setFeverTemperature; each is stored on its
                    // own.
                    this.nightFever = nightFever;
                    return this;
                }
            }
        }


        /**
         * Collects the two parts by reference. The setters can be called in any order, and either
         * can be skipped, which leaves that part null.
         */
        public static final class Builder {
            private Metadata metadata;
            private PulmonaryQuestionnaireRequest pulmonaryQuestionnaire;


            /**
             * @param metadata
             * @return DiagnosticMeasurement.Builder
             */
            public Builder setMetadata(Metadata metadata) {
                // Keeps the given Metadata itself, so building it and then calling its setters
                // still changes the measurement created here.
                this.metadata = metadata;
                return this;
            }

            /**
             * @param pulmonaryQuestionnaire
             * @return DiagnosticMeasurement.Builder
             */
            public Builder setPulmonaryQuestionnaire(PulmonaryQuestionnaireRequest pulmonaryQuestionnaire) {
                this.pulmonaryQuestionnaire = pulmonaryQuestionnaire;
                return this;
            }

            /**
             * @return DiagnosticMeasurement
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                // Each call makes a new DiagnosticMeasurement, but all of them share the same
                // Metadata and questionnaire objects held by this builder.
                return new DiagnosticMeasurement(metadata, pulmonaryQuestionnaire);
            }
        } // End DiagnosticMeasurement.Builder
    }


    /**
     * Chained setters collect the IDs and the measurement, and any value not set stays null.
     * Because the setters are named, call order does not matter: new
     * Builder().setPatientId(7L).setUsergroupId(42L).setMeasurement(m).createPostRequest() still
     * gives group 42 and patient 7.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        /**
         * @param usergroupId ID of the clinician's user group
         * @return PostRequest.Builder
         */
        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        /**
         * @param patientId Patient ID
         * @return PostRequest.Builder
         */
        public Builder setPatientId(Long patientId) {
            // Takes a Long, so an int literal such as 7 does not compile and has to be written 7L;
            // the same holds for setUsergroupId.
            this.patientId = patientId;
            return this;
        }

        /**
         * @param measurement Diagnostic measurement (questionnaire)
         * @return PostRequest.Builder
         */
        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            // Stores the reference only, so the request later shares this DiagnosticMeasurement
            // with any other request built from the same object.
            this.measurement = measurement;
            return this;
        }

        /**
         * @return PostRequest
         */
        public PostRequest createPostRequest() {
            // Passes the fields in the constructor's usergroupId, patientId, measurement order.
            // Builder state is not cleared, so a second call returns another PostRequest holding
            // the same measurement reference.
            return new PostRequest(usergroupId, patientId, measurement);
        }

    }
}
