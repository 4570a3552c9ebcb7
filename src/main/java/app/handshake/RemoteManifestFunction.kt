/*
 * Fetches the manifest for a sub-app through a synchronous SM4-encrypted POST and routes the reply
 * to one of several outcomes. A null reply, an empty status or a status other than "0" becomes an
 * error, and empty data yields an empty stream. With online H5 enabled it only registers a
 * download task; otherwise it starts the download through CommResourceChecker and uses that
 * stream. Any string that comes out is mapped by AddHashFunction, which reads request.extraTag
 * back through this instance.
 */
package app.handshake

import app.config.Logger
import android.text.TextUtils
import android.util.Log
import com.brarator.asp.cherry.api.bean.ResourceVersionBean
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.SubAppCommResDownloadRunnable
import com.brarator.asp.cherry.api.outer.CRUtil
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.functions.Function
import app.download.HttpUploader

class RemoteManifestFunction(val request: PresetCheckFunction2) : Function<Any, Observable<TypedData>> {
    override fun apply(o: Any): Observable<TypedData> {
        val key = request.appKey
        // The cast throws if resultHolder holds null or a non-String value.
        var commonAppKey = request.resultHolder.element as String
        val tag = request.extraTag
        val appId = CRUtil.getAppId(key)
        val params = CRParameter.Builder().add("hash", "").add("appInfoId", key).build()
        val data = HttpUploader.syncPost(
            "app/api/resource/getManifestUrl", params, EncryptType.SM4
        )
        val remoteData = "小程序" + key + " remote data:" + data
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", "" + remoteData)
        }
        Logger.traceLogger?.debug("ResCheckV3", remoteData)
        val resBean =
            Gson().fromJson(data, ResourceVersionBean::class.java)
        val observable: Observable<String> = if (resBean == null || resBean.status.length == 0) {
            val errMessage = "小程序${key}公共资源版本为空"
            val exceptionMsg = "小程序" + key + " remote data exception"
            if (Logger.debugEnabled) {
                Log.e("ResCheckV3", "" + exceptionMsg)
            }
            Logger.traceLogger?.error("ResCheckV3", exceptionMsg)
            Observable.error<String>(Throwable(errMessage))
        } else if (resBean.status != "0") {
            Observable.error(Throwable("图片资源版本校验"))
        } else if (resBean.data.length == 0) {
            Observable.empty()
        } else if (ResourceManager.isOnlineH5Enabled()) {
            // An empty commonAppKey is replaced by "all" in both download branches.
            val taskKey = if (TextUtils.isEmpty(commonAppKey)) "all" else commonAppKey
            val downloadTask =
                SubAppResDownloadTask(key, resBean.data, tag!!, taskKey)
            // register the download task only once per sub-app
            val downloadRunnables: MutableMap<String, SubAppCommResDownloadRunnable> =
                CommResRegistry.downloadRunnables
            if (downloadRunnables[key] == null) {
                // When a task is already stored, the new one is discarded, so the first task's
                // data and tag are kept.
                downloadRunnables[key] = downloadTask
            }
            Observable.empty()
        } else {
            if (TextUtils.isEmpty(commonAppKey)) {
                commonAppKey = "all"
            }
            val keyMsg = "小程序" + key + " Key: " + commonAppKey
            if (Logger.debugEnabled) {
                Log.d("ResCheckV3", "" + keyMsg)
            }
            Logger.traceLogger?.debug("ResCheckV3", keyMsg)
            val downloadListener = KeyedCheckResListener(appId)
            CommResourceChecker.instance.downloadSubAppResources(
                key, resBean.data, commonAppKey, downloadListener
            )
        }
        // Error and empty streams pass through map unchanged, so AddHashFunction only runs on
        // emitted strings.
        return observable.map(AddHashFunction(this))
    }

}
