/*
 * Predicate over failures that logs each throwable alongside retryContext.outer.retryTime, then
 * decides by exception type alone; the retry count itself is not checked here.
 */
package app.download

import app.config.Logger
import android.util.Log
import io.reactivex.functions.Predicate
import java.net.SocketTimeoutException

class TimeoutRetryPredicate(private val retryContext: RetryContext) : Predicate<Throwable> {
    override fun test(throwable: Throwable): Boolean {
        val message = "retryTime:" + retryContext.outer.retryTime + " throwable:" + throwable.localizedMessage
        if (Logger.debugEnabled) {
            Log.d("\u02c8", "" + message)
        }
        Logger.traceLogger?.debug("\u02c8", message)
        // 仅超时异常才重试
        return throwable is SocketTimeoutException
    }

}
