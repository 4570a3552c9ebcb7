/*
 * Declares the storage calls the rest of the app makes, where each call carries a CacheLevel
 * alongside the usual insert, update and query arguments, plus direct access to the underlying
 * WCDB database.
 */
package app.storage

import android.content.ContentValues
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.tencent.wcdb.Cursor
import com.tencent.wcdb.database.SQLiteDatabase

/**
 * Database operations that take a cache level.
 */
internal interface CherryDatabase {

    fun insert(table: String, values: ContentValues, cacheLevel: CacheLevel): Long

    fun update(
        table: String,
        where: String?,
        args: Array<out String>?,
        cacheLevel: CacheLevel,
    ): Long

    /**
     * Raw SQL variant: args fill the positional placeholders in sql, and a null Cursor may be
     * returned instead of a result.
     */
    fun query(
        sql: String,
        args: Array<out String>?,
        cacheLevel: CacheLevel,
    ): Cursor?

    fun query(
        table: String,
        columns: Array<String>?,
        where: String?,
        args: Array<out String>?,
        cacheLevel: CacheLevel,
    ): Cursor?

    fun getDatabase(): SQLiteDatabase?
}
