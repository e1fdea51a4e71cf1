/*
 * Finds patient profile rows that share any one identifier with a given profile. The clause
 * builder accepts any PatientProfileIface and ORs together equality checks on local and server ids
 * with JSON-field checks on username, email and phone number in both data columns. getMatchingRows
 * and getMatchingRow pass the result to the inherited row queries, and the nested exceptions give
 * callers distinct types for identifier conflicts.
 */
package com.brivitec.storagelib.diabetes.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.dbclause.Clause;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public abstract class PatientProfilesDAO extends BaseDAO<PatientProfileDbRow> {

    /*** MATCHING ROWS METHODS ***/

    private WhereClause getMatchingRowWhereClause(PatientProfileIface rowInfo) {
        // Clauses are added only for identifiers that are set. A local id must be positive and the
        // other identifiers non-null to count.
        ArrayList<Clause> clauses = new ArrayList<>();

        if (rowInfo.getLocalId() > 0) clauses.add(EqClause.Eq("local_id", rowInfo.getLocalId()));
        if (rowInfo.getServerId() != null)
            clauses.add(EqClause.Eq("server_id", rowInfo.getServerId()));

        // Both local_data and server_data are searched, so one username yields two alternative
        // clauses.
        if (rowInfo.getUsername() != null) {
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

        // The OR join means a single matching identifier is enough to select a row.
        return WhereClause.Where(ClauseJoiner.Or(clauses.toArray(new Clause[clauses.size()])));
    }

    /**
     * Takes the concrete row info type, while getMatchingRow accepts any PatientProfileIface. Both
     * go through the same clause builder.
     */
    public List<PatientProfileDbRow> getMatchingRows(PatientProfileDbRowInfo rowInfo) {
        return getRows(getMatchingRowWhereClause(rowInfo));
    }

    public PatientProfileDbRow getMatchingRow(PatientProfileIface rowInfo) {
        return getRow(getMatchingRowWhereClause(rowInfo));
    }

    /*** BASEDAO IMPLEMENTATION ***/

    @Override
    protected String getTableName() {
        return "patient_profiles";
    }

    /*** OTHER ***/

    public static class UserNameAlreadyTaken extends RuntimeException {
    }

    /**
     * Like the other two exceptions, this carries no message or fields, so a caller can tell the
     * conflict only by its type.
     */
    public static class EmailAlreadyTaken extends RuntimeException {
    }

    public static class PhoneNumberAlreadyTaken extends RuntimeException {
    }
}
