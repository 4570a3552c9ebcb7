/*
 * Holds process-wide download runnables by key and a set of change callbacks.
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.ICommResChangeCallback
import com.brarator.asp.cherry.api.interfaces.SubAppCommResDownloadRunnable

object CommResRegistry {
    val downloadRunnables: MutableMap<String, SubAppCommResDownloadRunnable> = mutableMapOf()
    val changeCallbacks: MutableSet<ICommResChangeCallback> = mutableSetOf()
    /**
     * Passes the same code and data to every registered callback; with none registered it does
     * nothing.
     */
    fun notifyTampered(code: Int, data: String) {
        for (callback in changeCallbacks) {
            callback.commResTampered(code, data)
        }
    }
}
