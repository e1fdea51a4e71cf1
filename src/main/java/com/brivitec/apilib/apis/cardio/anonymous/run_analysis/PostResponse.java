/*
 * Reply to the Bayesian analysis request, carrying only an identity exposed through
 * ServerResource.
 */
package com.brivitec.apilib.apis.cardio.anonymous.run_analysis;

import com.brivitec.apilib.apis.common.ServerResource;

public class PostResponse implements ServerResource {
    Long identity;

    @Override
    public Long getIdentity() {
        return identity;
    }
}
