/*
 * Provides two do-nothing consumers, one typed for String and one for Any.
 */
package app.handshake

import io.reactivex.functions.Consumer

// Ignores the emitted value.
object NoOpConsumer : Consumer<String> {
    override fun accept(obj: String) {
    }
}

internal object NoopConsumer : Consumer<Any> {
    override fun accept(it: Any) {}
}
