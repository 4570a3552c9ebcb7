/*
 * Forwards a stream error to the RequestListener as a failure message; a null message arrives as
 * "null".
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.RequestListener

class RequestErrorHandler(private val listener: RequestListener) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        listener.onFailure("" + e.localizedMessage)
    }
}
