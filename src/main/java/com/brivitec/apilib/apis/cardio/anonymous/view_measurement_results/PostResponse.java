/*
 * Result of a measurement lookup: a result string, a file payload and an HTML report, each set
 * once by the constructor and read through getters.
 */
package com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results;

public class PostResponse {
    private String result;
    private String file_payload;
    private String report_html;

    public PostResponse(String result,
                        String file_payload,
                        String report_html) {
        this.result = result;
        this.file_payload = file_payload;
        this.report_html = report_html;
    }

    public String getResult(){
        return this.result;
    }

    public String getFilePayload(){
        return this.file_payload;
    }

    public String getReportHtml() {
        return this.report_html;
    }

    /**
     * Only result and file_payload are printed; report_html is left out.
     */
    public String toString(){
        return "PostResponse{" +
                "result=" + result +
                ", file_payload=" + file_payload +
                '}';
    }
}
