package app.core

import android.util.Log

/**
 * Logs how long a step took: the message followed by the milliseconds elapsed since the start
 * time the caller took with System.currentTimeMillis().
 */
internal object PerfLogger {
    private const val TAG = "PerfLogger"

    fun log(msg: String, startTime: Long) {
        Log.d(TAG, msg + elapsed(startTime))
    }

    fun log(tag: String, msg: String, startTime: Long) {
        Log.d(tag, msg + elapsed(startTime))
    }

    fun logElapsed(tag: String, msg: String, startTime: Long) {
        Log.d(tag, msg + elapsed(startTime))
    }

    fun logCostTime(msg: String, startTime: Long) {
        Log.d(TAG, msg + elapsed(startTime))
    }

    private fun elapsed(startTime: Long): String = "${System.currentTimeMillis() - startTime}ms"
}
