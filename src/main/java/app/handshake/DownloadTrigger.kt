/*
 * Step in the H5 version check that runs once the online page reports it has loaded. It logs, then
 * starts a fresh stream on the IO scheduler. ManifestInfoMapper turns that stream into manifest
 * data, using this trigger's checker, bean and localVersionRef.
 */
package app.handshake

import app.config.Logger
import android.util.Log


import com.brarator.asp.cherry.api.bean.H5VersionBean

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

internal class DownloadTrigger(
    val checker: H5VersionChecker,
    val bean: H5VersionBean,
    val localVersionRef: Ref.ObjectRef<String?>
) : Function<String, Observable<String>> {
    override fun apply(it: String): Observable<String> {
        // 网页加载完成，进行离线包下载
        val content = "网页加载完成，进行离线包下载"
        if (Logger.debugEnabled) {
            Log.d("H5Check", "" + content)
        }
        Logger.traceLogger?.debug("H5Check", content)

        // The incoming value is ignored; the empty string only starts the chain.
        return Observable.just("")
            .subscribeOn(Schedulers.io())
            .flatMap(ManifestInfoMapper(this))
    }
}
