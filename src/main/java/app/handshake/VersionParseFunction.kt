/*
 * Reads "currentVersion" from a JSON string and stores it in the given H5VersionBean, returning
 * that same bean; a missing key throws JSONException.
 */
package app.handshake

import com.brarator.asp.cherry.api.bean.H5VersionBean
import io.reactivex.functions.Function
import org.json.JSONObject

class VersionParseFunction(private val bean: H5VersionBean) : Function<Any, H5VersionBean> {
    override fun apply(o: Any): H5VersionBean {
        val jsonObj = JSONObject(o as String)
        val currentVersion = jsonObj.getString("currentVersion")
        bean.downloadH5ZipVersion = currentVersion
        return bean
    }
}
