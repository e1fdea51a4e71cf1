package com.brivitec.storagelib.utils.dbclause;

/**
 * Matches one key/value inside a JSON text column with two LIKE patterns.
 */
public final class JsonFieldLikeClause<T> implements Clause {

    private String jsonField;
    private T value;
    private String field;

    public static <T> JsonFieldLikeClause JsonLike(String field, String jsonField, T value) {
        return new JsonFieldLikeClause<T>(field, jsonField, value);
    }

    public JsonFieldLikeClause(String field, String jsonField, T value) {
        this.jsonField = jsonField;
        this.field = field;
        this.value = value;
    }

    private String escape(String value) {
        // Single quotes are doubled for the SQL literal. '^', '%' and '_' get the '^' prefix that
        // ESCAPE '^' expects, and '"' gets the backslash JSON stores before it. For example,
        // it's 5% becomes it''s 5^%.
        return value.replace("^", "^^").replace("'", "''").replace("\"", "\\\"")
                .replace("%", "^%").replace("_", "^_");
    }

    private String likeStr() {
        // Numbers and booleans stay unquoted, as JSON writes them. Anything else is quoted and
        // escaped. A null value throws NullPointerException.
        if (value instanceof Number) {
            return "\"" + jsonField + "\":" + value;
        }
        if (value instanceof Boolean) {
            String str = ((Boolean) value).booleanValue() ? "true" : "false";
            return "\"" + jsonField + "\":" + str;
        }
        return "\"" + jsonField + "\":\"" + escape(value.toString()) + "\"";
    }

    /**
     * returns {@code (<field> LIKE '%"<json field>":<value>,%'
     * ESCAPE '^' OR <field> LIKE '%"<json field>":<value>}%'
     * ESCAPE '^') }, where string values are quoted and escaped
     */
    @Override
    public String toString() {
        // The value must be followed by ',' or '}', so "id":1 does not match "id":12. No space is
        // allowed after the colon.
        return "(" + field + " LIKE '%" + likeStr() + ",%' ESCAPE '^'"
                + " OR " + field + " LIKE '%" + likeStr() + "}%' ESCAPE '^')";
    }
}
