/*
 * Builds a SQL "!=" condition from a field name and an int, which goes in unquoted: NotEq("state",
 * 2) renders "state != 2".
 */
package com.brivitec.storagelib.utils.dbclause;

/**
 * Renders "<field> != <value>".
 */
public final class NotEqClause implements Clause {

    private final String field;
    private final int value;

    public static NotEqClause NotEq(String field, int value) {
        return new NotEqClause(field, value);
    }

    public NotEqClause(String field, int value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public String toString() {
        return field + " != " + value;
    }
}
