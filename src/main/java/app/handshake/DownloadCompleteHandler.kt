/*
 * Notifies the host callback registered for appId that download and unzip finished, then
 * unregisters it and logs; removal must follow the lookup.
 */
package app.handshake

import app.config.Logger
import android.util.Log

/** 完成：反馈给宿主 */
internal class DownloadCompleteHandler(private val appId: String) : () -> Unit {
    override fun invoke() {
        CommResourceChecker.callbacks[appId]?.complete()
        CommResourceChecker.callbacks.remove(appId)
        val msg = "小程序${appId}下载并解压完毕"
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", msg)
        }
        Logger.traceLogger?.debug("ResCheckV3", msg)
    }
}
