/*
 * Holds the resource loading status and reads resource settings from the KV store. The status is a
 * plain field that starts as WAIT and changes only through setStatus. The other two methods read
 * db_manifest_data and resource.json again on every call, with nothing cached.
 */
package app.handshake

import android.text.TextUtils
import android.util.Log
import app.config.Logger
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.ResourceStatus
import com.brarator.asp.cherry.api.outer.CRDbUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * 资源加载状态及本地资源配置读取
 */
object ResourceManager {
    //加载资源状态
    private var status: ResourceStatus = ResourceStatus.WAIT

    fun setStatus(resourceStatus: ResourceStatus) {
        status = resourceStatus
    }

    fun getStatus(): ResourceStatus = status

    /**
     * 是否启用在线 H5
     */
    fun isOnlineH5Enabled(): Boolean {
        val manifestData = CRDbUtil.getKvData("db_manifest_data", CacheLevel.ALL)
        // Online H5 needs a manifest with onlineH5.enabled set to true and a non-blank onlineUrl.
        // A missing onlineH5 object or onlineUrl yields false, while a malformed manifest makes
        // the JSONObject constructor throw.
        if (manifestData.isNullOrBlank()) return false
        val onlineH5 = JSONObject(manifestData).optJSONObject("onlineH5")
        val enabled = onlineH5?.optBoolean("enabled", false) ?: false
        val onlineUrl = onlineH5?.optString("onlineUrl").orEmpty()
        return enabled && onlineUrl.isNotBlank()
    }

    /**
     * 获取本地资源包的当前版本号
     */
    @Throws(JSONException::class)
    fun getLocalVersion(): Long {
        var currentVersion = 0L
        val resJson = CRDbUtil.getKvData("resource.json", CacheLevel.ALL)
        // A missing resource.json, for example after CommResMd5Checker removes it, gives version
        // 0. A resource.json without currentVersion makes getLong throw JSONException.
        if (!TextUtils.isEmpty(resJson)) {
            val jsonObject: org.json.JSONObject = org.json.JSONObject(resJson)
            currentVersion = jsonObject.getLong("currentVersion")
            "[resource] local currentVersion:$currentVersion".let { message ->
                if (Logger.debugEnabled) {
                    Log.d("ResCheckUtils", message)
                }
                Logger.traceLogger?.debug("ResCheckUtils", message)
            }
        }
        return currentVersion
    }
}
