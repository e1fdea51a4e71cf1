/*
 * Holds the inputs for one Bayesian analysis request: analysis type, patient id, height in cm,
 * weight in kg, a PWA score and a GPS position. Values come either from the seven-argument
 * constructor or from the Builder, whose setters chain and whose createPostRequest copies its
 * current values into a new request.
 */
package com.brivitec.apilib.apis.cardio.anonymous.run_analysis;

public class PostRequest {
    /**
     * Boxed types let any field be null when no value is supplied; the fields are package-private
     * and have no getters.
     */
    String analysisType;
    Integer patientId;
    Float heightCm;
    Float weightKg;
    Float pwaScore;
    Double gpsLongitude;
    Double gpsLatitude;

    /**
     * Longitude comes before latitude, so swapping the two Doubles still compiles but stores the
     * position reversed.
     */
    public PostRequest(
            String analysisType,
            Integer patientId,
            Float heightCm,
            Float weightKg,
            Float pwaScore,
            Double gpsLongitude,
            Double gpsLatitude)
    {
        this.analysisType = analysisType;
        this.patientId = patientId;
        this.heightCm = heightCm;
        this.weightKg = weightKg;
        this.pwaScore = pwaScore;
        this.gpsLongitude = gpsLongitude;
        this.gpsLatitude = gpsLatitude;
    }
    public static final class Builder{
        private String analysisType;
        private Integer patientId;
        private Float heightCm;
        private Float weightKg;
        private Float pwaScore;
        private Double gpsLongitude;
        private Double gpsLatitude;

        public Builder setAnalysisType(String analysisType){
            this.analysisType = analysisType;
            return this;
        }

        public Builder setPatientId(Integer patientId){
            this.patientId = patientId;
            return this;
        }

        public Builder setHeightCm(Float heightCm){
            this.heightCm = heightCm;
            return this;
        }

        public Builder setWeightKg(Float weightKg){
            this.weightKg = weightKg;
            return this;
        }

        public Builder setPwaScore(Float pwaScore){
            this.pwaScore = pwaScore;
            return this;
        }

        public Builder setGpsLongitude(Double gpsLongitude){
            this.gpsLongitude = gpsLongitude;
            return this;
        }

        public Builder setGpsLatitude(Double gpsLatitude){
            this.gpsLatitude = gpsLatitude;
            return this;
        }

        /**
         * Unset builder fields pass through as null; for example, setPatientId(7) alone gives
         * patientId 7 and null for the other six. The builder can be reused to create further
         * requests.
         */
        public PostRequest createPostRequest(){
            return new PostRequest(this.analysisType, this.patientId, this.heightCm, this.weightKg, this.pwaScore, this.gpsLongitude, this.gpsLatitude);
        }
    }
}
