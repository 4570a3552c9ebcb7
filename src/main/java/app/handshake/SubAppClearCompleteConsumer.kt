/*
 * Forwards successful completion to an optional SubAppClearListener, ignoring the emitted value; a
 * null listener makes it a no-op.
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.SubAppClearListener
import io.reactivex.functions.Consumer

/**
 * 子应用清理完成回调的消费者
 * @param listener 子应用清理监听器，用于回调完成信息
 */
internal class SubAppClearCompleteConsumer<T>(
    private val listener: SubAppClearListener?
) : Consumer<Any> {
    override fun accept(t: Any?) {
        listener?.complete()
    }
}
