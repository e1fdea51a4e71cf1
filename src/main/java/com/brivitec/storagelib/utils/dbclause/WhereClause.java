/*
 * Renders a WHERE clause that ANDs its clauses through ClauseJoiner and may append a LIMIT. A
 * limit of zero or below adds no LIMIT, and the Where overloads without a LimitClause use
 * Limit(0).
 */
package com.brivitec.storagelib.utils.dbclause;

import java.util.List;

public class WhereClause {
    private int limit;

    public static LimitClause Limit(int limit) {
        return new LimitClause(limit);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    private WhereClause(LimitClause limit, Clause... clauses) {
        this.clauses = clauses;
        this.limit = limit.limit;
    }

    public static WhereClause Where(Clause... clauses) {
        return new WhereClause(Limit(0), clauses);
    }

    public static WhereClause Where(List<Clause> clauses) {
        return Where(clauses.toArray(new Clause[clauses.size()]));
    }

    public static WhereClause Where(LimitClause limit, Clause... clauses) {
        return new WhereClause(limit, clauses);
    }

    /**
     * Wraps the limit so the Where overload can tell it apart from the clause varargs.
     */
    private static class LimitClause {
        private LimitClause(int limit) {
            this.limit = limit;
        }

        private int limit;
    }

    private Clause[] clauses;

    @Override
    public String toString() {
        // With no clauses the result is empty, and any limit is dropped with it.
        if (clauses == null || clauses.length == 0) return "";
        // Where(Limit(10), a, b) gives WHERE (a AND b) LIMIT 10.
        return "WHERE " + ClauseJoiner.And(clauses) + (limit > 0 ? " LIMIT " + limit : "");
    }
}
