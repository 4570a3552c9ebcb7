package app.handshake

import android.util.Log
import app.config.CiticRuntime

/** 成功：用于日志 */
internal class DownloadNextLogger(private val appId: String) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val msg = "小程序$appId onNext"
        if (CiticRuntime.Logger.isDebug) {
            Log.d("ResCheckV3", msg)
        }
        CiticRuntime.Logger.traceLogger?.debug("ResCheckV3", msg)
    }
}
