/*
 * Builds the three Room write adapters once from a table name, then runs each insert, update and
 * delete in its own transaction. Query results are read back into fresh rows from the factory. The
 * column order is shared by bindColumns, the SQL strings and readRow, so a column added to one
 * must be added to all. Reads close their cursor in finally, even when mapping a row throws.
 */
package com.brivitec.storagelib.core;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Room statements behind BaseDAO, the same for every table: each table has the columns
 * local_id (autoincrement key), server_id, local_data, server_data and metadata. Each DAO _Impl
 * delegates its BaseDAO methods here.
 */
public class RoomDaoHelper<T extends BaseTable<?, ?, ?>> {

    /**
     * Makes an empty row; its public fields are then filled from the columns.
     */
    public interface RowFactory<T> {
        T newRow();
    }

    private final RoomDatabase __db;
    /**
     * Called once for each row read. Each call must return a new object, because getRows keeps
     * every row it fills.
     */
    private final RowFactory<T> rowFactory;
    private final EntityInsertionAdapter<T> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<T> __deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<T> __updateAdapter;

    public RoomDaoHelper(RoomDatabase __db, final String tableName, RowFactory<T> rowFactory) {
        this.__db = __db;
        this.rowFactory = rowFactory;
        // A local_id of 0 is bound as NULL through nullif, so SQLite picks a new id; any other id
        // replaces that row.
        this.__insertionAdapter = new EntityInsertionAdapter<T>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `" + tableName + "`(`local_id`,`server_id`,`local_data`,`server_data`,`metadata`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, T value) {
                stmt.bindLong(1, value.localId);
                // Slots 2 to 5 follow the insert column list: server_id, local_data, server_data,
                // metadata.
                bindColumns(stmt, 2, value);
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<T>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `" + tableName + "` WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, T value) {
                // A local_id that matches nothing deletes no rows and raises no error.
                stmt.bindLong(1, value.localId);
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<T>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure undo this statement and throw.
                return "UPDATE OR ABORT `" + tableName + "` SET `server_id` = ?,`local_data` = ?,`server_data` = ?,`metadata` = ? WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, T value) {
                // The four data columns take slots 1 to 4, and local_id goes last at 5 for the
                // WHERE clause.
                bindColumns(stmt, 1, value);
                stmt.bindLong(5, value.localId);
            }
        };
    }

    private static void bindColumns(SupportSQLiteStatement stmt, int first, BaseTable<?, ?, ?> value) {
        // serverId is a nullable Long, so null is bound as SQL NULL rather than unboxed into
        // bindLong, which would throw.
        if (value.serverId == null) stmt.bindNull(first);
        else stmt.bindLong(first, value.serverId);
        bindString(stmt, first + 1, value.localData);
        bindString(stmt, first + 2, value.serverData);
        bindString(stmt, first + 3, value.metadata);
    }

    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) stmt.bindNull(index);
        else stmt.bindString(index, value);
    }

    public long insert(T row) {
        __db.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // insert back.
            long _result = __insertionAdapter.insertAndReturnId(row);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    public void update(T row) {
        __db.beginTransaction();
        try {
            __updateAdapter.handle(row);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void delete(T row) {
        __db.beginTransaction();
        try {
            __deletionAdapter.handle(row);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public List<T> getRows(SupportSQLiteQuery query) {
        final Cursor _cursor = __db.query(query);
        try {
            // The list is sized from getCount, so a 3-row cursor gives capacity 3. An empty result
            // returns an empty list, never null.
            final List<T> _result = new ArrayList<T>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readRow(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    public T getRow(SupportSQLiteQuery query) {
        final Cursor _cursor = __db.query(query);
        try {
            // Rows after the first are ignored.
            return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
            _cursor.close();
        }
    }

    public int execForInt(SupportSQLiteQuery query) {
        final Cursor _cursor = __db.query(query);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
        }
    }

    private T readRow(Cursor _cursor) {
        final T _item = rowFactory.newRow();
        // This index is looked up once because it serves both the NULL check and the read.
        final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("server_id");
        // getColumnIndexOrThrow throws when the query did not select that column, so each query
        // passed here must select all five columns.
        _item.localId = _cursor.getInt(_cursor.getColumnIndexOrThrow("local_id"));
        _item.serverId = _cursor.isNull(_cursorIndexOfServerId) ? null : _cursor.getLong(_cursorIndexOfServerId);
        // getString returns null for a NULL column, so null text comes back as null.
        _item.localData = _cursor.getString(_cursor.getColumnIndexOrThrow("local_data"));
        _item.serverData = _cursor.getString(_cursor.getColumnIndexOrThrow("server_data"));
        _item.metadata = _cursor.getString(_cursor.getColumnIndexOrThrow("metadata"));
        return _item;
    }
}
