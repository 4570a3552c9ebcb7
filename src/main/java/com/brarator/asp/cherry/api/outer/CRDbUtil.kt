/*
 * Keeps theme resources, H5 resource data, image bytes and key/value strings in four tables
 * (CITIC_THEME, CITIC_CUSTOM_DATA, CITIC_CHERRY_IMAGE, CITIC_SERVER_DATA) behind one shared
 * CherryDatabase. The object's init block fetches or creates that database from DbUtil.database,
 * so AppContextHolder.appContext must be set before CRDbUtil is first touched. Writes build
 * ContentValues and pass the table name and a CacheLevel to the wrapper's insert or update. Reads
 * open a cursor, copy rows into strings, byte arrays or maps and close it. Lookups with no match
 * give empty values, not null.
 */
package com.brarator.asp.cherry.api.outer

import android.content.ContentValues
import android.text.TextUtils
import android.util.Log
import app.config.Logger
import app.core.AppContextHolder
import app.storage.CherryDatabase
import app.storage.NetworkConfInterceptor as DatabaseWrapper
import app.storage.DbUtil
import com.brarator.asp.cherry.api.bean.ThemeResBean
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.tencent.wcdb.Cursor
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteDirectCursor

/**
 * 数据库操作，存储租户和主题的信息
 */
object CRDbUtil {

    /**
     * Set by initDbHelper. Methods that reach it through ?. do nothing, or return their empty
     * default, while it is null.
     */
    private var writableDatabase: CherryDatabase? = null

    /**
     * Runs on the first access to the object; if the app context is still missing, the exception
     * from ensureDatabase is raised here.
     */
    init {
        initDbHelper()
    }

    /**
     * 初始化db对象
     */
    private fun initDbHelper() {
        if (writableDatabase == null) {
            writableDatabase = ensureDatabase()
        }
    }

    /**
     * 取得共享的数据库对象，尚未创建时用应用上下文创建
     */
    private fun ensureDatabase(): CherryDatabase {
        // Creating the wrapper needs a context, so a missing one fails before DbUtil is touched.
        val context = AppContextHolder.appContext ?: throw NullPointerException(
            "u should init first"
        )
        // DbUtil.database is reused when it already exists, so this object and any other DbUtil
        // caller share one wrapper instance.
        if (DbUtil.database == null) {
            DbUtil.database = DatabaseWrapper(context)
            logDebug("--db--", "获取数据库对象")
        }
        return requireNotNull(DbUtil.database)
    }

    /**
     * 调试开关打开时写入Logcat，并同时交给已设置的TraceLogger
     */
    private fun logDebug(tag: String, message: String) {
        // The Logcat output depends on the debug switch, but the trace logger gets every message
        // whenever one is set.
        if (Logger.debugEnabled) {
            Log.d(tag, "" + message)
        }
        Logger.traceLogger?.debug(tag, message)
    }

    /**
     * 删除数据库中某个主题相关信息
     */
    fun deleteThemeResource(themeName: String) {
        // An empty theme name returns at once, with no database call.
        if (TextUtils.isEmpty(themeName)) return
        val sql = "themeId = ?"
        writableDatabase?.update(
            "CITIC_THEME",
            sql,
            arrayOf(themeName),
            CacheLevel.ALL
        )
    }

    /**
     * 获取数据库密码
     *
     * @return 数据库密码
     */
    val dBCachePassword: String
        get() = DbUtil.deriveKey()

    /**
     * 往表中插入数据
     *
     * @param themeName 主题名称
     * @param fileList  资源文件列表
     * @param delTable  是否删除表中的数据
     */
    fun insertThemeResourcesData(
        themeName: String, fileList: List<ThemeResBean>,
        delTable: Boolean
    ) {
        try {
            // When delTable is true, the themeId selection goes to the wrapper's update before the
            // new rows are inserted.
            if (delTable) {
                val sql = "themeId=?"
                writableDatabase?.update(
                    "CITIC_THEME",
                    sql,
                    arrayOf(themeName),
                    CacheLevel.ALL
                )
            }
            // Inserts one row per bean, keyed by themeName plus the bean's name, type and data. An
            // empty list inserts nothing.
            for (bean: ThemeResBean in fileList) {
                val name = bean.name
                val type = bean.type
                val data = bean.data
                val values = ContentValues()
                values.put("themeId", themeName)
                values.put("resName", name)
                values.put("resType", type)
                values.put("resData", data)
                writableDatabase?.insert(
                    "CITIC_THEME",
                    values,
                    CacheLevel.ALL
                )
            }
        } finally {
        }
    }

