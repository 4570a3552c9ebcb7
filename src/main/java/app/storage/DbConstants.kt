package app.storage

import android.util.Log
import app.config.SdkLogger
import com.tencent.wcdb.DatabaseErrorHandler
import com.tencent.wcdb.database.SQLiteDatabase

internal object DbConstants {

    @JvmField
    val DEFAULT_FLAGS = 0

    /**
     * Only logs; the corrupt file is neither deleted nor reopened here.
     */
    object CorruptionHandler : DatabaseErrorHandler {
        override fun onCorruption(dbObj: SQLiteDatabase?) {
            val msg = "database error ,but do nothing"
        if (SdkLogger.debugEnabled) Log.w("ERROR_HANDLER", msg)
        SdkLogger.traceLogger?.warn("ERROR_HANDLER", msg)
        }
    }
}
