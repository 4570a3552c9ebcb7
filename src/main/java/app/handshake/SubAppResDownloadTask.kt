/*
 * Downloads one sub-app's common resources through CommResourceChecker and leaves every
 * CheckResListener callback empty. Emitted values first pass through the IO scheduler, where a
 * fingerprint of the app's resource folder is saved under its resource-dir MD5 key. They then
 * reach the main thread, where a non-empty value is saved as the app's resource config with
 * subAppResourceHash added as "hash". Both error and completion remove the app's entry from
 * CommResRegistry.downloadRunnables and clear downloading, so the task can be run again once it
 * ends.
 */
package app.handshake

import app.config.Logger
import android.text.TextUtils
import android.util.Log

import app.core.FileUtils2

import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.interfaces.SubAppCommResDownloadRunnable
import com.brarator.asp.cherry.api.outer.CRDbUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.json.JSONObject

class SubAppResDownloadTask constructor(val appInfoId: String, val resourceJson: String, subAppResourceHash: String, downloadKey: String) : SubAppCommResDownloadRunnable() {
    val logTag = "SubAppCommResDownloadTask"
    val subAppResourceHash = subAppResourceHash
    val downloadKey = downloadKey

    override fun run() {
        // downloading is set before the request and cleared only when the stream ends, so a second
        // run while one is in flight returns at once.
        if (downloading) {
            return
        }
        downloading = true
        CommResourceChecker.instance.downloadSubAppResources(appInfoId, resourceJson, downloadKey, object : CheckResListener {
            // Progress and status callbacks are ignored; only the returned stream drives this
            // task.
            override fun progress(process: Int) {

            }

            override fun endDownLoad() {

            }

            override fun startDownload() {
            }

            override fun complete() {

            }

            override fun error(errorCode: String) {
            }

        }).observeOn(Schedulers.io())
                .map { it ->
                    val targetDir = File(CommResourceChecker.instance.getCommSourceFolder(appInfoId))
                    // Without the folder no fingerprint is saved, and the value passes on
                    // unchanged either way.
                    if (targetDir.exists()) {
                        val hashInfo = FileUtils2().dirFingerprint(targetDir)
                        val message = "保存${appInfoId}资源目录的MD5"
                        if (Logger.debugEnabled) {
                            Log.d(logTag, "" + message)
                        }
                        Logger.traceLogger?.debug(logTag, message)
                        CRDbUtil.saveKvData(CommResourceChecker.instance.getResDirMd5Key(appInfoId), hashInfo, CacheLevel.ALL)
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            if (!TextUtils.isEmpty(it)) {
                                // Example: {"files":[]} with hash abc is saved as
                                // {"files":[],"hash":"abc"}; text that is not a JSON object is
                                // replaced by an object holding only the hash.
                                val resCfg = try {
                                    val configJson = JSONObject(it)
                                    configJson.put("hash", subAppResourceHash)
                                    configJson.toString()
                                } catch (e: Exception) {
                                    val configJson = JSONObject()
                                    configJson.put("hash", subAppResourceHash)
                                    configJson.toString()
                                }
                                val message = "保存资源清单文件"
                                if (Logger.debugEnabled) {
                                    Log.d(logTag, "" + message)
                                }
                                Logger.traceLogger?.debug(logTag, message)
                                CRDbUtil.saveKvData(CommResourceChecker.instance.getSubAppResourceKey(appInfoId), resCfg, CacheLevel.ALL)
                            }
                        },
                        onError = {
                            CommResRegistry.downloadRunnables.remove(appInfoId)
                            downloading = false
                        },
                        onComplete = {
                            CommResRegistry.downloadRunnables.remove(appInfoId)
                            downloading = false
                        }
                )
    }
}
