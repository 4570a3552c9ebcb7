/*
 * Saves the data object of a successful gray-config response into the gray MMKV store.
 */
package app.handshake

import app.core.GrayConfigStore
import com.tencent.mmkv.MMKV
import org.json.JSONObject

object GrayDataSaver : Function1<String, Unit> {

    override fun invoke(response: String) {
        try {
            val json = JSONObject(response)
            // Only status "0" is saved, and a missing data object is stored as an empty object;
            // parse errors or an unset store leave the old value.
            if ("0" == json.optString("status")) {
                val save = json.optJSONObject("data") ?: JSONObject()
                val value = save.toString()
                val grayKv: MMKV? = GrayConfigStore.grayKv
                grayKv?.encode("current_app_api_gray_data", value)
            }
        } catch (ex: Exception) {
        }
    }

}
