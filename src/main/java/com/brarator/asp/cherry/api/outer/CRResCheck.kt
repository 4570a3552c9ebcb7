/*
 * Gives one entry point for resource verification that picks a checker on each call. When the
 * framework's format strategy enables V3 it uses CommResourceChecker, otherwise
 * PresetResourceChecker. The freshness checks read a JSON record from the key-value store and
 * compare its "hash" field with the caller's value. Each checking method catches and logs its own
 * exceptions, so callers get false or no callback instead of a throw. clearResource does not
 * catch, because its context lookup is outside any try. Common-resource change callbacks go to the
 * shared CommResRegistry, while local-data listeners are kept in this object's own list.
 */
package com.brarator.asp.cherry.api.outer

import android.content.Context
import android.util.Log

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.ResourceStatus
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.interfaces.ICommResChangeCallback
import com.brarator.asp.cherry.api.interfaces.LocalDataChangeListener

import java.io.File
import java.util.Objects

import org.json.JSONObject

import app.config.Logger

import app.core.AppContextHolder
import app.core.FileCleaner
import app.core.MainThreadPoster

import app.handshake.CommResDownloadRunner
import app.handshake.CommResRegistry
import app.handshake.CommResourceChecker
import app.handshake.PresetResourceChecker
import app.handshake.ResourceManager

object CRResCheck {
    /**
     * A plain ArrayList filled only by addLocalDataChangeListener. Duplicates are kept, and
     * nothing in this object removes entries or synchronizes access.
     */
    val loacalDataChangeList: MutableList<LocalDataChangeListener> = ArrayList()

    /**
     * 获取校验状态
     *
     * @return 校验状态
     */
    val checkStatus: ResourceStatus?
        get() = ResourceManager.getStatus()

    /**
     * 查询全部图片资源数据
     *
     * @return 图片资源数据Map
     */
    @Deprecated(message = "Deprecated", replaceWith = ReplaceWith("none", "none"))
    val resourceImg: HashMap<String, ByteArray>
        get() = CRDbUtil.queryImageByteArrayData()

    /**
     * 检查本地预置资源是否是最新
     *
     * @param appResourceHash 资源hash值
     * @return 是否是最新文件，true 为最新文件，false不是最新文件
     */
    fun checkAppResourceFileLatest(appResourceHash: String): Boolean {
        // 从本地缓存获取hash值
        try {
            // Example: a stored value of {"hash":"abc"} with appResourceHash "abc" returns true,
            // while "abd" falls through to false. A stored value that is not JSON makes the
            // constructor below throw; the exception is logged and the result is also false.
            val localRes: String = CRDbUtil.getKvData("presetResource", CacheLevel.ALL)
            val jsonObject = JSONObject(localRes)
            val resourceHashJsonObj = jsonObject.optString("hash")
            if (resourceHashJsonObj == appResourceHash) {
                //hash值相同，不用更新
                return true
            }
        } catch (e: Exception) {
            CRLog.i("ResCheckV3", "校验app公共资源包异常 " + e.message + " ")
        }
        return false
    }

    /**
     * 查询图片资源数据
     *
     * @param fileName 文件名称
     * @return 图片数据
     */
    @Deprecated(message = "Deprecated", replaceWith = ReplaceWith("none", "none"))
    fun getResourceImgData(fileName: String): ByteArray? {
        return CRDbUtil.queryImageByteArray(fileName, CacheLevel.ALL)
    }

    /**
     * 新增系统公共资源升级监听
     *
     * @param callback 升级监听
     */
    fun addCommResourceChange(callback: ICommResChangeCallback) {
        // Callbacks go into CommResRegistry's shared collection, not into loacalDataChangeList.
        // removeCommResourceChange must receive the same instance to take one out.
        CommResRegistry.changeCallbacks.add(callback)
    }

    /**
     * 移除系统公共资源升级监听
     *
     * @param callback 升级监听
     */
    fun removeCommResourceChange(callback: ICommResChangeCallback) {
        CommResRegistry.changeCallbacks.remove(callback)
    }

    fun addLocalDataChangeListener(listener: LocalDataChangeListener) {
        loacalDataChangeList.add(listener)
    }

    /**
     * 校验资源文件
     *
     * @param listener 校验回调
     */
    @Deprecated(
        message = "Deprecated",
        replaceWith = ReplaceWith("ResCheck.checkResourceFile(hash, listener)", "com.brarator.asp.cherry.core.ResCheck")
    )
    fun checkResourceFile(listener: CheckResListener) {
        // The empty hash is passed unchanged to whichever checker's checkManifest is chosen below.
        checkResourceFile("", listener)
    }

    /**
     * 校验资源文件
     *
     * @param hash     资源hash值
     * @param listener 校验回调
     */
    fun checkResourceFile(hash: String, listener: CheckResListener) {
        try {
            // The strategy is read on every call, so a change to it affects which checker handles
            // the next request.
            if (CherryFramework.getFormatStrategy().openResourceV3()) {
                CommResourceChecker.instance.checkManifest(hash, listener)
            } else {
                PresetResourceChecker.checkManifest(hash, listener)
            }
        } catch (e: Exception) {
            // When the chosen checker throws, the exception is only logged and this method never
            // calls the listener. A caller waiting on the listener then gets no result from this
            // path.
            val message = "" + e.localizedMessage
            if (Logger.debugEnabled) {
                Log.d("CRResCheck", "" + message)
            }
            val traceLogger = Logger.traceLogger
            traceLogger?.debug("CRResCheck", message)
        }
    }

