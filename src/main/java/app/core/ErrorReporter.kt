package app.core

import android.util.Log

/**
 * Reports a problem the caller recovers from, such as a missing key, as an error log line.
 */
internal object ErrorReporter {
    private const val TAG = "ErrorReporter"

    fun report(message: String) {
        Log.e(TAG, message)
    }
}
