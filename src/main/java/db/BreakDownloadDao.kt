package db

import android.content.ContentValues
import android.content.Context
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteOpenHelper

/**
 * Keeps the breakpoint download records, one row per remote file URL (remoteFileId), in the
 * "breakDownload" table.
 */
class BreakDownloadDao(context: Context) {

    val dbHelper: SQLiteOpenHelper = object : SQLiteOpenHelper(context, DB_NAME, null, null, DB_VERSION, null) {
        override fun onCreate(db: SQLiteDatabase) {
            // remoteFileId is unique, so replace() overwrites the row of the same URL.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "remoteFileId TEXT UNIQUE, " +
                    "localFilePath TEXT, " +
                    "fileLength INTEGER DEFAULT 0, " +
                    "isDownloadDone INTEGER DEFAULT 0, " +
                    "time INTEGER)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    /** Deletes the record of the given URL. */
    fun removeRecord(remoteFileId: String): Int {
        return dbHelper.writableDatabase.delete(TABLE, "remoteFileId = ?", arrayOf(remoteFileId))
    }

    /** Marks the record of the given URL as done or not done. */
    fun updateDone(remoteFileId: String, done: Boolean): Int {
        val values = ContentValues()
        values.put("isDownloadDone", done)
        return dbHelper.writableDatabase.update(TABLE, values, "remoteFileId = ?", arrayOf(remoteFileId))
    }

    companion object {
        const val DB_NAME = "breakDownload.db"
        const val TABLE = "breakDownload"
        const val DB_VERSION = 1
    }
}
