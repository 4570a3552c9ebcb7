/*
 * Keeps two encrypted WCDB databases, a middle-level cache database opened with a derived key and
 * a high-level secure database opened with a built password, and routes inserts, deletes and
 * queries to one or both of them according to a CacheLevel. The constructor opens them, and every
 * data method calls initDatabases again first, so a secure database that could not be opened
 * earlier (for example because no password was available yet) is retried on later calls. The first
 * time the secure database opens, a background task on the RxJava io scheduler runs if the network
 * reports connected. It copies rows flagged isBackup='true' from four tables in the secure
 * database into the cache database wherever they differ from the cached copy, then notifies local
 * data-change listeners if anything differed. Inserts stamp each row with a hash of its payload,
 * and the sync uses that hash to find the row to copy.
 */
package app.storage

import app.config.Logger
import android.content.ContentValues
import android.content.Context
import android.util.Log
import app.core.NetworkUtil2
import app.service.ServiceLocator
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.interfaces.DbTraceNewListener
import com.brarator.asp.cherry.api.outer.CRResCheck
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.tencent.wcdb.Cursor
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteOpenHelper
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 对数据库的代理
 */
internal class NetworkConfInterceptor(cxt: Context) : CherryDatabase {

    /**
     * 中级（缓存）库
     */
    var cacheDatabase: SQLiteDatabase? = null

    /**
     * 高级（握手秘钥加密）库
     */
    var secureDatabase: SQLiteDatabase? = null

    /**
     * Application context kept for the data methods, which pass it back into initDatabases on
     * every call; it is taken from the constructor argument so a shorter-lived context is not
     * retained.
     */
    var appContext: Context

    init {
        this.appContext = cxt.applicationContext
        // Runs while the object is being constructed, so the cache database is open before any
        // data method can run; the secure database may still be null afterwards if no password
        // could be built.
        initDatabases(appContext)
    }

    /**
     * 初始化中级和高级库，高级库初始化后在后台把高级库中的差异数据同步到中级库
     */
    @Synchronized
    fun initDatabases(context: Context) {
        val traceListener = ServiceLocator.instance.get(DbTraceNewListener::class.java.name) as DbTraceNewListener?
        //初始化中级（缓存）库
        if (null == cacheDatabase) {
            // Each database is opened at most once per instance, because its block is skipped once
            // the field is set; @Synchronized keeps concurrent calls from insert and query from
            // opening a database twice.
            val cacheDataBaseName = "cherrymiddle.db"
            // The cache database's key comes from DbUtil.deriveKey. The secure database uses
            // DbUtil.buildPassword instead, whose nullable result is checked before use.
            val cacheDbPassword = DbUtil.deriveKey()

            // Schema version 1 is handed to the helper, which follows SQLiteOpenHelper's
            // create/upgrade contract when the database is opened below.
            val cacheDbHelper: SQLiteOpenHelper = EncryptedDbHelper(
                    context.applicationContext,
                    cacheDataBaseName, cacheDbPassword,
                    1)
            // Enabled before writableDatabase is requested, so the file opens in write-ahead
            // logging mode; this lets readers on other threads proceed while the background sync
            // writes.
            cacheDbHelper.setWriteAheadLoggingEnabled(true)

            // Logging pattern used throughout: a message goes to logcat only when
            // Logger.debugEnabled is true, and to traceLogger whenever one is set, independently
            // of that flag.
            if(Logger.debugEnabled) {
                Log.d("SQLiteDatabaseWrapper", "" + "初始化中级（缓存）别数据库对象")
            }
            Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "初始化中级（缓存）别数据库对象")
            // Opening here makes later initDatabases calls skip this block; an exception from
            // opening is not caught and propagates to the caller, including the constructor.
            cacheDatabase = cacheDbHelper.writableDatabase
        }

