/*
 * Wraps an online H5 page load as an Observable. Subscribing asks the CheckH5Listener to load the
 * given URL and version. The page-finish callback then emits that URL and completes. No error is
 * ever signalled here, so the stream stays open until onPageFinish fires.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class H5CheckSubscriber(
    private val h5Listener: CheckH5Listener,
    private val h5Url: String,
    private val h5Version: String
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        h5Listener.loadOnlineH5(h5Url, h5Version, object : ViewFinishListener {
            override fun onPageFinish() {
                if (Logger.debugEnabled) {
                    Log.d("H5Check", "" + "执行了onPageFinish")
                }
                Logger.traceLogger?.debug("H5Check", "执行了onPageFinish")
                emitter.onNext(h5Url)
                emitter.onComplete()
            }
        })
    }
}
