/*
 * Carries the six values one API call needs, from the code that builds the call to a dispatcher.
 * Builder collects them one setter at a time, and build passes all six to the public constructor.
 * The resulting object has only getters and final fields, so none of its references can be swapped
 * after construction. Nothing is checked here: any value left unset reaches the dispatcher as
 * null.
 */
package com.brivitec.apilib.apis.common;

/**
 * Everything one API call needs: method, URL, body, token, the class to parse the reply into and
 * the callback that receives it. Build it with {@link Builder}.
 */
public class RequestParams<RequestType, ResponseType> {
    private final HTTP_METHOD method;
    private final String url;
    private final RequestType request;
    private final ResponseCallback<ResponseType> responseCallback;
    /**
     * Passing the Class object makes ResponseType known at run time, which Java's type erasure
     * would otherwise hide from the code that parses the reply.
     */
    private final Class<ResponseType> responseTypeClass;
    private final String token;

    public RequestParams(HTTP_METHOD method, String url, RequestType request, ResponseCallback<ResponseType> responseCallback, Class<ResponseType> responseTypeClass, String token) {
        this.method = method;
        this.url = url;
        this.request = request;
        this.responseCallback = responseCallback;
        this.responseTypeClass = responseTypeClass;
        this.token = token;
    }

    public HTTP_METHOD getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public RequestType getRequest() {
        return request;
    }

    public ResponseCallback<ResponseType> getResponseCallback() {
        return responseCallback;
    }

    public Class<ResponseType> getResponseTypeClass() {
        return responseTypeClass;
    }

    /**
     * Null or empty when the call goes without an Authorization header.
     */
    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Leaves out the token and the callback, so printing these params does not show the token.
        return "RequestParams{" +
                "method=" + method +
                ", url='" + url + '\'' +
                ", request=" + request +
                ", responseTypeClass=" + responseTypeClass +
                '}';
    }

    /**
     * Each setter returns this for chaining. build may be called more than once, and each call
     * yields a new RequestParams that shares the same request and callback objects.
     */
    public static class Builder<RequestType, ResponseType> {
        private HTTP_METHOD method;
        private String url;
        private RequestType request;
        private ResponseCallback<ResponseType> responseCallback;
        private Class<ResponseType> responseTypeClass;
        private String token;

        public Builder<RequestType, ResponseType> setMethod(HTTP_METHOD method) {
            this.method = method;
            return this;
        }

        public Builder<RequestType, ResponseType> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<RequestType, ResponseType> setRequest(RequestType request) {
            this.request = request;
            return this;
        }

        public Builder<RequestType, ResponseType> setResponseCallback(ResponseCallback<ResponseType> responseCallback) {
            this.responseCallback = responseCallback;
            return this;
        }

        public Builder<RequestType, ResponseType> setResponseTypeClass(Class<ResponseType> responseTypeClass) {
            this.responseTypeClass = responseTypeClass;
            return this;
        }

        public Builder<RequestType, ResponseType> setToken(String token) {
            this.token = token;
            return this;
        }

        public RequestParams<RequestType, ResponseType> build() {
            return new RequestParams<>(method, url, request, responseCallback, responseTypeClass, token);
        }
    }
}
