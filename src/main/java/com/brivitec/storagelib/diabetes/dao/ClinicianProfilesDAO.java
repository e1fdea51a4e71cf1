/*
 * Finds clinician profile rows that share any one identifier with a given profile description. The
 * private builder turns each identifier that is set into one or more clauses and ORs them into a
 * single where clause. getMatchingRows and getMatchingRow both pass that clause to the inherited
 * getRows and getRow, and getTableName tells BaseDAO which table they run against.
 */
package com.brivitec.storagelib.diabetes.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.Clause;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public abstract class ClinicianProfilesDAO extends BaseDAO<ClinicianProfileDbRow> {

    /*** MATCHING ROWS METHODS ***/

    private WhereClause getMatchingRowWhereClause(ClinicianProfileDbRowInfo rowInfo) {
        // Only identifiers that are set add clauses, so a lookup by e-mail alone produces just the
        // two e-mail clauses. With no identifier set, the joiner receives an empty array.
        ArrayList<Clause> clauses = new ArrayList<>();

        // A local id of zero or less counts as not set, so it never takes part in matching.
        if (rowInfo.getLocalId() > 0) clauses.add(EqClause.Eq("local_id", rowInfo.getLocalId()));
        if (rowInfo.getServerId() != null)
            clauses.add(EqClause.Eq("server_id", rowInfo.getServerId()));

        if (rowInfo.getUsername() != null) {
            // Each text identifier is checked in both local_data and server_data, so a row matches
            // whether the value was edited locally or came from the server. For example, username
            // "ann" adds two clauses.
            clauses.add(JsonFieldLikeClause.JsonLike("local_data", "username", rowInfo.getUsername()));
            clauses.add(JsonFieldLikeClause.JsonLike("server_data", "username", rowInfo.getUsername()));
        }

        if (rowInfo.getEmail() != null) {
            clauses.add(JsonFieldLikeClause.JsonLike("local_data", "email", rowInfo.getEmail()));
            clauses.add(JsonFieldLikeClause.JsonLike("server_data", "email", rowInfo.getEmail()));
        }

        if (rowInfo.getPhoneNumber() != null) {
            clauses.add(JsonFieldLikeClause.JsonLike("local_data", "phone_number", rowInfo.getPhoneNumber()));
            clauses.add(JsonFieldLikeClause.JsonLike("server_data", "phone_number", rowInfo.getPhoneNumber()));
        }

        // Because the clauses are ORed, a row matches when any single identifier matches, not when
        // all of them do.
        return WhereClause.Where(ClauseJoiner.Or(clauses.toArray(new Clause[clauses.size()])));
    }

    public List<ClinicianProfileDbRow> getMatchingRows(ClinicianProfileDbRowInfo rowInfo) {
        return getRows(getMatchingRowWhereClause(rowInfo));
    }

    public ClinicianProfileDbRow getMatchingRow(ClinicianProfileDbRowInfo rowInfo) {
        return getRow(getMatchingRowWhereClause(rowInfo));
    }

    /*** BASEDAO IMPLEMENTATION ***/

    @Override
    protected String getTableName() {
        return "clinician_profiles";
    }

}
