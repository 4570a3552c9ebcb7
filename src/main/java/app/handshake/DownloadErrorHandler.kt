/*
 * Logs a failed download or unzip for appId, passes "error:" plus the throwable's localized
 * message to the registered host callback, then unregisters it.
 */
package app.handshake

import app.config.Logger
import android.util.Log

/** 错误：反馈给宿主 */
internal class DownloadErrorHandler(private val appId: String) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val msg = "小程序${appId}下载并解压失败 ${e.message}"
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", msg)
        }
        Logger.traceLogger?.debug("ResCheckV3", msg)
        CommResourceChecker.callbacks[appId]?.error("error:${e.localizedMessage}")
        CommResourceChecker.callbacks.remove(appId)
    }
}
