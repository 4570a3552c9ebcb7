package com.brarator.asp.cherry.utils

import android.util.Log
import app.config.Logger
import io.reactivex.functions.Consumer

/**
 * Logs a failed "app/api/clientInfo/update" upload of the device IP and location. The stored IP
 * and location are kept.
 */
internal class IpServerErrorConsumer(private val ipUtil: IpUtil) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val msg = "上送IP异常->" + t.message
        if (Logger.debugEnabled) {
            Log.d("IpUtil", msg)
        }
        Logger.traceLogger?.debug("IpUtil", msg)
    }
}
