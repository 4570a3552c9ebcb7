/*
 * Reports the activation result of a patch to the server and fetches a patch, routing results to
 * listener adapters. `activePatch` posts the patch id, status and message, then passes the hash on
 * to the result handler. `downLoadPatch` uses a one-item chain: it fetches the local MD5 on the IO
 * scheduler and checks it against the expected hash. The outcome is delivered to the listener on
 * the main thread.
 */
package com.brarator.asp.cherry.api.outer

import android.content.Context
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.interfaces.PatchDownloadListener
import com.brarator.asp.cherry.api.interfaces.RequestListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.handshake.DownloadErrorHandler2
import app.handshake.DownloadResultHandler
import app.handshake.HotpatchMd5Getter
import app.handshake.HotpatchResultHandler
import app.handshake.NoOpAction
import app.handshake.PatchHashCheck
import app.handshake.RequestErrorHandler
import com.brarator.asp.cherry.api.outer.CRNetwork as CherryNetwork

object CRBugfix {
    fun activePatch(context: Context, patchId: String, hash: String, status: String, msg: String, listener: RequestListener) {
        val jsonString = CRParameter.Builder()
            .add("id", patchId)
            .add("status", status)
            .add("msg", msg)
            .build().toString()
        val req = CherryNetwork.asyncPost("app/api/appPatch/activePatch", jsonString)
        // The request only runs once subscribed here; errors go to the listener through the error
        // handler.
        req.subscribeBy(
            onError = RequestErrorHandler(listener),
            onNext = HotpatchResultHandler(hash, listener)
        )
    }

    /**
     * The returned Disposable is dropped, so the chain cannot be cancelled from here.
     */
    @Suppress("CheckResult")
    fun downLoadPatch(hash: String, listener: PatchDownloadListener) {
        // The emitted item only starts the chain; the MD5 step supplies the value that the hash
        // check uses.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map(HotpatchMd5Getter.instance)
            .flatMap(PatchHashCheck<Any, Any>(hash))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = DownloadErrorHandler2(listener),
                onNext = DownloadResultHandler(listener),
                onComplete = NoOpAction
            )
    }
}
