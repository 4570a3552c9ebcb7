/*
 * Loads the name and hash of each row in CITIC_CHERRY_IMAGE into ImageRecord objects keyed by
 * name, leaving data null.
 */
package app.storage

import com.tencent.wcdb.database.SQLiteDatabase

/**
 * 图片数据表访问 - 查询图片数据表
 */
object ImageAccess {
    val query = ImageQuery()

    class ImageQuery {
        /**
         * 查询图片数据库，返回 Map<name, ImageRecord>
         * @param sourceDb 源数据库
         */
        fun queryImages(sourceDb: SQLiteDatabase?, selection: String?): MutableMap<String, ImageRecord> {
            val images = mutableMapOf<String, ImageRecord>()
            // A null database gives an empty map.
            if (sourceDb == null)
                return images

            // Only name and hash are selected, so the image bytes are never read here.
            val cursor = sourceDb.query(
                "CITIC_CHERRY_IMAGE",  // 图片表名
                arrayOf("name", "hash"),
                selection,
                null, null, null, null
            )
            cursor?.use {
                while (it.moveToNext()) {
                    val name = it.getString(it.getColumnIndex("name"))
                    val hash = it.getString(it.getColumnIndex("hash"))
                    // Rows with a null name or hash are skipped, and a repeated name keeps the
                    // last row read.
                    if (name != null && hash != null)
                        images[name] = ImageRecord(name, null, hash)
                }
            }

            return images
        }
    }
}
