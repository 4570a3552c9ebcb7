package app.handshake

import com.brarator.asp.cherry.api.bean.H5VersionBean
import io.reactivex.functions.Function
import org.json.JSONObject

// Parses the version response body and forwards the bean to the next stage.
class VersionParser(val bean: H5VersionBean) : Function<String, H5VersionBean> {
    override fun apply(o: String): H5VersionBean {
        // Throws JSONException when the body is not JSON or has no "currentVersion" string.
        val version = JSONObject(o).getString("currentVersion")
        // The same bean is updated in place and passed on.
        this.bean.downloadH5ZipVersion = version
        return this.bean
    }
}
