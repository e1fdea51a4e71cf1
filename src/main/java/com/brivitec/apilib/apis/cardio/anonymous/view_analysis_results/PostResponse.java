/*
 * Result of an anonymous analysis lookup: a result string, the Bayesian diagnostic, an error text,
 * the GPS position and an HTML report. All fields are private and set only by the constructor, so
 * instances are read-only through the getters.
 */
package com.brivitec.apilib.apis.cardio.anonymous.view_analysis_results;

public class PostResponse {
    private String result;
    private String bayesian_diagnostic;
    private String error;
    private Double gps_longitude;
    private Double gps_latitude;
    private String report_html;

    /**
     * Parameter order is result, diagnostic, error, longitude, latitude, report; the two Doubles,
     * or any of the four Strings, can be swapped without a compile error.
     */
    public PostResponse(String result,
                        String bayesian_diagnostic,
                        String error,
                        Double gps_longitude,
                        Double gps_latitude,
                        String report_html) {
        this.result = result;
        this.bayesian_diagnostic = bayesian_diagnostic;
        this.error = error;
        this.gps_longitude = gps_longitude;
        this.gps_latitude = gps_latitude;
        this.report_html = report_html;
    }

    public String getResult(){
        return this.result;
    }

    public String getBayesianDiagnostic(){
        return this.bayesian_diagnostic;
    }

    public String getError() {
        return this.error;
    }

    public Double getGpsLongitude() {
        return this.gps_longitude;
    }

    public Double getGpsLatitude() {
        return this.gps_latitude;
    }

    public String getReportHtml() {
        return this.report_html;
    }

    /**
     * report_html is not part of the string, and a null field prints as null.
     */
    public String toString(){
        return "PostResponse{" +
                "result=" + result +
                ", bayesian_diagnostic=" + bayesian_diagnostic +
                ", error=" + error +
                ", gps_longitude=" + gps_longitude +
                ", gps_latitude=" + gps_latitude +
                '}';
    }
}
