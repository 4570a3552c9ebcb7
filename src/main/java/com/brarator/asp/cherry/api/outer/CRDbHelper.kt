/*
 * Base class for encrypted WCDB databases: every subclass opens with a key from
 * `DbUtil.deriveKey()` as bytes and the shared handler below.
 */
package com.brarator.asp.cherry.api.outer

import android.content.Context
import com.tencent.wcdb.DatabaseErrorHandler
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteOpenHelper
import app.storage.DbUtil

abstract class CRDbHelper(context: Context, name: String, version: Int)
    : SQLiteOpenHelper(context, name, DbUtil.deriveKey().toByteArray(), null, version, ERROR_HANDLER)

/**
 * Overrides only the corruption callback and leaves it empty, so corruption reports produce no
 * action here.
 */
val ERROR_HANDLER = object : DatabaseErrorHandler {
    override fun onCorruption(dbObj: SQLiteDatabase?) {
        // don't care
    }
}
