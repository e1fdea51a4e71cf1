/*
 * Request body for one location sample: a user-group id plus a measurement that pairs the
 * pulmonary clinician questionnaire metadata with a coordinate pair.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement;

public class PostRequest {
    private Long usergroupId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement {
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata;
        private Gps gps;

        public DiagnosticMeasurement(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata, Gps gps) {
            this.metadata = metadata;
            this.gps = gps;
        }
    }

    public static final class Gps {
        /**
         * Primitive doubles, so an unset coordinate is 0.0 rather than null, unlike the boxed Long
         * id.
         */
        private double gps_longitude;
        private double gps_latitude;

        /**
         * Longitude comes first, then latitude. Swapping them still compiles because both are
         * double.
         */
        public Gps(double gps_longitude, double gps_latitude) {
            this.gps_longitude = gps_longitude;
            this.gps_latitude = gps_latitude;
        }
    }
}
