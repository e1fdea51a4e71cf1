/*
 * Carries the pulse time series for the anonymous PWA request. The constructor encodes the raw
 * series with ApiDispatcherUtils.encodeFileForServer, and the Builder only gathers the raw string
 * and passes it to that constructor.
 */
package com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;

public class PostRequest {
    String pulseTimeSeries;

    public PostRequest(String timeSeries) {
        // Encoding happens here, so the field always holds the encoded form. Callers and the
        // Builder must pass the unencoded series, or it will be encoded twice.
        pulseTimeSeries = ApiDispatcherUtils.encodeFileForServer(timeSeries);
    }

    public static final class Builder {
        private String pulseTimeSeries;

        public Builder() {
        }

        public Builder setPulseTimeSeries(String val) {
            pulseTimeSeries = val;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(pulseTimeSeries);
        }
    }
}
