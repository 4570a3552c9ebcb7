/*
 * Pass-through Rx step that parses a JSON response and stores the sub item code under the
 * "subItemCode" key when the status is "0". The input string is returned unchanged.
 */
package app.handshake

import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil

import io.reactivex.functions.Function

import org.json.JSONException
import org.json.JSONObject

internal class SubItemCodeSaver(val subItemCode: String) : Function<String, String> {
    @Throws(JSONException::class)
    override fun apply(baseVersion: String): String {
        // optString gives an empty string when status is absent, so nothing is saved. Malformed
        // JSON throws JSONException.
        val status = JSONObject(baseVersion).optString("status")
        if (status.isNotEmpty()) {
            if ("0" == status) {
                CRDbUtil.saveKvData(
                    "subItemCode",
                    subItemCode,
                    CacheLevel.ALL
                )
            }
        }
        return baseVersion

    }
}
