package com.brivitec.apilib.apis.common;

/**
 * The HTTP methods that ApiDispatcherUtils knows how to send.
 */
public enum HTTP_METHOD {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD
}
