/*
 * Runnable that reports the response's HTTP status code, as a string, to the listener's error
 * method.
 */
package app.download

import retrofit2.Response as Response2
import com.brarator.asp.cherry.api.interfaces.DownloadListener

class HttpErrorRunnable(
    private val downloadListener: DownloadListener,
    private val response: Response2<*>
) : Runnable {
    override fun run() {
        downloadListener.error(response.raw().code.toString())
    }

}
