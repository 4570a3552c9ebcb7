/*
 * Logs each onNext for appId; the Boolean it receives is ignored and no host callback is notified.
 */
package app.handshake

import app.config.Logger
import android.util.Log

/** 成功：用于日志 */
internal class DownloadNextLogger(private val appId: String) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val msg = "小程序$appId onNext"
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", msg)
        }
        Logger.traceLogger?.debug("ResCheckV3", msg)
    }
}
