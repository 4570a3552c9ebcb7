/*
 * Stand-in for WCDB (stubs/): the Room database type that gives access to the database
 * underneath; it works over androidx.sqlite's SupportSQLiteDatabase. WCDBOpenHelperFactory hands
 * out framework databases (androidx.sqlite.db.framework), never one of these, so a check
 * "is WCDBDatabase" is false here and callers take their SupportSQLiteDatabase path.
 */
package com.tencent.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tencent.wcdb.database.SQLiteDatabase;

public abstract class WCDBDatabase implements SupportSQLiteDatabase {

    public abstract SQLiteDatabase getInnerDatabase();
}
