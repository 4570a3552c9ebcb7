/*
 * Runnable wrapper that calls endDownLoad on the given listener when run.
 */
package app.download

import com.brarator.asp.cherry.api.interfaces.DownloadListener

class EndDownloadRunnable(private val downloadListener: DownloadListener) : Runnable {
    override fun run() {
        downloadListener.endDownLoad()
    }

}
