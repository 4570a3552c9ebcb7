package com.brarator.asp.cherry.utils

import android.util.Log
import app.config.Logger
import io.reactivex.functions.Consumer

/**
 * Logs the server's answer to the "app/api/clientInfo/update" upload of the device IP and location.
 */
internal class IpServerResponseConsumer(private val ipUtil: IpUtil) : Consumer<String> {
    override fun accept(t: String) {
        val msg = "上送IP结果->$t"
        if (Logger.debugEnabled) {
            Log.d("IpUtil", msg)
        }
        Logger.traceLogger?.debug("IpUtil", msg)
    }
}
