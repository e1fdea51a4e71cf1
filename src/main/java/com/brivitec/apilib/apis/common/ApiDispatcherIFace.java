package com.brivitec.apilib.apis.common;

/**
 * Sends one request described by its RequestParams. Results reach the params' ResponseCallback.
 */
public interface ApiDispatcherIFace<RequestType, ResponseType> {
    void dispatch(RequestParams<RequestType, ResponseType> params);
}
