package util

import android.util.Log

/**
 * Logs how long a step took: the message followed by the milliseconds elapsed since the start
 * time the caller took with System.currentTimeMillis().
 */
object TimingLogger {
    private const val TAG = "TimingLogger"

    fun log(msg: String, startTime: Long) {
        Log.d(TAG, msg + elapsed(startTime))
    }

    fun log(tag: String, msg: String, startTime: Long) {
        Log.d(tag, msg + elapsed(startTime))
    }

    private fun elapsed(startTime: Long): String = "${System.currentTimeMillis() - startTime}ms"
}
