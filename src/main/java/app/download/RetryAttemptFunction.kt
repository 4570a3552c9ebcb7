/*
 * Pairs each failure with an attempt number and logs both. It throws SocketTimeoutException once
 * the number reaches retryContext.outer.retryTime, which stops further attempts; otherwise it
 * passes the number on.
 */
package app.download

import app.config.Logger
import android.util.Log
import io.reactivex.functions.BiFunction
import java.net.SocketTimeoutException

/**
 * Pairs each failure with an attempt index.
 */
class RetryAttemptFunction(private val retryContext: RetryContext) : BiFunction<Throwable, Number, Int> {
    override fun apply(
        throwable: Throwable,
        phase: Number
    ): Int {
        val retries = phase.toInt()
        val message = "zipWith retryTime:" +
                retryContext.outer.retryTime + " throwable:" + throwable
            ?.localizedMessage
        if (Logger.debugEnabled) {
            Log.d("\u02c8", "" + message)
        }
        Logger.traceLogger?.debug("\u02c8", message)
        // With retryTime 3, phases 0, 1 and 2 are returned and phase 3 throws.
        if (retries >= retryContext.outer.retryTime) {
            throw SocketTimeoutException("请求超时")
        }
        return retries
    }

}
