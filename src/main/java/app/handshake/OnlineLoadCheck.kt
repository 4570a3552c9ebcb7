/*
 * Decides, from an H5VersionBean arriving as an RxJava value, whether the H5 app can be loaded
 * online or must first be unpacked locally. The result is a one-item Observable carrying
 * isAllowOnlineLoad, or an error Observable that ends the chain.
 */
package app.handshake

import android.text.TextUtils
import android.util.Log
import com.brarator.asp.cherry.api.bean.H5VersionBean
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import app.config.Logger

/**
 * 在线加载验证的自定义Function
 */
internal class OnlineLoadCheck(
    val appIdRef: Ref.ObjectRef<String>,
) : Function<Any, Observable<Boolean>> {
    override fun apply(t: Any): Observable<Boolean> {
        // The input must be an H5VersionBean; any other type throws ClassCastException.
        val h5VersionBean = t as H5VersionBean

        // Cases are checked in order, so the specific errorInfo text produces an error even when
        // online loading is allowed.
        return when {
            (h5VersionBean.errorInfo != null && (!TextUtils.isEmpty(h5VersionBean.errorInfo)) && h5VersionBean.errorInfo == "21220002没有符合条件的主清单") -> {
                Observable.error(Throwable("21220002没有符合条件的主清单"))
            }
            h5VersionBean.isAllowOnlineLoad -> {
                if (Logger.debugEnabled) {
                    Log.d("H5Check", "当前有在线访问地址")
                }
                Logger.traceLogger?.debug("H5Check", "当前有在线访问地址")
                Observable.just(h5VersionBean.isAllowOnlineLoad)
            }
            else -> {
                if (Logger.debugEnabled) {
                    Log.d("H5Check", "当前没有在线访问地址,所以只能解压本地的zip，然后再去加载")
                }
                Logger.traceLogger?.debug("H5Check", "当前没有在线访问地址,所以只能解压本地的zip，然后再去加载")
                val loadMessage =
                    "--【${Thread.currentThread().name}】加载在线资源,离线包也下载完成，直接解压到缓存目录${h5VersionBean.localH5ZipVersion}--"
                if (Logger.debugEnabled) {
                    Log.d("H5Check", loadMessage)
                }
                Logger.traceLogger?.debug("H5Check", loadMessage)
                // Reached only when isAllowOnlineLoad is false, so success emits false; a false
                // from preUnzipApp ends the chain with an error instead.
                if (H5ResourceManager.preUnzipApp(
                        appIdRef.element,
                        h5VersionBean.subAppInfoId,
                        h5VersionBean.downloadH5ZipVersion
                    )
                ) {
                    Observable.just(h5VersionBean.isAllowOnlineLoad)
                } else {
                    Observable.error(Throwable("资源校验异常"))
                }
            }
        }
    }

}
