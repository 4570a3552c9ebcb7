/*
 * Mapping step that turns resource.json content into a download Observable for one app. It reads
 * the package path stored under resourceKey and falls back to the "all" entry. It then builds the
 * per-app save directory under the app's files directory and returns a ResourceDownloadTask
 * source. Nothing is downloaded until that Observable is subscribed.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import app.core.AppContextHolder
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

class ResourceJsonParser3(
    private val resourceKey: String,
    private val appId: String,
    private val listener: CheckH5Listener
) : Function<String, Observable<String>> {

    @Throws(JSONException::class)
    override fun apply(checkJson: String): Observable<String> {

        val resourceMsg = "" + checkJson
        if (Logger.debugEnabled) {
            Log.d("resource.json==", "" + resourceMsg)
        }
        Logger.traceLogger?.debug("resource.json==", resourceMsg)
        var zipPathUrl = ""
        try {
            // A missing resourceKey falls back to "all"; if that key is also missing or the JSON
            // is invalid, JSONException escapes apply.
            zipPathUrl = JSONObject(checkJson).getString(resourceKey)
        } catch (e: JSONException) {
            if (Logger.debugEnabled) {
                Log.d("H5Check", "" + "没有取到对应的下载key,直接取全部下载")
            }
            Logger.traceLogger?.debug("H5Check", "没有取到对应的下载key,直接取全部下载")
            zipPathUrl = JSONObject(checkJson).getString("all")
        }
        val urlMsg = "" + zipPathUrl
        if (Logger.debugEnabled) {
            Log.d("下载地址==", "" + urlMsg)
        }
        Logger.traceLogger?.debug("下载地址==", urlMsg)
        // This throws NullPointerException with the given message if the app context has not been
        // set.
        val context = Objects.requireNonNull(
            AppContextHolder.appContext,
            "u should init first"
        )
        val filesDir = context!!.filesDir
        val sourceUrl = zipPathUrl
        // Example: appId demo gives filesDir/h5installApp/demo/, with a trailing separator so the
        // task can append its file name.
        val saveDirPath =
            filesDir!!.absolutePath + File.separator + "h5installApp" + File.separator + appId + File.separator
        // The same path serves as sourceUrl and zipPathUrl, and the whole checkJson string is what
        // a successful download emits.
        return Observable.create(
            ResourceDownloadTask(sourceUrl, zipPathUrl, saveDirPath, listener, checkJson)
        )
    }
}
