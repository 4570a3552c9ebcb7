/*
 * Maps the no-matching-manifest response onto the bean by setting errorInfo; the incoming string
 * is ignored and the same bean instance is returned, mutated.
 */
package app.handshake

import com.brarator.asp.cherry.api.bean.H5VersionBean

import io.reactivex.functions.Function

internal class NoMatchingManifestMapper(private val bean: H5VersionBean) : Function<String, H5VersionBean> {
    override fun apply(it: String): H5VersionBean {
        // 没有符合条件的主清单
        bean.errorInfo = "21220002没有符合条件的主清单"
        return bean
    }
}
