/*
 * Reads every column of CITIC_CUSTOM_DATA from a WCDB database into CustomDataRecord objects
 * through the shared reader instance. Each record's data stays null, because only appId, name,
 * time and hash are read.
 */
package app.storage

import com.tencent.wcdb.database.SQLiteDatabase

/**
 * 自定义数据表访问 - 查询自定义数据表
 */
object CustomDataAccess {
    val reader = CustomDataQuery()

    class CustomDataQuery {
        fun queryCustomData(database: SQLiteDatabase?, selection: String?): Map<String, CustomDataRecord> {
            val customDatas = mutableMapOf<String, CustomDataRecord>()
            // A null database gives an empty map rather than an exception.
            if (database == null) return customDatas

            // No selection arguments are passed, so the selection must be a complete clause
            // without placeholders; null selects every row.
            val cursor = database.query(
                "CITIC_CUSTOM_DATA",
                null,
                selection,
                null,
                null,
                null,
                null
            )
            cursor?.use {
                while (it.moveToNext()) {
                    val appId = it.getString(it.getColumnIndex("appId"))
                    val name = it.getString(it.getColumnIndex("name"))
                    val time = it.getString(it.getColumnIndex("time"))
                    val hash = it.getString(it.getColumnIndex("hash"))
                    // The key joins appId and name with an underscore, e.g. "a1" and "logo" give
                    // "a1_logo"; a null part appears as "null", and a later row with the same key
                    // replaces an earlier one.
                    customDatas[appId + "_" + name] = CustomDataRecord(appId, name, null, time, hash)
                }
            }
            return customDatas
        }
    }
}