    /**
     * 从数据库读取H5资源数据
     *
     * @param appId        appId
     * @param resourceName 资源名称
     * @return  H5资源数据
     */
    @JvmOverloads
    fun queryH5ResourceData(
        appId: String, resourceName: String,
        cacheLevel: CacheLevel = CacheLevel.ALL
    ): String {
        var resourceData = ""
        val sql = "SELECT data FROM CITIC_CUSTOM_DATA WHERE appId=? and name=?"
        val cursor = writableDatabase?.query(
            sql, arrayOf(appId, resourceName),
            cacheLevel
        )
        if (cursor != null) {
            // The data is read only when exactly one row matches. Zero rows, or two or more, leave
            // the empty string.
            if (cursor.count == 1) {
                while (cursor.moveToNext()) {
                    // The blob is decoded as UTF-8, which matches the toByteArray encoding used in
                    // saveH5ResourceData.
                    val data = cursor.getBlob(cursor.getColumnIndex("data"))
                    resourceData = String(data)
                }
            }
            cursor.close()
        }
        return resourceData
    }

    /**
     * 查询数据库资源图片的二进制byte []
     *
     * @return 图片名称与图片数据
     */
    @JvmOverloads
    fun queryImageByteArrayData(
        cacheLevel: CacheLevel = CacheLevel.ALL
    ): HashMap<String, ByteArray> {
        // Null selection and arguments read every row of the image table.
        val cursor = writableDatabase?.query(
            "CITIC_CHERRY_IMAGE", null,
            null, null, cacheLevel
        )
        val map = HashMap<String, ByteArray>()
        if (cursor != null) {
            val i = cursor.count.toString() + ""
            logDebug("查询数据库中图片数量==", i)
            while (cursor.moveToNext()) {
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val data = cursor.getBlob(cursor.getColumnIndex("data"))
                // Keys are image names, so if two rows share a name, the later row's bytes replace
                // the earlier ones.
                map[name] = data
            }
            cursor.close()
        }
        return map
    }

    /**
     * 获取指定租户主题的内容hash值。
     *
     * @param themeName 租户
     * @return 表中的hash值
     */
    fun queryThemeHash(themeName: String): String? {
        val sql = "resName = ? and themeId = ?"
        var result = ""
        CRLog.d("查询数据库语句是==", "" + sql)
        // themeName is bound to both placeholders, so the row must have resName and themeId both
        // equal to the theme name.
        val cursor = writableDatabase?.query(
            "CITIC_THEME", null,
            sql, arrayOf(themeName, themeName), CacheLevel.ALL
        )
        CRLog.d("查询数据库中数量==", cursor?.count.toString() + "")
        if (cursor != null) {
            // Only the first matching row is read. With no match the result is "", never null,
            // despite the nullable return type.
            if (cursor.moveToFirst()) {
                val themeSkip = cursor.getBlob(cursor.getColumnIndex("resData"))
                result = String(themeSkip)
            }
            cursor.close()
        }
        return result
    }

    /**
     * 从数据库获取指定的主题资源。
     *
     * @param resName    资源名称
     * @param cacheLevel 缓存级别
     */
    fun queryThemeResourcesData(
        resName: String,
        cacheLevel: CacheLevel
    ): String? {
        // Reads from the key/value table, not from CITIC_THEME, so it pairs with
        // saveThemeResourcesData.
        return getKvData(resName, cacheLevel)
    }

