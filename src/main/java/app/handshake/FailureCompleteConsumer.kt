/*
 * Reports failure to an IRemoveListener with the Throwable's localized message; a null message
 * becomes the text "null".
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.IRemoveListener
import io.reactivex.functions.Consumer

class FailureCompleteConsumer(private val listener: IRemoveListener) :
    Consumer<Any> {
    override fun accept(it: Any) {
        listener.complete(false, "" + (it as Throwable?)?.localizedMessage)
    }
}
