package com.brivitec.apilib.apis.common;

/**
 * A record the server keeps and names by its identity.
 */
public interface ServerResource {
    Long getIdentity();
}