    /**
     * 查询指定主题的skipVersion记录
     * @return String
     */
    fun queryThemeSkipHash(themeName: String): String {
        // The resource name is a fixed literal, so only themeId is bound.
        val sql = "resName = 'skipVersion' and themeId = ?"
        var result = ""
        CRLog.d("查询数据库语句是==", "" + sql)
        val cursor: Cursor? =
            writableDatabase?.query("CITIC_THEME", null, sql, arrayOf(themeName), CacheLevel.ALL)
        CRLog.d("查询数据库中数量是==", cursor?.count.toString() + "")
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val themeSkip = cursor.getBlob(cursor.getColumnIndex("resData"))
                result = String(themeSkip)
            }
            cursor.close()
        }
        return result
    }

    /**
     * 删除数据库指定的h5资源数据
     *
     * @param appId    appId
     * @param fileName 文件名称
     */
    @JvmOverloads
    fun removeH5ResourceData(
        appId: String,
        fileName: String,
        cacheLevel: CacheLevel = CacheLevel.ALL
    ) {
        // This string is built only for the log line. The real selection below uses bound appId
        // and name placeholders.
        val sql = "appId==" + appId + "\n" +
                "fileName==" + fileName + "\n"
        logDebug("删除sql==", "" + sql)
        // Uses ensureDatabase rather than the field, so the call reaches the shared database even
        // when writableDatabase was never set.
        ensureDatabase().update(
            "CITIC_CUSTOM_DATA", "appId" + " = ? and " +
                    "name" + " = ?", arrayOf(appId, fileName), cacheLevel
        )
    }

    fun removeKvData(key: String, cacheLevel: CacheLevel) {
        // Makes sure the field is set before the update, as saveKvData and getKvData also do.
        initDbHelper()
        val sql = "data_key=?"
        writableDatabase?.update(
            "CITIC_SERVER_DATA", sql, arrayOf(key),
            cacheLevel
        )
    }

    /**
     * 保存H5资源包数据到数据库
     *
     * @param appId    appId
     * @param fileName 文件名称
     */
    @JvmOverloads
    fun saveH5ResourceData(
        appId: String,
        fileName: String,
        resourceData: String,
        cacheLevel: CacheLevel = CacheLevel.ALL
    ) {
        // Built only for logging, and includes the full resource text in the message.
        val sql = "appId==" + appId + "\n" +
                "fileName==" + fileName + "\n" + "resourceData=" + resourceData
        logDebug("保存sql==", "" + sql)
        val db = ensureDatabase()
        val values = ContentValues()
        values.put("appId", appId)
        values.put("name", fileName)
        // Stored as a UTF-8 blob, and read back by queryH5ResourceData with String(data).
        values.put("data", resourceData.toByteArray())
        db.insert("CITIC_CUSTOM_DATA", values, cacheLevel)
    }

    /**
     * 保存资源图片的二进制byte []到数据库
     *
     * @param key   byte[]的key
     * @param value byte[]
     */
    @JvmOverloads
    fun saveImageByteArray(
        key: String,
        value: ByteArray,
        cacheLevel: CacheLevel = CacheLevel.ALL
    ) {
        val values = ContentValues()
        values.put("name", key)
        values.put("data", value)
        writableDatabase?.insert("CITIC_CHERRY_IMAGE", values, cacheLevel)
    }

    /**
     * 存储键值对
     *
     * @param key   存储键
     * @param value 存储值
     */
    fun saveKvData(
        key: String, value: String,
        cacheLevel: CacheLevel
    ) {
        // This is a plain insert. Calling it again with the same key adds another row, and
        // getKvData then finds two rows.
        initDbHelper()
        val values = ContentValues()
        values.put("data_key", key)
        values.put("data_value", value)
        writableDatabase?.insert("CITIC_SERVER_DATA", values, cacheLevel)
        logDebug("-----", "存储键值对完成==$key-$value")
    }

    /**
     * 以键值对存储主题资源，任一参数为空时不存储。
     *
     * @param resName 资源名称
     * @param data    资源内容
     */
    fun saveThemeResourcesData(
        resName: String?, data: String?,
        cacheLevel: CacheLevel
    ) {
        // Null name or data skips the write without an error, while empty strings are still
        // stored.
        if (resName == null || data == null) return
        saveKvData(resName, data, cacheLevel)
    }

    /**
     * 根据键获取数据
     *
     * @param key 存储键
     * @return 存储值
     */
    fun getKvData(key: String, cacheLevel: CacheLevel): String {
        initDbHelper()
        val sql = "data_key" + "" + " =?"
        val cursor = writableDatabase?.query(
            "CITIC_SERVER_DATA", null,
            sql, arrayOf(key), cacheLevel
        )
        var resource = ""
        val count = cursor?.count.toString() + ""
        logDebug("查询数据库中resource数量==", count)
        if (cursor != null) {
            // Returns a value only when exactly one row matches. Missing and duplicated keys both
            // give "".
            if (cursor.count == 1 && cursor.moveToNext()) {
                resource = cursor.getString(cursor.getColumnIndex("data_value"))
            }
        }
        cursor?.close()
        return resource
    }

    /**
     * 查询自定义图片资源的byte[]
     *
     * @param key 图片name，没有.png或.jpg后缀时补上.png
     * @return  ByteArray
     */
    @JvmOverloads
    fun queryImageByteArray(
        key: String,
        cacheLevel: CacheLevel = CacheLevel.ALL
    ): ByteArray {
        // Adds .png when the key has neither of the two endings. For example, "logo" becomes
        // "logo.png", "bg.jpg" stays as it is, and "icon.gif" becomes "icon.gif.png".
        val keyReq = if (!key.endsWith(".png") && !key.endsWith(".jpg")) {
            "$key.png"
        } else {
            key
        }
        val sql = "name" + " = " + "?"
        val cursor = writableDatabase?.query(
            "CITIC_CHERRY_IMAGE",
            null, sql, arrayOf(keyReq), cacheLevel
        )
        if (cursor != null) {
            // The cursor is closed on both the found and not-found paths. The first match's bytes
            // are returned.
            if (cursor.moveToFirst()) {
                val data = cursor.getBlob(cursor.getColumnIndex("data"))
                cursor.close()
                return data
            }
            cursor.close()
        }
        // A missing image gives an empty array, never null.
        return "".toByteArray()
    }

    /**
     * 查询指定主题的全部资源
     *
     * @param themeName 主题名称
     * @return 资源名称与资源数据
     */
    fun queryThemeResourcesData(themeName: String): HashMap<String, ByteArray> {
        val sql = "themeId" + "=" + "?"
        CRLog.d("查询数据库语句是==", "" + sql)
        val statement = "SELECT resName, resData FROM CITIC_THEME WHERE " + sql
        // Reads the raw WCDB database behind the wrapper. If the wrapper returns null or some
        // other type, a TypeCastException is thrown.
        val database =
            writableDatabase?.getDatabase()
                    as? SQLiteDatabase ?: throw TypeCastException(
                    "null cannot be cast to non-null type com.tencent.wcdb.database.SQLiteDatabase"
            )
        // Bypasses the wrapper's query and CacheLevel, running the statement directly with
        // themeName bound to the single placeholder.
        val cursor = database.rawQueryWithFactory(
            SQLiteDirectCursor.FACTORY,
            statement,
            arrayOf(themeName),
            null
        )
        CRLog.d("查询数据库中数量==", cursor.count.toString() + "")
        val resources = HashMap<String, ByteArray>()
        try {
            // Puts the cursor before the first row so that the moveToNext loop visits every row,
            // starting with the first.
            cursor.moveToPrevious()
            while (cursor.moveToNext()) {
                // Index 0 is resName and index 1 is resData, following the column order in the
                // SELECT.
                val resName = cursor.getString(0)
                val resData = cursor.getBlob(1)
                // A repeated resName keeps the last row's data.
                resources[resName] = resData
            }
        } finally {
            cursor.close()
        }
        return resources
    }

    /**
     * 查询多个H5资源
     *
     * @param appIds        appId列表
     * @param resourceNames 资源名称列表
     * @return ArrayList<String>  查到的appId
     */
    @JvmOverloads
    fun queryH5ResourceData(
        appIds: ArrayList<String>,
        resourceNames: ArrayList<String>,
        cacheLevel: CacheLevel = CacheLevel.ALL
    ): ArrayList<String> {
        val max = appIds.size
        // Builds one OR-ed condition per pair. For example, two pairs produce "( appId=? and
        // name=? ) or ( appId=? and name=? ) " with args [appId0, name0, appId1, name1].
        var sql = "SELECT " + "appId" + " FROM " + "CITIC_CUSTOM_DATA" + " WHERE "
        val args = ArrayList<String>()
        // Walks appIds by index, so resourceNames needs at least as many entries, or
        // resourceNames[i] throws.
        for (i in 0 until max) {
            if (i < appIds.size - 1) {
                val q = "( appId=" + "?" + " and " +
                        "name" + "=" + "? ) " + "or "
                sql += q
            } else {
                // The last pair gets no trailing "or", which keeps the WHERE clause well formed.
                val q1 = "( appId=" + "?" + " and " +
                        "name" + "=" + "? ) "
                sql += q1
            }
            args.add(appIds[i])
            args.add(resourceNames[i])
        }
        logDebug("sql", "-->$sql")
        // Each matching row adds its appId, so the list may repeat an appId or list fewer ids than
        // were asked for.
        val cursor = ensureDatabase().query(sql, args.toTypedArray(), cacheLevel)
        val list = ArrayList<String>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val appId = cursor.getString(cursor.getColumnIndex("appId"))
                list.add(appId)
            }
            cursor.close()
        }
        return list
    }

}
