/*
 * Stand-in for WCDB (stubs/): the listener set with SQLiteDatabase.setChangeListener; it works
 * over the database stand-in, which calls it after each insert, replace, update or delete made
 * through it (see SQLiteDatabase).
 */
package com.tencent.wcdb.database;

public interface SQLiteChangeListener {
    void onChange(SQLiteDatabase db, String dbName, String table,
                  long[] insertIds, long[] updateIds, long[] deleteIds);
}
