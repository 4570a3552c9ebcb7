/*
 * Queues runnables on a Handler bound to the main looper, so they run on the main thread.
 */
package app.core

import android.os.Handler
import android.os.Looper

internal object MainThreadPoster {
    val mainHandler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

}