        //初始化高级（握手秘钥加密）库
        if (null == secureDatabase) {
            // Everything in the secure branch is inside this try, and the catch at its end is
            // empty. An exception thrown before the assignment below leaves secureDatabase null,
            // so the next call tries again.
            try {
                val secureDbPassword = DbUtil.buildPassword()
                if (secureDbPassword == null || secureDbPassword.isBlank()) {
                    // A null or blank password returns early, leaving the secure database closed.
                    // Cache-level operations still work: queries with ALL fall back to the cache,
                    // and inserts skip the secure write.
                    return
                }
                val secureDataBaseName = "cherryhigh.db"
                val secureDbHelper: SQLiteOpenHelper = EncryptedDbHelper(
                        context.applicationContext,
                        secureDataBaseName, secureDbPassword,
                        1)
                secureDbHelper.setWriteAheadLoggingEnabled(true)

                if(Logger.debugEnabled) {
                    Log.d("SQLiteDatabaseWrapper", "" + "初始化高级（握手秘钥加密）版数据库对象")
                }
                Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "初始化高级（握手秘钥加密）版数据库对象")
                // Once this is set, the null check above skips the whole block, so the sync below
                // runs only on this first successful open within this instance.
                secureDatabase = secureDbHelper.writableDatabase

                /***
                 * 以下为异步代码块
                 */
                Observable.just("").observeOn(Schedulers.io()).subscribe(Consumer<String> {
                    // Just("") only provides one emission to trigger the work. ObserveOn(io) runs
                    // the consumer on an io thread, so initDatabases returns without waiting for
                    // the sync. The fields are copied into locals so the lambda works on fixed
                    // references that Kotlin can smart-cast.
                    val thisSecureDatabase = secureDatabase;
                    val thisCacheDatabase = cacheDatabase;
                    // When the device is offline nothing is synced. Because secureDatabase is
                    // already set, no other shown code starts the sync again in this instance.
                    if (NetworkUtil2.instance.isConnected()) {
                        /**
                         * 同步服务端数据
                         * 中级库与高级库核对hash值，中级库没有，高级库有，就将高级库更新到缓存库
                         */
                        val startTime = System.currentTimeMillis()
                        val serverStartTime = System.currentTimeMillis();

                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + "开始同步ICITIC_SERVER_DATA表数据")
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "开始同步ICITIC_SERVER_DATA表数据")
                        // A null selection reads every cache row, while the secure side is limited
                        // to rows inserted with isBackup='true'; only the secure side is filtered,
                        // so cache rows of any origin take part in the comparison.
                        val serverDataRecordCacheMap = ServerDataAccess.query.queryServerData(thisCacheDatabase, null)
                        val message_100 = "同步ICITIC_SERVER_DATA表：缓存(中级)库中数据:" + serverDataRecordCacheMap.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_100)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_100)
                        val serverDataRecordSecureMap = ServerDataAccess.query.queryServerData(thisSecureDatabase, " isBackup = 'true'")
                        val message_200 = "同步ICITIC_SERVER_DATA表：加密（高级）库中数据:" + serverDataRecordSecureMap.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_200)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_200)
                        val serverDataRecords = ArrayList<ServerDataRecord>()
                        // Diff rule, repeated for each table: a secure entry is queued when the
                        // cache map has no entry under its key or the two records are not equal.
                        // For example, secure {a: r1, b: r2} and cache {a: r1, c: r3} queue only
                        // b. Entries found only in the cache are never removed.
                        for ((key, value) in serverDataRecordSecureMap) {
                            val cacheMapEntryValue = serverDataRecordCacheMap[key]
                            if (value != null && value != cacheMapEntryValue) {
                                serverDataRecords.add(value)
                            }
                        }
                        val message_300 = "同步ICITIC_SERVER_DATA表：高级和中级库差异的数据长度:" + serverDataRecords.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_300)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_300)

                        if (!serverDataRecords.isEmpty()) {
                            for (record in serverDataRecords) {
                                // Both locals are checked for each record; if either database is
                                // null, the loop runs without copying anything.
                                if (thisCacheDatabase != null && thisSecureDatabase != null) {
                                    // Fetches the full secure row by the record's key and hash.
                                    // Calling toString on a null key or hash searches for the
                                    // literal text "null", and only the first matching row is
                                    // used.
                                    val cursor = thisSecureDatabase.query(
                                            "CITIC_SERVER_DATA",
                                            null,
                                            "data_key = ? and hash = ?",
                                            arrayOf(record.dataKey.toString(), record.hash.toString()),
                                            null,
                                            null,
                                            null)
                                    if (cursor != null && cursor.moveToFirst()) {

                                        val dataKey: String? = cursor.getString(cursor.getColumnIndex("data_key"))
                                        val dataValue: ByteArray? = cursor.getBlob(cursor.getColumnIndex("data_value"))
                                        var hash: String? = cursor.getString(cursor.getColumnIndex("hash"))

                                        val contentValues = ContentValues()
                                        contentValues.put("data_key", dataKey)
                                        contentValues.put("hash", hash)
                                        contentValues.put("data_value", dataValue)
                                        // Replace inserts the row or overwrites one that conflicts
                                        // on a unique constraint. Only these three columns are
                                        // written, so the cache row does not get an isBackup value
                                        // here.
                                        thisCacheDatabase.replace("CITIC_SERVER_DATA", null, contentValues)
                                    }
                                    // Closed whether or not a row was found, so a record with no
                                    // match still releases its cursor.
                                    cursor?.close()
                                }
                            }
                        }
                        // This counts queued differences rather than rows actually written to the
                        // cache, and it feeds the notification decision at the end.
                        val serverDataNum = serverDataRecords.size

                        val message_400 = "同步ICITIC_CHERRY_IMAGE表耗时" + (System.currentTimeMillis() - serverStartTime)
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_400)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_400)
                        /***
                         * 同步ICITIC_CHERRY_IMAGE表开始
                         */
                        val imageStartTime = System.currentTimeMillis();
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + "开始同步ICITIC_CHERRY_IMAGE表数据")
                        }

                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "开始同步ICITIC_CHERRY_IMAGE表数据")
                        // The image table follows the same read, compare and copy steps as above;
                        // here rows are matched on name plus hash and the payload lives in the
                        // data column.
                        val imageRecordCacheMap = ImageAccess.query.queryImages(thisCacheDatabase, null)
                        val message_500 = "同步ICITIC_CHERRY_IMAGE表：缓存(中级)库中数据:" + imageRecordCacheMap.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_500)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_500)
                        val imageRecordSecureMap = ImageAccess.query.queryImages(thisSecureDatabase, " isBackup = 'true'")
                        val message_600 = "同步ICITIC_CHERRY_IMAGE表：加密（高级）库中数据:" + imageRecordSecureMap.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_600)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_600)
                        val imageRecords = ArrayList<ImageRecord>()
                        for ((key, value) in imageRecordSecureMap) {
                            val cacheMapEntryValue = imageRecordCacheMap[key]
                            if (value != null && value != cacheMapEntryValue) {
                                imageRecords.add(value)
                            }
                        }
                        val message_700 = "同步ICITIC_CHERRY_IMAGE表：高级和中级库差异的数据长度:" + imageRecords.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_700)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_700)

                        if (!imageRecords.isEmpty()) {
                            for (record in imageRecords) {
                                if (thisCacheDatabase != null && thisSecureDatabase != null) {
                                    // The full image row is read back from the secure database so
                                    // its blob can be copied; the cache row is written with the
                                    // same name, hash and data.
                                    val cursor = thisSecureDatabase.query("CITIC_CHERRY_IMAGE",
                                            null,
                                            "name = ? and hash = ?",
                                            arrayOf(record.name.toString(), record.hash.toString()),
                                            null,
                                            null,
                                            null)
                                    if (cursor != null && cursor.moveToFirst()) {

                                        val name: String? = cursor.getString(cursor.getColumnIndex("name"))
                                        val data: ByteArray? = cursor.getBlob(cursor.getColumnIndex("data"))
                                        var hash: String? = cursor.getString(cursor.getColumnIndex("hash"))

                                        val contentValues = ContentValues()
                                        contentValues.put("name", name)
                                        contentValues.put("hash", hash)
                                        contentValues.put("data", data)
                                        thisCacheDatabase.replace("CITIC_CHERRY_IMAGE", null, contentValues)
                                    }
                                    cursor?.close()
                                }
                            }
                        }
                        val imageDataNum = imageRecords.size

                        val message_800 = "同步ICITIC_CHERRY_IMAGE表耗时" + (System.currentTimeMillis() - imageStartTime)
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_800)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_800)
                        /**
                         * 同步ICITIC_CUSTOM_DATA表开始
                         */
                        val customStartTime = System.currentTimeMillis();
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + "开始同步ICITIC_CUSTOM_DATA表数据")
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "开始同步ICITIC_CUSTOM_DATA表数据")
                        val customDataRecordCacheMap = CustomDataAccess.reader.queryCustomData(thisCacheDatabase, null)
                        val message_800_1 = "同步ICITIC_SERVER_DATA表：缓存(中级)库中数据:" + customDataRecordCacheMap.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_800_1)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_800_1)
                        // Custom data is compared the same way; rows are matched on name plus
                        // hash, and appId and time are carried over along with the payload.
                        val customDataRecordSecureMap = CustomDataAccess.reader.queryCustomData(thisSecureDatabase, " isBackup = 'true'")
                        val message_800_2 = "同步ICITIC_SERVER_DATA表：加密（高级）库中数据:" + customDataRecordSecureMap.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_800_2)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_800_2)
                        val customDataRecords = ArrayList<CustomDataRecord>()
                        for ((key, value) in customDataRecordSecureMap) {
                            val cacheMapEntryValue = customDataRecordCacheMap[key]
                            if (value != null && value != cacheMapEntryValue) {
                                customDataRecords.add(value)
                            }
                        }
                        val message_800_3 = "同步ICITIC_SERVER_DATA表：高级和中级库差异的数据长度:" + customDataRecords.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_800_3)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_800_3)

                        if (!customDataRecords.isEmpty()) {
                            for (record in customDataRecords) {
                                if (thisCacheDatabase != null && thisSecureDatabase != null) {
                                    val cursor = thisSecureDatabase.query("CITIC_CUSTOM_DATA",
                                            null,
                                            "name = ? and hash = ?",
                                            arrayOf(record.name.toString(), record.hash.toString()),
                                            null,
                                            null,
                                            null)
                                    if (cursor != null && cursor.moveToFirst()) {

                                        // Every column read here is written to the cache below, so
                                        // a cached custom-data row holds the same appId, name,
                                        // data, time and hash as its secure source.
                                        val appId: String? = cursor.getString(cursor.getColumnIndex("appId"))
                                        val name: String? = cursor.getString(cursor.getColumnIndex("name"))
                                        val data: ByteArray? = cursor.getBlob(cursor.getColumnIndex("data"))
                                        val time = cursor.getString(cursor.getColumnIndex("time"))
                                        var hash: String? = cursor.getString(cursor.getColumnIndex("hash"))
                                        val contentValues = ContentValues()
                                        contentValues.put("appId", appId)
                                        contentValues.put("name", name)
                                        contentValues.put("data", data)
                                        contentValues.put("time", time)
                                        contentValues.put("hash", hash)
                                        thisCacheDatabase.replace("CITIC_CUSTOM_DATA", null, contentValues)
                                    }
                                    cursor?.close()
                                }
                            }
                        }
                        val customDataNum = customDataRecords.size
                        val message_800_4 = "同步ICITIC_CUSTOM_DATA表耗时" + (System.currentTimeMillis() - customStartTime)
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_800_4)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_800_4)
                        /**
                         * 同步ICITIC_THEME表开始
                         */
                        val themeStartTime = System.currentTimeMillis();
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + "开始同步ICITIC_THEME表数据")
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "开始同步ICITIC_THEME表数据")
                        val themeRecordsCacheMap = ThemeAccess.query.queryThemes(thisCacheDatabase, null)
                        val message_900 = "同步CITIC_THEME表：缓存(中级)库中数据:" + themeRecordsCacheMap.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_900)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_900)
                        // Themes are compared the same way as the other three tables, with each
                        // map coming from ThemeAccess.
                        val themeRecordsSecureMap = ThemeAccess.query.queryThemes(thisSecureDatabase, " isBackup = 'true'")
                        val message_1000 = "同步CITIC_THEME表：加密（高级）库中数据:" + themeRecordsSecureMap.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_1000)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_1000)
                        val themeRecords = ArrayList<ThemeRecord>()
                        for ((key, value) in themeRecordsSecureMap) {
                            val cacheMapEntryValue = themeRecordsCacheMap[key]
                            if (value != null && value != cacheMapEntryValue) {
                                themeRecords.add(value)
                            }
                        }
                        val message_1100 = "同步CITIC_THEME表：高级和中级库差异的数据长度:" + themeRecords.size
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_1100)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_1100)

                        if (!themeRecords.isEmpty()) {
                            for (record in themeRecords) {
                                if (thisCacheDatabase != null && thisSecureDatabase != null) {
                                    // Theme rows are matched on three columns: themeId, resName
                                    // and hash. The query receives them in that order.
                                    val cursor = thisSecureDatabase.query("CITIC_THEME",
                                            null,
                                            "themeId = ? and resName = ? and hash = ?",
                                            arrayOf(record.themeId.toString(), record.resName.toString(), record.hash.toString()),
                                            null,
                                            null,
                                            null)
                                    if (cursor != null && cursor.moveToFirst()) {

                                        val themeId: String? = cursor.getString(cursor.getColumnIndex("themeId"))
                                        val resName: String? = cursor.getString(cursor.getColumnIndex("resName"))
                                        val data: ByteArray? = cursor.getBlob(cursor.getColumnIndex("resData"))
                                        // The resource type is read as text and copied together
                                        // with the blob from resData.
                                        val type = cursor.getString(cursor.getColumnIndex("resType"))
                                        var hash: String? = cursor.getString(cursor.getColumnIndex("hash"))

                                        val contentValues = ContentValues()
                                        contentValues.put("themeId", themeId)
                                        contentValues.put("resName", resName)
                                        contentValues.put("resType", type)
                                        contentValues.put("resData", data)
                                        contentValues.put("hash", hash)
                                        thisCacheDatabase.replace("CITIC_THEME", null, contentValues)
                                    }
                                    cursor?.close()
                                }
                            }
                        }
                        // This count is the fourth term of the notification sum below.
                        val themeDataNum = themeRecords.size
                        val message_1200 = "同步ICITIC_THEME表耗时" + (System.currentTimeMillis() - themeStartTime)
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_1200)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_1200)
                        val endTime = System.currentTimeMillis();
                        val message_1300 = "同步总耗时" + (System.currentTimeMillis() - startTime)
                        if(Logger.debugEnabled) {
                            Log.d("SQLiteDatabaseWrapper", "" + message_1300)
                        }
                        Logger.traceLogger?.debug("SQLiteDatabaseWrapper", message_1300)

                        // Listeners are notified only if at least one table had a difference. For
                        // example, counts 0 + 2 + 0 + 0 = 2 notify each listener once with an
                        // empty argument, while 0 + 0 + 0 + 0 notifies no one.
                        if ((serverDataNum + imageDataNum + customDataNum + themeDataNum) > 0) {
                            for (listener in CRResCheck.loacalDataChangeList) {
                                listener.onChange("")
                            }
                        }
                    }
                }, ErrorIgnorer)
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * Before writing, a hash is computed from the table's payload column with the security
     * service's encryptToHex. Images and custom data use data bytes, server data uses data_value
     * text converted with toByteArray (UTF-8), and themes use resData. Any other table, or a
     * missing payload, gets "". The hash is stored in the row, and the sync matches rows on it.
     */
    override fun insert(table: String, values: ContentValues, cacheLevel: CacheLevel): Long {
        initDatabases(appContext)
        val hash = ServicesFactory.locator.getSecurityService().run {
            if (table == "CITIC_CHERRY_IMAGE") {
                values.getAsByteArray("data")?.let {
                    encryptToHex(it)
                } ?: ""
            } else if (table == "CITIC_SERVER_DATA") {
                values.getAsString("data_value")?.let {
                    encryptToHex(it.toByteArray())
                } ?: ""
            } else if (table == "CITIC_CUSTOM_DATA") {
                values.getAsByteArray("data")?.let {
                    encryptToHex(it)
                } ?: ""
            } else if (table == "CITIC_THEME") {
                values.getAsByteArray("resData")?.let {
                    encryptToHex(it)
                } ?: ""
            } else {
                ""
            }
        }
        // This adds hash to the caller's ContentValues, so the caller sees the change after the
        // call returns.
        values.put("hash", hash)
        // Set to false when the secure write throws, so a failed secure write also skips the cache
        // write; a MIDDLE insert leaves it true.
        var reInsert = true
        //加密库
        val secureDb = this.secureDatabase
        var id: Long = -1
        if ((cacheLevel == CacheLevel.HIGH || cacheLevel == CacheLevel.ALL) && secureDb != null) {
            try {
                // The same values object is passed to the cache write. With ALL, the cache row
                // therefore also carries isBackup='true'; with MIDDLE, isBackup is never set.
                values.put("isBackup", "true")
                // ReplaceOrThrow raises on failure instead of returning -1. The id returned by
                // insert is the secure row id, and it stays -1 for MIDDLE, for a null secure
                // database or after a failure, because the cache row id is never returned.
                id = secureDb.replaceOrThrow(table, null, values)
                if(Logger.debugEnabled) {
                    Log.d("SQLiteDatabaseWrapper", "" + "高级库插入成功")
                }
                Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "高级库插入成功")
            } catch (ignored: Exception) {
                if(Logger.debugEnabled) {
                    Log.d("SQLiteDatabaseWrapper", "" + "高级库插入失败")
                }
                Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "高级库插入失败")
                reInsert = false
            }
        }
        if ((cacheLevel == CacheLevel.MIDDLE || cacheLevel == CacheLevel.ALL) && reInsert) {
            //缓存库
            try {
                val customDbCache = this.cacheDatabase
                if (null != customDbCache) {
                    if(Logger.debugEnabled) {
                        Log.d("SQLiteDatabaseWrapper", "" + "缓存库插入成功")
                    }
                    Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "缓存库插入成功")
                    // The non-throwing replace is used here, and its returned row id is discarded.
                    customDbCache.replace(table, null, values)
                }
            } catch (ignored: Exception) {
                if(Logger.debugEnabled) {
                    Log.d("SQLiteDatabaseWrapper", "" + "缓存库插入失败")
                }
                Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "缓存库插入失败")
            }
        }
        return id
    }

    /**
     * Deletes rows matching whereClause and whereArgs from the databases the level selects. A null
     * whereClause removes every row of the table, following SQLiteDatabase.delete. The result is
     * the number of rows deleted from the secure database, or 0 when it was not touched; the cache
     * deletion count is ignored.
     */
    override fun update(table: String, whereClause: String?, whereArgs: Array<out String>?, cacheLevel: CacheLevel): Long {
        initDatabases(appContext)
        //加密库
        val secureDb = this.secureDatabase
        var id: Long = 0
        if ((cacheLevel == CacheLevel.HIGH || cacheLevel == CacheLevel.ALL) && secureDb != null) {
            id = secureDb.delete(table, whereClause, whereArgs).toLong()
            if(Logger.debugEnabled) {
                Log.d("SQLiteDatabaseWrapper", "" + "高级库delete成功")
            }
            Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "高级库delete成功")
        }
        if (cacheLevel == CacheLevel.MIDDLE || cacheLevel == CacheLevel.ALL) {
            //缓存库
            val customDbCache = this.cacheDatabase
            if (null != customDbCache) {
                // For ALL this runs after the secure delete, so both databases lose the matching
                // rows. It runs even when the secure database is null.
                customDbCache.delete(table, whereClause, whereArgs)
                if(Logger.debugEnabled) {
                    Log.d("SQLiteDatabaseWrapper", "" + "缓存库delete成功")
                }
                Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "缓存库delete成功")
            }
        }
        return id
    }

    /**
     * Routing: HIGH and ALL use the secure database when it is open. ALL falls back to the cache
     * otherwise, HIGH with no secure database returns null, and MIDDLE reads only the cache. For
     * example, ALL before any password exists reads the cache. The caller owns the returned cursor
     * and must close it.
     */
    override fun query(table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<out String>?, cacheLevel: CacheLevel): Cursor? {
        initDatabases(appContext)
        var cursor: Cursor? = null
        if (cacheLevel == CacheLevel.HIGH || cacheLevel == CacheLevel.ALL) {
            //加密库
            var secureDb = this.secureDatabase
            if (secureDb != null) {
                if(Logger.debugEnabled) {
                    Log.d("SQLiteDatabaseWrapper", "" + "数据来源高级库")
                }
                Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "数据来源高级库")
                // Selection and selectionArgs are passed through unchanged, and grouping, having
                // and ordering are always null, so any ordering must come from the caller's SQL
                // elsewhere.
                cursor = secureDb.query(table, columns, selection, selectionArgs, null, null, null)
                return cursor
            }
        }
        if (cacheLevel == CacheLevel.MIDDLE || cacheLevel == CacheLevel.ALL) {
            //缓存库
            var secureDb: SQLiteDatabase? = this.cacheDatabase
            if (secureDb != null) {
                if(Logger.debugEnabled) {
                    Log.d("SQLiteDatabaseWrapper", "" + "数据来源缓存库")
                }
                Logger.traceLogger?.debug("SQLiteDatabaseWrapper", "数据来源缓存库")
                cursor = secureDb.query(table, columns, selection, selectionArgs, null, null, null)
                return cursor
            }
        }
        return cursor
    }

    /**
     * Applies the same level routing as the table query, but runs caller-supplied SQL with
     * rawQuery, so the statement must name tables that exist in whichever database is chosen.
     */
    override fun query(sql: String, selectionArgs: Array<out String>?, cacheLevel: CacheLevel): Cursor? {
        initDatabases(appContext)
        var cursor: Cursor? = null
        if (cacheLevel == CacheLevel.HIGH || cacheLevel == CacheLevel.ALL) {
            //加密库
            val secureDatabase = this.secureDatabase
            if (null != secureDatabase) {
                cursor = secureDatabase.rawQuery(sql, selectionArgs)
                return cursor
            }
        }
        if (cacheLevel == CacheLevel.MIDDLE || cacheLevel == CacheLevel.ALL) {
            //缓存库
            val secureDb: SQLiteDatabase? = this.cacheDatabase
            if (null != secureDb) {
                cursor = secureDb.rawQuery(sql, selectionArgs)
                return cursor
            }
        }
        return cursor
    }

    /**
     * Returns only the cache database, whatever level the other methods use.
     */
    override fun getDatabase(): SQLiteDatabase? {
        return cacheDatabase
    }

    /**
     * Used as the onError consumer of the sync subscription: an error during sync ends that one
     * sync run and is discarded, instead of reaching RxJava's global error handler as an
     * error-not-implemented exception.
     */
    private object ErrorIgnorer : Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(o: Any) {
            val throwable = o as Throwable
        }
    }
}
