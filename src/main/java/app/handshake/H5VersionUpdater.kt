/*
 * Rx mapping step that reads currentVersion from a JSON string and stores it as the bean's
 * download zip version. It also turns off online loading and returns the same mutated bean
 * instance.
 */
package app.handshake

import com.brarator.asp.cherry.api.bean.H5VersionBean

import io.reactivex.functions.Function

import org.json.JSONException
import org.json.JSONObject

internal class H5VersionUpdater(val versionBean: H5VersionBean) : Function<String, H5VersionBean> {
    @Throws(JSONException::class)
    override fun apply(baseVersion: String): H5VersionBean {
        val jsonObject = JSONObject(baseVersion)
        // getString throws JSONException when currentVersion is absent, which fails the stream.
        val version = jsonObject.getString("currentVersion")
        versionBean.downloadH5ZipVersion = version
        versionBean.isAllowOnlineLoad =
            false
        return versionBean
    }
}
