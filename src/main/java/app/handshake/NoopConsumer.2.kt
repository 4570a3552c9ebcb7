package app.handshake

import io.reactivex.functions.Consumer

internal object NoopConsumer : Consumer<Any> {
    /**
     * Discards every value it receives.
     */
    override fun accept(it: Any) {}
}
