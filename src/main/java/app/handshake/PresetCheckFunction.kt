/*
 * First step of the resource check: decides whether a sub-app's common resource package already
 * matches the preset hash. It reads the stored record for zipUrl, compares its "hash" with
 * presetHash and copies "currentVersion" into versionRef for later stages. On a match it completes
 * the listener, drops the app's callback and starts a background directory check. It then returns
 * an empty Observable so downstream steps never run; otherwise it emits true so the chain
 * continues.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import app.core.PriorityThreadFactory
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.ThreadType
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

class PresetCheckFunction(
    private val appName: String,
    private val zipUrl: String,
    private val versionRef: Ref.ObjectRef<String>,
    private val presetHash: String,
    private val listener: CheckResListener
) : Function<Any, Observable<Boolean>> {
    @Throws(JSONException::class)
    override fun apply(o: Any): Observable<Boolean> {
        val msg = "第一步：判断小程序${appName}公共资源包是否已经下载过"
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", "" + msg)
        }
        Logger.traceLogger?.debug("ResCheckV3", msg)
        // The lookup is keyed by the zip URL; data that is not valid JSON leaves hashMatch false,
        // so the download path is taken.
        val savedData =
            CRDbUtil.getKvData(CommResourceChecker.instance.getSubAppResourceKey(zipUrl), CacheLevel.ALL)
        var hashMatch = false
        if (CommResourceChecker.instance.isValidJson(savedData)) {
            val json = JSONObject(savedData)
            val savedHash = json.optString("hash")
            // This is set before the comparison, so versionRef is updated even when the hashes
            // differ.
            versionRef.element = json.optString("currentVersion")
            hashMatch = savedHash == presetHash
        }
        return if (hashMatch) {
            val hitMsg = "[resource] manifest md5 is == local preset resource ,return "
            if (Logger.debugEnabled) {
                Log.d("ResCheckV3", "" + hitMsg)
            }
            Logger.traceLogger?.debug("ResCheckV3", hitMsg)
            listener.complete()
            // Removing the callback after complete() keeps a later RegisterDownloadFunction call
            // from treating this app as already downloading.
            CommResourceChecker.callbacks.remove(appName)
            val tamperMsg = "判断小程序${appName}公共资源包是否被篡改"
            if (Logger.debugEnabled) {
                Log.d("ResCheckV3", "" + tamperMsg)
            }
            Logger.traceLogger?.debug("ResCheckV3", tamperMsg)
            if (!zipUrl.isNullOrBlank()) {
                // A new pool with zero core threads is built on every match, and its idle workers
                // exit after 60 seconds.
                val t = ThreadPoolExecutor(
                    0, 4, 60, TimeUnit.SECONDS, LinkedBlockingQueue(),
                    PriorityThreadFactory(ThreadType.URGENT_DISPLAY)
                )
                t.execute(ResourceDirChecker(zipUrl))
            }
            Observable.empty<Boolean>()
        } else {
            val doneMsg = "判断小程序${appName}公共资源包完毕"
            if (Logger.debugEnabled) {
                Log.d("ResCheckV3", "" + doneMsg)
            }
            Logger.traceLogger?.debug("ResCheckV3", doneMsg)
            Observable.just(true)
        }
    }
}
