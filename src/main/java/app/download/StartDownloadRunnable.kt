package app.download

import com.brarator.asp.cherry.api.interfaces.DownloadListener

/**
 * Wraps startDownload so it can be posted to the main thread.
 */
class StartDownloadRunnable(private val downloadListener: DownloadListener) : Runnable {
    override fun run() {
        downloadListener.startDownload()
    }

}
