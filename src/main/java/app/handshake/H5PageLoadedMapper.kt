/*
 * Maps a page-loaded signal to the offline zip download. It logs the event and returns a new
 * Observable that emits once on the io scheduler and flat-maps into H5ZipDownloadFunction.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import com.brarator.asp.cherry.api.bean.H5VersionBean
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

// Triggered when an H5 page finishes loading; starts the offline zip download step.
class H5PageLoadedMapper(
    val host: H5VersionChecker,
    val bean: H5VersionBean,
    val resultRef: Ref.ObjectRef<String?>
) : Function<String, Observable<String>> {
    override fun apply(o: String): Observable<String> {
        if (Logger.debugEnabled) {
            Log.d("H5Check", "网页加载完成，进行离线包下载")
        }
        Logger.traceLogger?.debug("H5Check", "网页加载完成，进行离线包下载")
        // Passes this mapper, along with its host, bean and resultRef, to the download step.
        return Observable.just("")
            .subscribeOn(Schedulers.io())
            .flatMap(H5ZipDownloadFunction(this))
    }
}
