/*
 * Stores device identifiers as plain text files in the app's files directory and reads them back,
 * copying the dui file's content into the in-memory deviceId. Every path is built from
 * AppContextHolder.appContext, so that context must be set first, or Objects.requireNonNull throws
 * a NullPointerException. Each save method writes only when its file does not exist yet, so the
 * first stored value stays until the file is deleted. Every step logs to Logcat when debug logging
 * is on and to the trace logger when one is set.
 */
package app.core

import android.content.Context
import android.util.Log
import app.config.Logger
import com.brarator.asp.cherry.api.interfaces.DeviceIdListener
import java.io.File
import java.util.Objects

internal object DeviceIdStore {
    val TAG: String = DeviceIdStore::class.java.simpleName

    /**
     * Gates only saveDeviceIdConfig; the other save methods write regardless of this flag.
     */
    var enabled  = true
    var deviceHash  = ""
    /**
     * Set by readDeviceIdFromDb when the dui file exists and by saveDeviceId when it creates that
     * file; otherwise it stays empty.
     */
    var deviceId  = ""
    var deviceIdListener: DeviceIdListener ? = null

    /**
     * Deletes the config, hash and maca files one by one and logs each File.delete() result, which
     * is false when a file was absent. The dui file stays in place, so readDeviceIdFromDb still
     * returns the stored ID afterwards.
     */
    fun deleteDeviceFiles()  {
        val filesConfigPath = Objects.requireNonNull<Context>(AppContextHolder.appContext,"u should init first").filesDir.absolutePath + "/devIdConfig.txt"
        val deleteL  = File(filesConfigPath).delete()
        val delCfgLogStr = "删除devIdConfig.txt->$deleteL"
        if (Logger.debugEnabled) {
            Log.d(TAG, "$delCfgLogStr")
        }
        Logger.traceLogger?.debug(TAG, delCfgLogStr)
        val filesHashPath = Objects.requireNonNull<Context>(AppContextHolder.appContext,"u should init first").filesDir.absolutePath + "/devHash"
        val deleteL2  = File(filesHashPath).delete()
        val delHashLogStr = "删除devHash->$deleteL2"
        if (Logger.debugEnabled) {
            Log.d(TAG, "$delHashLogStr")
        }
        Logger.traceLogger?.debug(TAG, delHashLogStr)
        val filesMacAddressPath = Objects.requireNonNull<Context>(AppContextHolder.appContext,"u should init first").filesDir.absolutePath + "/maca"
        val deleteL3  = File(filesMacAddressPath).delete()
        val delMacLogStr = "删除macAddress->$deleteL3"
        if (Logger.debugEnabled) {
            Log.d(TAG, "$delMacLogStr")
        }
        Logger.traceLogger?.debug(TAG, delMacLogStr)
    }

    /**
     * Returns the dui file's whole content and caches it in deviceId. When the file is missing it
     * returns an empty string and leaves deviceId untouched.
     */
    fun readDeviceIdFromDb() : String  {
        val filesDbPath = Objects.requireNonNull<Context>(AppContextHolder.appContext,"u should init first").filesDir.absolutePath + "/dui"
        val fileDB = File(filesDbPath)
        var readText  = ""
        if (fileDB.exists()) {
            readText = fileDB.readText()
            deviceId = readText
            val deviceIdInDbStr = "数据库使用设备ID信息已存在->$readText"
            if (Logger.debugEnabled) {
                Log.d("DeviceHelper", "$deviceIdInDbStr")
            }
            Logger.traceLogger?.debug("DeviceHelper", deviceIdInDbStr)
        }
        return readText
    }

    /**
     * Same lookup for devIdConfig.txt, but the value is only returned and never cached.
     */
    fun readDeviceIdConfig() : String {
        val filesPath = Objects.requireNonNull<Context>(AppContextHolder.appContext,"u should init first").filesDir.absolutePath + "/devIdConfig.txt"
        var readText  = ""
        val file = File(filesPath)
        if (file.exists()) {
            readText = file.readText()
            val deviceIdInCfgStr = "本地已经存在保存的设备ID->$readText"
            if (Logger.debugEnabled) {
                Log.d(TAG, "$deviceIdInCfgStr")
            }
            Logger.traceLogger?.debug(TAG, deviceIdInCfgStr)
        }
        return readText
    }

    /**
     * Writes d only on the first save: an existing file keeps its content, so a later call with
     * another ID changes nothing. The log reads the file back to show what reached the disk.
     */
    fun saveDeviceIdConfig(d: String) {
        if (!enabled) {
            return
        }
        val filesPath = Objects.requireNonNull<Context>(AppContextHolder.appContext,"u should init first").filesDir.absolutePath + "/devIdConfig.txt"
        val file = File(filesPath)
        if (!file.exists()) {
            file.createNewFile()
            file.writeText("$d")
            val saveConfigStr = "保存设备ID成功:" + file.readText()
            if (Logger.debugEnabled) {
                Log.d("DeviceHelper", "$saveConfigStr")
            }
            Logger.traceLogger?.debug("DeviceHelper", saveConfigStr)
        }
    }

    /**
     * Writes h to devHash only when the file is absent; deviceHash is not updated here.
     */
    fun saveDeviceHash(h: String) {
        val filesHashPath = Objects.requireNonNull<Context>(AppContextHolder.appContext,"u should init first").filesDir.absolutePath + "/devHash"
        val file = File(filesHashPath)
        if (!file.exists()) {
            file.createNewFile()
            file.writeText("$h")
            if (Logger.debugEnabled) {
                Log.d("DeviceHelper", "保存设备Hash完成")
            }
            Logger.traceLogger?.debug("DeviceHelper", "保存设备Hash完成")
        }
    }

    /**
     * Creates dui with d and sets deviceId only when the file is absent. If the file already
     * exists, d is ignored and deviceId keeps its earlier value.
     */
    fun saveDeviceId(d: String) {
        val filesDbPath = Objects.requireNonNull<Context>(AppContextHolder.appContext,"u should init first").filesDir.absolutePath + "/dui"
        val fileDB = File(filesDbPath)
        if (!fileDB.exists()) {
            fileDB.createNewFile()
            fileDB.writeText("$d")
            deviceId = d
            val saveDoneStr = "保存数据库使用设备ID完成:" + fileDB.readText()
            if (Logger.debugEnabled) {
                Log.d("DeviceHelper", "$saveDoneStr")
            }
            Logger.traceLogger?.debug("DeviceHelper", saveDoneStr)
        }
    }

}
