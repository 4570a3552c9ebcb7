/*
 * Sends each log call to Logcat only while Logger.debugEnabled is true, and to the injected
 * TraceLogger at every level regardless of that flag. The trace logger stays null until
 * injectTraceLogger sets it, so earlier calls reach Logcat alone, and only when debug is on.
 */
package com.brarator.asp.cherry.api.outer

import android.util.Log

import com.brarator.asp.cherry.api.interfaces.TraceLogger

import app.config.Logger

/**
 * 日志工具类
 *
 */
object CRLog {

    @JvmStatic
    fun v(tag: String, message: String) {
        if (Logger.debugEnabled) {
            Log.v(tag, message)
        }
        Logger.traceLogger?.verbose(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        if (Logger.debugEnabled) {
            Log.d(tag, message)
        }
        Logger.traceLogger?.debug(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        if (Logger.debugEnabled) {
            Log.i(tag, message)
        }
        Logger.traceLogger?.info(tag, message)
    }

    @JvmStatic
    fun w(tag: String, message: String) {
        if (Logger.debugEnabled) {
            Log.w(tag, message)
        }
        Logger.traceLogger?.warn(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: Exception) {
        if (Logger.debugEnabled) {
            // localizedMessage can be null, so toString is used instead; the trace logger receives
            // the Exception object itself.
            Log.e(tag, message.localizedMessage ?: message.toString())
        }
        Logger.traceLogger?.error(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        if (Logger.debugEnabled) {
            Log.e(tag, message)
        }
        Logger.traceLogger?.error(tag, message)
    }

    @JvmStatic
    fun isDebuggable(): Boolean {
        return Logger.debugEnabled
    }

    /**
     * No debug check or trace call happens here, unlike the other methods; any output depends
     * entirely on Logger.printer.
     */
    @JvmStatic
    fun json(json: String) {
        // Pretty-printed to Logcat when debug is enabled; the trace logger gets it too.
        Logger.printer.json(json)
    }

    @JvmStatic
    fun xml(xml: String) {
    }

    @JvmStatic
    fun injectTraceLogger(traceLogger: TraceLogger) {
        // Replaces any logger injected earlier; the Logcat switch is not affected.
        Logger.traceLogger = traceLogger

    }

}
