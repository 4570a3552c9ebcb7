/*
 * Forwards every download callback unchanged to the delegate listener and adds no behaviour of its
 * own, so it can stand in for the original listener.
 */
package app.core

import com.brarator.asp.cherry.api.interfaces.IDownloadListener

internal class DownloadListenerWrapper(private val delegate: IDownloadListener) : IDownloadListener {
    override fun progress(percent: Int, current: Long, total: Long) {
        delegate.progress(percent, current, total)
    }

    override fun taskEnd() {
        delegate.taskEnd()
    }

    override fun taskError(errorData: String) {
        delegate.taskError(errorData)
    }

    override fun taskStart() {
        delegate.taskStart()
    }
}
