/*
 * Relays progress, download start and download end to the host callback currently registered under
 * key; complete and error are dropped, and with no registered entry every call does nothing.
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.CheckResListener

internal class KeyedCheckResListener(private val key: String) : CheckResListener {
    override fun complete() {
        // not forwarded
    }

    override fun error(errorCode: String) {
        // not forwarded
    }

    override fun progress(progress: Int) {
        CommResourceChecker.callbacks[key]?.progress(progress)
    }

    override fun startDownload() {
        CommResourceChecker.callbacks[key]?.startDownload()
    }

    override fun endDownLoad() {
        CommResourceChecker.callbacks[key]?.endDownLoad()
    }
}
