/*
 * Stand-in for WCDB (stubs/): opens a database by name and creates or upgrades it; it works over
 * the framework's android.database.sqlite.SQLiteOpenHelper, whose onConfigure, onCreate and
 * onUpgrade calls are handed on to this class's with the database stand-in.
 *
 * This stand-in does not encrypt: the password and cipher spec are accepted and ignored, and the
 * file is a plain SQLite database.
 */
package com.tencent.wcdb.database;

import android.content.Context;

import com.tencent.wcdb.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private final SQLiteDatabase.CursorFactory factory;
    private SQLiteDatabase database;

    /** password is ignored; factory (may be null) makes the cursors of the opened database. */
    public SQLiteOpenHelper(Context context, String name, byte[] password,
                            SQLiteDatabase.CursorFactory factory, int version,
                            DatabaseErrorHandler errorHandler) {
        this(context, name, password, null, factory, version, errorHandler);
    }

    /** password and cipher are ignored; factory (may be null) makes the cursors. */
    public SQLiteOpenHelper(Context context, String name, byte[] password, SQLiteCipherSpec cipher,
                            SQLiteDatabase.CursorFactory factory, int version,
                            final DatabaseErrorHandler errorHandler) {
        this.factory = factory;
        android.database.DatabaseErrorHandler frameworkHandler = errorHandler == null ? null
                : db -> errorHandler.onCorruption(new SQLiteDatabase(db, factory));
        this.helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version, frameworkHandler) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    /** Takes effect at the next open if the database is not open yet. */
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    /** Called on every open, before onCreate or onUpgrade. Does nothing by default. */
    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * One stand-in per open framework database, so that what onConfigure sets on it (a change
     * listener) is still there on the database that getWritableDatabase returns.
     */
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.framework() != db) {
            database = new SQLiteDatabase(db, factory);
        }
        return database;
    }
}
