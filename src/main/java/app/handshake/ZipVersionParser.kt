/*
 * Reads currentVersion from the downloaded manifest JSON into the bean's downloadH5ZipVersion and
 * returns the same bean.
 */
package app.handshake

import com.brarator.asp.cherry.api.bean.H5VersionBean

import io.reactivex.functions.Function

import org.json.JSONObject

internal class ZipVersionParser(private val bean: H5VersionBean) : Function<String, H5VersionBean> {
    override fun apply(o: String): H5VersionBean {
        val json = JSONObject(o)
        // getString throws if currentVersion is missing, which fails the stream rather than
        // storing an empty version.
        val downloadH5Version = json.getString("currentVersion")
        bean.downloadH5ZipVersion = downloadH5Version
        return bean
    }

}
