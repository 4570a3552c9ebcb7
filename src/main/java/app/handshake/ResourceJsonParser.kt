/*
 * Maps the resource configuration JSON to a download Observable. It picks the package entry for
 * selectKey, falling back to the all entry, and builds a ResourceDownloader that saves into
 * filesDir/commResource/. The chosen value serves as both the file name and the URL. The raw JSON
 * is passed along so the downloader can emit it on success.
 */
package app.handshake

import android.content.Context
import android.util.Log
import app.config.Logger
import app.core.AppContextHolder
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

/**
 * 解析资源包配置，选出对应环境的资源包并下载
 */
class ResourceJsonParser(//不同环境配置
    private val selectKey: String,
    //校验监听
    private val listener: CheckResListener
) : Function<String, Observable<String>> {

    @Throws(JSONException::class)
    override fun apply(data: String): Observable<String> {
        "[resource] resourceJson:$data".let { message ->
            if (Logger.debugEnabled) {
                Log.d("ResCheckUtils", message)
            }
            Logger.traceLogger?.debug("ResCheckUtils", message)
        }
        val jsonObject = JSONObject(data)
        //特定环境
        var selectItemKey: String //特定环境的资源包名
        // With {"all":"a.zip","prod":"b.patch"}, a selectKey of prod selects b.patch and dev
        // selects a.zip. If neither key exists, getString throws JSONException.
        if (!jsonObject.has(selectKey)) {
            selectItemKey = jsonObject.getString("all")
        } else {
            selectItemKey = jsonObject.getString(selectKey)
        }

        "[resource] download selectItemKey :$selectItemKey".let { message ->
            if (Logger.debugEnabled) {
                Log.d("ResCheckUtils", message)
            }
            Logger.traceLogger?.debug("ResCheckUtils", message)
        }
        //下载目录
        val context: Context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        // The trailing separator matters because ResourceDownloader appends file names to this
        // path without adding one. Building the path throws if AppContextHolder.appContext has not
        // been set.
        val parentFilePath =
            context.filesDir.absolutePath + File.separator + "commResource" + File.separator
        "[resource] download parentFilePath :$parentFilePath".let { message ->
            if (Logger.debugEnabled) {
                Log.d("ResCheckUtils", message)
            }
            Logger.traceLogger?.debug("ResCheckUtils", message)
        }
        return io.reactivex.Observable.create(
            ResourceDownloader(selectItemKey, selectItemKey, parentFilePath, listener, data)
        )
    }
}
