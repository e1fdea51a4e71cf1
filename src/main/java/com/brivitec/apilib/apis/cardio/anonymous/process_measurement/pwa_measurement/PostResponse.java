/*
 * Holds the server's reply to the PWA request, which is a single identity value.
 */
package com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement;

import com.brivitec.apilib.apis.common.ServerResource;

public class PostResponse implements ServerResource{
    Long identity;

    public Long getIdentity() {
        return identity;
    }
}
