/*
 * Loads rows of CITIC_THEME into ThemeRecord objects keyed by themeId and resName, leaving resData
 * null.
 */
package app.storage

import com.tencent.wcdb.database.SQLiteDatabase

/**
 * 主题数据表访问 - 查询主题数据表
 */
object ThemeAccess {
    val query = ThemeQuery()

    class ThemeQuery {
        /**
         * 查询主题数据库，返回 Map<themeId_resName, ThemeRecord>
         * @param sourceDb 源数据库
         */
        fun queryThemes(sourceDb: SQLiteDatabase?, selection: String?): MutableMap<String, ThemeRecord> {
            val themes = mutableMapOf<String, ThemeRecord>()
            // A null database gives an empty map.
            if (sourceDb == null)
                return themes

            // Every column is fetched, though only themeId, resName and hash are read.
            val cursor = sourceDb.query(
                "CITIC_THEME",  // 主题表名
                null, selection, null, null, null, null
            )
            cursor?.use {
                while (it.moveToNext()) {
                    val themeId = it.getString(it.getColumnIndex("themeId"))
                    val resName = it.getString(it.getColumnIndex("resName"))
                    val hash = it.getString(it.getColumnIndex("hash"))
                    // Theme "t1" and resource "bg" give key "t1_bg"; null parts are not filtered
                    // and appear as "null", and duplicate keys keep the last row.
                    themes[themeId + "_" + resName] = ThemeRecord(themeId, resName, null, hash)
                }
            }

            return themes
        }
    }
}
