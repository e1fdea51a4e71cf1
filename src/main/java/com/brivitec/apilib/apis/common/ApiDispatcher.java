package com.brivitec.apilib.apis.common;

/**
 * The production dispatcher: the call is enqueued and returns at once, and the callbacks run on
 * OkHttp's worker threads, not the UI thread.
 */
public class ApiDispatcher<RequestType, ResponseType> implements ApiDispatcherIFace<RequestType, ResponseType> {

    public ApiDispatcher() {
    }

    @Override
    public void dispatch(RequestParams<RequestType, ResponseType> params) {
        ApiDispatcherUtils.invokeApiAsync(params);
    }
}
