/*
 * RxJava error Consumer that discards every Throwable it receives.
 */
package app.handshake

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // errors are ignored
    }
}
