/*
 * Prints the stack trace of each Throwable it receives.
 */
package app.handshake

import io.reactivex.functions.Consumer

internal object ErrorPrintConsumer : Consumer<Any> {
    override fun accept(it: Any) {
        (it as Throwable).printStackTrace()
    }
}
