/*
 * Holds shared database settings: a flags value of zero and a corruption handler.
 */
package app.storage

import app.config.Logger
import android.util.Log
import com.tencent.wcdb.DatabaseErrorHandler
import com.tencent.wcdb.database.SQLiteDatabase

internal object DbConstants {

    @JvmField
    val DEFAULT_FLAGS = 0

    object CorruptionHandler : DatabaseErrorHandler {
        /**
         * On corruption this only logs a warning and leaves the database file untouched.
         */
        override fun onCorruption(dbObj: SQLiteDatabase?) {
            val msg = "database error ,but do nothing"
        if (Logger.debugEnabled) Log.w("ERROR_HANDLER", msg)
        Logger.traceLogger?.warn("ERROR_HANDLER", msg)
        }
    }
}
