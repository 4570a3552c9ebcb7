/*
 * Stand-in for WCDB (stubs/): the cursor made by FACTORY for rawQueryWithFactory; it works over
 * the framework cursor that android.database.sqlite returns (a windowed cursor, not a direct
 * one), which it wraps unchanged.
 */
package com.tencent.wcdb.database;

import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;

public class SQLiteDirectCursor extends CursorWrapper implements Cursor {

    public static final SQLiteDatabase.CursorFactory FACTORY = SQLiteDirectCursor::new;

    private SQLiteDirectCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
