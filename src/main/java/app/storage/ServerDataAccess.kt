/*
 * Loads data_key and hash from CITIC_SERVER_DATA into ServerDataRecord objects keyed by data_key,
 * leaving dataValue null.
 */
package app.storage

import com.tencent.wcdb.database.SQLiteDatabase

/**
 * 后台数据表访问 - 查询后台数据表
 */
object ServerDataAccess {
    val query = ServerDataQuery()

    class ServerDataQuery {
        /**
         * 查询后台数据库，返回 Map<dataKey, ServerDataRecord>
         * @param sourceDb 源数据库
         */
        fun queryServerData(sourceDb: SQLiteDatabase?, selection: String?): MutableMap<String, ServerDataRecord> {
            val serverDatas = mutableMapOf<String, ServerDataRecord>()
            // A null database gives an empty map rather than an exception.
            if (sourceDb == null)
                return serverDatas

            // Only data_key and hash are selected, so the stored values are not read and dataValue
            // stays null in each record.
            val cursor = sourceDb.query(
                "CITIC_SERVER_DATA",  // 后台数据表名
                arrayOf("data_key", "hash"),
                selection,
                null, null, null, null
            )
            cursor?.use {
                while (it.moveToNext()) {
                    val dataKey = it.getString(it.getColumnIndex("data_key"))
                    val hash = it.getString(it.getColumnIndex("hash"))
                    // Rows with a null key or hash are skipped, and a repeated key keeps the last
                    // row read.
                    if (dataKey != null && hash != null)
                        serverDatas[dataKey] = ServerDataRecord(dataKey, null, hash)
                }
            }

            return serverDatas
        }
    }
}
