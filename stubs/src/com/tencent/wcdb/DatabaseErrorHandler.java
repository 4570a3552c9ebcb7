/*
 * Stand-in for WCDB (stubs/): the corruption callback given to
 * com.tencent.wcdb.database.SQLiteOpenHelper; it works over the framework's
 * android.database.DatabaseErrorHandler, which the helper stand-in forwards here. Since a handler
 * is then set, the framework no longer deletes a corrupt file by itself.
 */
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
