/*
 * Runnable that always reports the fixed error text "404" to the listener.
 */
package app.download

import com.brarator.asp.cherry.api.interfaces.DownloadListener

class NotFoundRunnable(private val downloadListener: DownloadListener) : Runnable {
    override fun run() {
        downloadListener.error("404")
    }
}
