/*
 * Holds a user group's identity and name read-only. There are no setters or constructors of its
 * own, so nothing in this library changes either field after creation.
 */
package com.brivitec.apilib.apis.auth.token;

import com.brivitec.apilib.apis.common.ServerResource;

/**
 * A user group as the server names it.
 */
public class ServerUserGroup implements ServerResource {
    private Long identity;
    private String name;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ServerUserGroup{" +
                "identity=" + identity +
                ", name='" + name + '\'' +
                '}';
    }
}
