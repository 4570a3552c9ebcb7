/*
 * Reads the stored manifest MD5 string from the local database. It creates the database wrapper
 * and caches it on first use. The application context must be set beforehand, or the call throws.
 * It returns an empty string unless exactly one matching row exists.
 */
package app.handshake

import app.config.Logger
import android.content.Context
import android.util.Log

import com.brarator.asp.cherry.api.enums.CacheLevel

import java.util.Objects

import app.core.AppContextHolder
import app.storage.NetworkConfInterceptor as DatabaseWrapper
import app.storage.DbUtil

object ManifestMd5Reader {
    fun getManifestMd5(): String {
        val context: Context =
            AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        Objects.requireNonNull(
            context, "u should init first"
        )
        // The wrapper is stored in DbUtil.database, so later calls reuse it instead of
        // constructing a new one.
        val database = DbUtil.database
        val database1 = if (database == null) {
            DatabaseWrapper(context).also {
                DbUtil.database = it
                if (Logger.debugEnabled) {
                    Log.d(
                        "--db--",
                        "获取数据库对象"
                    )
                }
                Logger.traceLogger?.debug(
                    "--db--",
                    "获取数据库对象"

                )

            }
        } else {
            database
        }
        // The selection matches the single key row, and its value is read from the data_value
        // column.
        val cursor = database1?.query(
            "CITIC_SERVER_DATA",
            null,
            "data_key = 'db_manifest_md5_key'",
            null,
            CacheLevel.ALL
        )
        if (Logger.debugEnabled) {
            Log.d(
                "查询数据库中resource数量==",
                "" + cursor?.count

            )
        }
        Logger.traceLogger?.debug(
            "查询数据库中resource数量==",
            cursor?.count.toString()

        )
        var value = ""
        // Zero rows and several rows both give an empty string. The cursor is closed in either
        // branch.
        if (cursor != null && cursor.count == 1) {
            if (cursor.moveToNext()) {
                value =
                    cursor.getString(cursor.getColumnIndex("data_value"))
            }
            cursor.close()
        } else if (cursor != null) {
            cursor.close()
        }

        return value
    }
}
