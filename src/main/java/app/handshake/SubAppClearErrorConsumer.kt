/*
 * Reports an RxJava error to an optional SubAppClearListener as text; a null throwable or message
 * yields the string "null".
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.SubAppClearListener
import io.reactivex.functions.Consumer

/**
 * 子应用清理错误回调的消费者
 * @param listener 子应用清理监听器，用于回调错误信息
 */
internal class SubAppClearErrorConsumer<T>(
    private val listener: SubAppClearListener?
) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        listener?.error("${t?.localizedMessage}")
    }
}
