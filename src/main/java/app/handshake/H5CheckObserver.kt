/*
 * Final subscriber of the H5 version check. It logs each event, reports errors and completion to
 * the CheckH5Listener, and starts resource preloading on completion. The sub-app id and version
 * bean arrive through Ref holders, so it reads whatever they hold when onComplete runs, not what
 * they held at construction.
 */
package app.handshake

import app.config.Logger
import android.util.Log


import com.brarator.asp.cherry.api.bean.H5VersionBean
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlin.jvm.internal.Ref

internal class H5CheckObserver(
    private val listener: CheckH5Listener,
    private val subAppIdRef: Ref.ObjectRef<String>,
    private val versionBeanRef: Ref.ObjectRef<H5VersionBean>,
    private val forceUpdate: Boolean
) : Observer<Boolean> {
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The Boolean is only logged and never forwarded to the listener.
     */
    override fun onNext(aBoolean: Boolean) {
        val tag = "H5Check"
        val content = "onNext"
        if (Logger.debugEnabled) {
            Log.d(tag, "" + content)
        }
        Logger.traceLogger?.debug(tag, content)

    }

    override fun onError(e: Throwable) {
        val tag = "H5Check"
        val content = "onError:" + e.getLocalizedMessage()
        if (Logger.debugEnabled) {
            Log.d(tag, "" + content)
        }
        Logger.traceLogger?.debug(tag, content)

        // A null message reaches the listener as the text "null" through string concatenation.
        listener.error("" + e.getLocalizedMessage())

    }

    override fun onComplete() {
        val tag = "H5Check"
        val content = "onComplete"
        if (Logger.debugEnabled) {
            Log.d(tag, "" + content)
        }
        Logger.traceLogger?.debug(tag, content)

        listener.complete()

        // Runs after listener.complete(), so the listener hears of completion before preloading
        // starts. versionBeanRef.element must be set by then, or reading manifestH5Version throws.
        H5ResourceManager.preloadResource(
            subAppIdRef.element,
            versionBeanRef.element.manifestH5Version,
            forceUpdate
        )
    }
}
