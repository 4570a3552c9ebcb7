/*
 * Reports success to an IRemoveListener with an empty message, ignoring the value it receives.
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.IRemoveListener
import io.reactivex.functions.Consumer

class SuccessCompleteConsumer(private val listener: IRemoveListener) :
    Consumer<Any> {
    override fun accept(it: Any) {
        listener.complete(true, "")
    }
}
