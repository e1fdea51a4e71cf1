/*
 * Builds an SQL boolean expression by joining the text of several Clause objects with AND or OR.
 * The static And and Or factories take either varargs or a collection and fix the operator. The
 * text is only produced when toString is called, which asks each child for its own toString, so
 * nested joiners render as nested parenthesised groups.
 */
package com.brivitec.storagelib.utils.dbclause;

import java.util.Collection;

public class ClauseJoiner implements Clause {
    public static ClauseJoiner And(Clause... clauses) {
        return new ClauseJoiner(OP.AND, clauses);
    }

    public static ClauseJoiner And(Collection<Clause> clauses) {
        return new ClauseJoiner(OP.AND, clauses.toArray(new Clause[clauses.size()]));
    }

    public static ClauseJoiner Or(Clause... clauses) {
        return new ClauseJoiner(OP.OR, clauses);
    }

    public static ClauseJoiner Or(Collection<Clause> clauses) {
        return new ClauseJoiner(OP.OR, clauses.toArray(new Clause[clauses.size()]));
    }

    /**
     * Accepts only JsonFieldLikeClause values and joins them with AND.
     */
    public ClauseJoiner(JsonFieldLikeClause... clauses) {
        this(OP.AND, clauses);
    }

    public enum OP {
        AND,
        OR;

        @Override
        public String toString() {
            switch (this) {
                case AND:
                    // Spaces on both sides keep the operator from running into the neighbouring
                    // clause text.
                    return " AND ";
                case OR:
                    return " OR ";
                default:
                    return "";
            }
        }
    }

    private OP op;

    public ClauseJoiner(OP op, Clause... clauses) {
        this.clauses = clauses;
        this.op = op;
    }

    private Clause[] clauses;

    @Override
    public String toString() {
        if (clauses == null || clauses.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        // One clause is returned bare, while two or more are wrapped, so Or(a, b) gives (a OR b)
        // and stays grouped inside an outer AND.
        if (clauses.length > 1)
            sb.append("(");
        sb.append(clauses[0].toString());
        for (int i = 1; i < clauses.length; i++) {
            sb.append(op.toString()).append(clauses[i].toString());
        }
        if (clauses.length > 1)
            sb.append(")");
        return sb.toString();
    }
}
