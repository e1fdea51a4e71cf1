package com.brivitec.storagelib.utils.dbclause;

/**
 * Renders "<field> = <value>". Numbers stay unquoted; other values are quoted with single quotes
 * doubled; null gives NULL, which matches no row.
 */
public final class EqClause implements Clause {

    private final String field;
    private final Object value;

    public static EqClause Eq(String field, Object value) {
        return new EqClause(field, value);
    }

    public EqClause(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    static String literal(Object value) {
        if (value == null) return "NULL";
        if (value instanceof Number) return value.toString();
        return "'" + value.toString().replace("'", "''") + "'";
    }

    @Override
    public String toString() {
        return field + " = " + literal(value);
    }
}
