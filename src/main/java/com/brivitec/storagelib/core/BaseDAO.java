/*
 * Builds SELECT statements for one table from the subclass's table name, and from WhereClause or
 * EqClause objects where a filter is needed. Each query is handed to the abstract runners, which
 * subclasses implement to return rows, a single row or an int. Lookups by local id, lookups by
 * server id, row count, all rows and clause-filtered reads all follow this path. Subclasses also
 * supply delete, update and insert.
 */
package com.brivitec.storagelib.core;

import android.arch.persistence.db.SimpleSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.util.Log;

import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.List;

/**
 * Parent access and retrieval for rows in the DB
 *
 * @param <EntType> The type of the row objects being accessed
 */
public abstract class BaseDAO<EntType>
{
    private static final String TAG = "BaseDAO";
    protected abstract List<EntType> getRows(SupportSQLiteQuery query);
    protected abstract EntType getRow(SupportSQLiteQuery query);
    protected abstract int execForInt(SupportSQLiteQuery query);
    protected abstract String getTableName();

    public abstract void delete(EntType row);
    public abstract void update(EntType row);
    public abstract long insert(EntType row);

    public EntType getRowWithLocalId(int localId)
    {
        // The clause text is concatenated straight into the SQL, so how the id appears in the
        // query depends on how EqClause renders it.
        return getRow(new SimpleSQLiteQuery("SELECT * FROM " + getTableName() + " " + WhereClause.Where(EqClause.Eq(BaseTable.LOCAL_ID_COL, localId))));
    }

    public EntType getRowWithServerId(Long serverId)
    {
        // The boxed serverId is passed to EqClause as is, including when it is null.
        return getRow(new SimpleSQLiteQuery("SELECT * FROM " + getTableName() + " " + WhereClause.Where(EqClause.Eq(BaseTable.SERVER_ID_COL, serverId))));
    }

    public int count()
    {
        // COUNT(*) yields a single integer, which execForInt returns.
        return execForInt(new SimpleSQLiteQuery("SELECT COUNT(*) FROM " + getTableName()));
    }

    public List<EntType> getAllRows()
    {
        return getRows(new SimpleSQLiteQuery("SELECT * FROM " + getTableName()));
    }

    public List<EntType> getRows(WhereClause clause)
    {
        // The exact SQL is logged at verbose level before it runs.
        Log.v(TAG, "SELECT * FROM " + getTableName() + " " + clause);
        return getRows(new SimpleSQLiteQuery("SELECT * FROM " + getTableName() + " " + clause));
    }

    public EntType getRow(WhereClause clause)
    {
        // setLimit changes the caller's clause object, so the limit of 1 stays on it if the caller
        // reuses that clause later.
        clause.setLimit(1);
        Log.v(TAG, "SELECT * FROM " + getTableName() + " " + clause);
        return getRow(new SimpleSQLiteQuery("SELECT * FROM " + getTableName() + " " + clause));
    }
}
