/*
 * Callback that passes a Throwable's localized message to the listener's error method.
 */
package app.download

import com.brarator.asp.cherry.api.interfaces.DownloadListener

class ErrorReportLambda(private val downloadListener: DownloadListener) : Function1<Throwable,Unit> {
    override fun invoke(it: Throwable) {
        downloadListener.error(it.localizedMessage)
    }
}
