/*
 * One shared Runnable that does nothing, for callbacks that have no work to do.
 */
package com.brivitec.storagelib.utils;

public class RunnableUtils {

    public static final Runnable DO_NOTHING = () -> {
    };
}
