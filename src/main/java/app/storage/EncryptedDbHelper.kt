/*
 * Opens an encrypted WCDB database keyed by the passphrase bytes, creates its tables from
 * TableSchemas on first open and migrates older versions. After both creation and upgrade it saves
 * RepairKit master info beside the file so the schema backup matches the current tables. Each
 * connection is configured with asynchronous checkpoints and a listener that logs the row ids of
 * every insert, update and delete.
 */
package app.storage

import app.config.Logger
import android.content.Context
import android.util.Log
import com.tencent.wcdb.database.SQLiteChangeListener
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteOpenHelper
import com.tencent.wcdb.repair.RepairKit

internal class EncryptedDbHelper(
    context: Context,
    dbName: String,
    val passphrase: String,
    version: Int
) : SQLiteOpenHelper(context, dbName, passphrase.toByteArray(), null, null, version, DbConstants.CorruptionHandler) {

    /**
     * Collects row ids per change type and logs them one label per line.
     */
    private class ChangeLogListener : SQLiteChangeListener {
        private val builder = StringBuilder()

        override fun onChange(
            db: SQLiteDatabase,
            dbName: String,
            table: String,
            insertIds: LongArray,
            updateIds: LongArray,
            deleteIds: LongArray,
        ) {
        val msg = "onChange called: dbName = $dbName, table = $table"
        if (Logger.debugEnabled) Log.i("CherryDbHelper", msg)
        Logger.traceLogger?.info("CherryDbHelper", msg)
            logIds("INSERT", insertIds)
            logIds("UPDATE", updateIds)
            logIds("DELETE", deleteIds)
        }

        private fun logIds(label: String, ids: LongArray) {
            builder.append(label).append(": ")
            ids.forEach { builder.append(it).append(", ") }
            val msg = builder.toString()
        if (Logger.debugEnabled) Log.i("CherryDbHelper", msg)
        Logger.traceLogger?.info("CherryDbHelper", msg)
            // The builder is reused across calls, so clearing it keeps each logged line limited to
            // a single label's ids.
            builder.clear()
        }
    }

    override fun onConfigure(db: SQLiteDatabase) {
        // Checkpointing runs asynchronously instead of blocking the thread that commits.
        db.setAsyncCheckpointEnabled(true)
        db.setChangeListener(
            ChangeLogListener(),
            true,
        )
    }

    override fun onCreate(db: SQLiteDatabase) {
        if (Logger.debugEnabled) Log.i("CherryDbHelper", "Creating new encrypted database.")
        Logger.traceLogger?.info("CherryDbHelper", "Creating new encrypted database.")
        TableSchemas.createStatements.forEach { db.execSQL(it) }
        // Stores a master info backup at the database path plus "-mbak", encrypted with the same
        // passphrase, so RepairKit can recover the schema if the file is damaged.
        RepairKit.MasterInfo.save(
            db,
            db.path + "-mbak",
            passphrase.toByteArray(),
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val msg = String.format(
            "Upgrading database from version %d to version %d.",
            oldVersion,
            newVersion,
        )
    if (Logger.debugEnabled) Log.i("CherryDbHelper", msg)
    Logger.traceLogger?.info("CherryDbHelper", msg)
        // Do the upgrade.
        if (!hasColumn(db, "message", "sender")) {
            db.execSQL(
                "ALTER TABLE message ADD COLUMN sender TEXT;"
            )
        }

        // Resaved after migration so the backup reflects the added column.
        RepairKit.MasterInfo.save(db, db.path + "-mbak", passphrase.toByteArray())
    }

    private fun hasColumn(db: SQLiteDatabase, table: String, column: String): Boolean =
        db.rawQuery("PRAGMA table_info($table)", null).use { c ->
            val idx = c.getColumnIndex("name")
            while (c.moveToNext()) {
                if (c.getString(idx) == column) return@use true
            }
            false
        }
}
