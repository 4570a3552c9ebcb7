/*
 * Records the listener for appId in CommResourceChecker.callbacks and decides whether a new
 * download should start. If an entry already exists, only the listener is replaced and an empty
 * Observable ends the chain. Otherwise it emits true so the caller goes on to start the download.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import io.reactivex.Observable
import io.reactivex.functions.Function

class RegisterDownloadFunction(
    private val appId: String,
    private val listener: CheckResListener
) : Function<Any, Observable<Boolean>> {
    override fun apply(it: Any): Observable<Boolean> {
        val callbacks = CommResourceChecker.callbacks
        return if (callbacks.containsKey(appId)) {
            val msg = "[resource]小程序${appId}已有下载任务，替换监听即可"
            if (Logger.debugEnabled) {
                Log.d("ResCheckV3", "" + msg)
            }
            Logger.traceLogger?.debug("ResCheckV3", msg)
            callbacks.put(appId, listener)
            Observable.empty<Boolean>()
        } else {
            callbacks.put(appId, listener)
            Observable.just(true)
        }
    }
}
