package app.handshake

import io.reactivex.functions.Consumer

// Ignores the emitted value.
object NoOpConsumer : Consumer<String> {
    /**
     * Drops each emitted value and has no side effects.
     */
    override fun accept(obj: String) {
    }
}
