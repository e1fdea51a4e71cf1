package com.brivitec.storagelib.utils.dbclause;

/**
 * One condition of a SQL WHERE. Its toString gives the SQL text.
 */
public interface Clause {
    @Override
    String toString();
}
