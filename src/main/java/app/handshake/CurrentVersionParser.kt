/*
 * Reactive mapping step that reads currentVersion from a JSON string and stores it as the download
 * version on the bean it was built with.
 */
package app.handshake

import com.brarator.asp.cherry.api.bean.H5VersionBean
import io.reactivex.functions.Function
import org.json.JSONException
import org.json.JSONObject

class CurrentVersionParser(
    private val versionBean: H5VersionBean
) : Function<String, H5VersionBean> {
    @Throws(JSONException::class)
    override fun apply(h5JsonData: String): H5VersionBean {
        val jsonObject = JSONObject(h5JsonData)
        val currentVersion = jsonObject.getString("currentVersion")
        // The same bean instance is mutated and returned; bad JSON or a missing key throws
        // JSONException instead.
        versionBean.downloadH5ZipVersion = currentVersion
        return versionBean
    }
}
