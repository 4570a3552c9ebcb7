/*
 * Stand-in for WCDB (stubs/): an open database; it works over the framework's
 * android.database.sqlite.SQLiteDatabase, to which every call is handed on. It holds only the
 * members this project calls.
 *
 * This stand-in does not encrypt: the password given to SQLiteOpenHelper is ignored and the file
 * is a plain SQLite database. setAsyncCheckpointEnabled has no framework counterpart and is a
 * no-op (the framework checkpoints WAL itself).
 *
 * A listener set with setChangeListener is called after each insert, replace, update or delete
 * made through this object (not after execSQL), also inside a transaction that is later rolled
 * back. With rowIds true it gets the row ids: the new row's id for insert and replace, and for
 * update and delete the ids of the rows matching the where clause, read just before the change.
 * With rowIds false the arrays are empty.
 */
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;

public final class SQLiteDatabase {

    /** Makes the cursor a query returns from the framework cursor. */
    public interface CursorFactory {
        Cursor newCursor(android.database.Cursor cursor);
    }

    private static final long[] NO_IDS = new long[0];

    private final android.database.sqlite.SQLiteDatabase db;
    private final CursorFactory defaultFactory;
    private volatile SQLiteChangeListener changeListener;
    private volatile boolean changeRowIds;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, CursorFactory defaultFactory) {
        this.db = db;
        this.defaultFactory = defaultFactory;
    }

    android.database.sqlite.SQLiteDatabase framework() {
        return db;
    }

    public String getPath() {
        return db.getPath();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return wrap(defaultFactory, db.rawQuery(sql, selectionArgs));
    }

    /** editTable is not used. A null factory gives the default cursor. */
    public Cursor rawQueryWithFactory(CursorFactory factory, String sql, String[] selectionArgs, String editTable) {
        return wrap(factory != null ? factory : defaultFactory, db.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return wrap(defaultFactory, db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    /** The new row's id, or -1 on error. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long id = db.insert(table, nullColumnHack, values);
        notifyInsert(table, id);
        return id;
    }

    /** The new row's id, or -1 on error. */
    public long replace(String table, String nullColumnHack, ContentValues values) {
        long id = db.replace(table, nullColumnHack, values);
        notifyInsert(table, id);
        return id;
    }

    /** The new row's id; throws android.database.SQLException on error. */
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        long id = db.replaceOrThrow(table, nullColumnHack, values);
        notifyInsert(table, id);
        return id;
    }

    /** The number of rows changed. */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        long[] ids = idsBeforeChange(table, whereClause, whereArgs);
        int count = db.update(table, values, whereClause, whereArgs);
        SQLiteChangeListener listener = changeListener;
        if (listener != null && count > 0) {
            listener.onChange(this, getPath(), table, NO_IDS, ids, NO_IDS);
        }
        return count;
    }

    /** The number of rows deleted. */
    public int delete(String table, String whereClause, String[] whereArgs) {
        long[] ids = idsBeforeChange(table, whereClause, whereArgs);
        int count = db.delete(table, whereClause, whereArgs);
        SQLiteChangeListener listener = changeListener;
        if (listener != null && count > 0) {
            listener.onChange(this, getPath(), table, NO_IDS, NO_IDS, ids);
        }
        return count;
    }

    /** No-op: the framework database has no asynchronous checkpoint setting. */
    public void setAsyncCheckpointEnabled(boolean enabled) {
    }

    /** See the top comment. A null listener stops the calls. */
    public void setChangeListener(SQLiteChangeListener listener, boolean rowIds) {
        this.changeRowIds = rowIds;
        this.changeListener = listener;
    }

    private void notifyInsert(String table, long id) {
        SQLiteChangeListener listener = changeListener;
        if (listener != null && id != -1) {
            long[] ids = changeRowIds ? new long[]{id} : NO_IDS;
            listener.onChange(this, getPath(), table, ids, NO_IDS, NO_IDS);
        }
    }

    private long[] idsBeforeChange(String table, String whereClause, String[] whereArgs) {
        if (changeListener == null || !changeRowIds) {
            return NO_IDS;
        }
        String sql = "SELECT rowid FROM " + table
                + (whereClause == null || whereClause.isEmpty() ? "" : " WHERE " + whereClause);
        try (android.database.Cursor c = db.rawQuery(sql, whereArgs)) {
            long[] ids = new long[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                ids[i] = c.getLong(0);
            }
            return ids;
        }
    }

    private static Cursor wrap(CursorFactory factory, android.database.Cursor cursor) {
        return factory != null ? factory.newCursor(cursor) : new FrameworkCursor(cursor);
    }

    /** The default cursor: the framework cursor, unchanged. */
    private static final class FrameworkCursor extends CursorWrapper implements Cursor {
        FrameworkCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
