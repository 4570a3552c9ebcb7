/*
 * Turns the resource JSON into a download: it picks the file key for selectKey, falling back to
 * "all", builds the commResource path under the app's files directory and returns a
 * ResourceDownloader2 observable that emits this JSON once unpacked.
 */
package app.handshake

import app.config.Logger
import android.content.Context
import android.util.Log
import app.core.AppContextHolder
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import java.util.Objects
import org.json.JSONObject

/**
 * 解析resourceJson
 * 拿到filekey（不存在时取all）
 */
class ResourceJsonParser2(private val selectKey: String,
                          private val listener: CheckResListener
                         ) :
    Function<String, Observable<String>> {
    override fun apply(t: String): Observable<String> {
        val resourceJson = t
        val resourceJsonMsg = "[resource] resourceJson:$resourceJson"
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", resourceJsonMsg)
        }
        Logger.traceLogger?.debug("ResCheckV3", resourceJsonMsg)
        val obj = JSONObject(resourceJson)
        // Example: {"all":"k0","h5":"k1"} with selectKey "h5" gives "k1", with "x" gives "k0"; if
        // neither key exists getString throws JSONException.
        val selectItemKey: String = if (!obj.has(selectKey)) {
            obj.getString("all")
        } else {
            obj.getString(selectKey)
        }
        val selectItemKeyMsg = "[resource] download selectItemKey :$selectItemKey"
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", selectItemKeyMsg)
        }
        Logger.traceLogger?.debug("ResCheckV3", selectItemKeyMsg)
        val context = AppContextHolder.appContext
        // Throws NullPointerException with "u should init first" when AppContextHolder.appContext
        // is null.
        Objects.requireNonNull<Context?>(context, "u should init first")
        val parentFilePath = context!!.filesDir.absolutePath + File.separator + "commResource" + File.separator
        val parentFilePathMsg = "[resource] download parentFilePath :$parentFilePath"
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", parentFilePathMsg)
        }
        Logger.traceLogger?.debug("ResCheckV3", parentFilePathMsg)
        
        // The key is passed as both name and key, so the downloader's .patch check tests the key
        // itself; Observable.create defers the download until subscription.
        return Observable.create(app.handshake.ResourceDownloader2<String>(selectItemKey, selectItemKey,
                parentFilePath, listener,resourceJson))

    }
}