    /**
     * 校验预置的资源包
     */
    fun checkPreCommResource() {
        //预置场景校验系统级公共资源包
        try {
            // Uses the same V3 switch as checkResourceFile. With V3 the preset common package is
            // checked; otherwise the preset checker prepares the preset resources.
            if (CherryFramework.getFormatStrategy().openResourceV3()) {
                CommResourceChecker.instance.checkPresetCommonResource()
            } else {
                PresetResourceChecker.preparePresetResources()
            }
        } catch (e: Exception) {
            val message = "" + e.localizedMessage
            if (Logger.debugEnabled) {
                Log.d("CRResCheck", "" + message)
            }
            val traceLogger = Logger.traceLogger
            traceLogger?.debug("CRResCheck", message)
        }
    }

    /**
     * 校验子应用资源文件
     *
     * @param subAppId         应用id
     * @param subAppResVersion 应用小版本hash值
     * @param subAppResHash    应用资源hash值
     * @param listener         校验回调
     */
    fun checkSubAppResourceFile(subAppId: String, subAppResHash: String, subAppResVersion: String, listener: CheckResListener) {
        try {
            if (CherryFramework.getFormatStrategy().openResourceV3()) {
                // The arguments are passed in signature order, hash before version, to
                // checkSubAppResource.
                CommResourceChecker.instance.checkSubAppResource(subAppId, subAppResHash, subAppResVersion, listener)
            } else {
                // Without V3, sub-app resources are not checked at all and the listener completes
                // at once.
                listener.complete()
            }
        } catch (e: Exception) {
            val message = "" + e.localizedMessage
            if (Logger.debugEnabled) {
                Log.d("CRResCheck", "" + message)
            }
            val traceLogger = Logger.traceLogger
            traceLogger?.debug("CRResCheck", message)
        }
    }

    /**
     * 检查指定业务的本地资源是否是最新
     *
     * @param subAppId  业务标识
     * @param subAppResourceHash 业务资源hash值
     * @return 是否是最新文件，true 为最新文件，false不是最新文件
     */
    fun checkSubAppResourceFileLatest(subAppId: String, subAppResourceHash: String): Boolean {
        // 从本地缓存获取业务资源的hash值
        try {
            // The storage key comes from CommResourceChecker for this subAppId, so the record read
            // here is the one that checker names.
            val resourceKey = CommResourceChecker.instance.getSubAppResourceKey(subAppId)
            val localRes: String = CRDbUtil.getKvData(resourceKey, CacheLevel.ALL)
            // 判断是否是json格式
            if (!CommResourceChecker.instance.isValidJson(localRes)) {
                // Content that fails the JSON check returns false here, before any parsing, so
                // nothing is logged for it.
                return false
            }
            val jsonObject = JSONObject(localRes)
            val resourceHashJsonObj = jsonObject.optString("hash")
            // Example: a record {"hash":"h1"} with subAppResourceHash "h1" means no update is
            // needed and returns true; "h2" returns false.
            if (resourceHashJsonObj == subAppResourceHash) {
                //hash值相同，不用更新
                return true
            }
        } catch (e: Exception) {
            CRLog.i("ResCheckV3", "校验" + subAppId + "公共资源包异常 " + e.message + " ")
        }
        return false
    }

    /**
     * 清除已下载的业务表格数据和文件
     */
    fun clearResource() {
        if (Logger.debugEnabled) {
            Log.d("ResCheckUtils", "" + "[resource] start delete local data")
        }
        val startLogger = Logger.traceLogger
        startLogger?.debug("ResCheckUtils", "[resource] start delete local data")
        // The key-value record is removed before the context is checked. If appContext is null,
        // the record is already gone while the files remain, and requireNonNull throws a
        // NullPointerException to the caller because nothing here catches it.
        CRDbUtil.removeKvData("resource.json", CacheLevel.ALL)
        val context: Context = Objects.requireNonNull<Context>(AppContextHolder.appContext, "u should init first")
        // Deletes the commResource directory under the app's internal files directory, that is
        // <filesDir>/commResource/. The deleteFile result is only appended to the log message and
        // is not returned.
        val absolutePath = context.filesDir.absolutePath
        val separator = File.separator
        val message = "[resource] delete local data success:" +
                FileCleaner.deleteFile(absolutePath + separator + "commResource" + separator)
        if (Logger.debugEnabled) {
            Log.d("ResCheckUtils", "" + message)
        }
        val traceLogger = Logger.traceLogger
        traceLogger?.debug("ResCheckUtils", message)
    }

    /**
     * 按需下载子业务公共资源
     */
    fun downloadSubAppCommResIfNeed(subAppId: String?) {
        // Only queues a CommResDownloadRunner on the main thread and returns at once. subAppId is
        // passed through even when it is null, and whether a download happens is decided by the
        // runner.
        MainThreadPoster.post(CommResDownloadRunner(subAppId))
    }
}
