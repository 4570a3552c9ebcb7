/*
 * Handles the activation response for a hot patch. On status "0" it saves the hash through
 * CRDbUtil, removes the entry keyed by the hash and reports success. Any other status reports
 * failure with the raw body. The response is logged in both cases, after the listener has been
 * called.
 */
package app.handshake

import app.config.Logger
import android.util.Log


import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.interfaces.RequestListener
import com.brarator.asp.cherry.api.outer.CRDbUtil

import org.json.JSONObject

internal class HotpatchResultHandler(
    private val hash: String,
    private val listener: RequestListener
) : Function1<String, Unit> {
    override operator fun invoke(s: String) {
        // getString throws JSONException when the body is not JSON or has no status, so neither
        // listener method runs and nothing is logged.
        val status = JSONObject(s).getString("status")
        if ("0" == status) {
            CRDbUtil.saveKvData(
                "hotpatch",
                hash,
                CacheLevel.ALL
            )
            CRDbUtil.removeKvData(hash, CacheLevel.ALL)
            val tag = "Bugfix"
            val content = "存储当前补丁hash==$hash"
            if (Logger.debugEnabled) {
                Log.d(tag, "" + content)
            }
            Logger.traceLogger?.debug(tag, content)

            // The full response body is passed along with the "0" code.
            listener.onComplete("0", s)
        } else {
            listener.onFailure(s)
        }
        val tag = "激活接口返回=="
        val content = "" + s
        if (Logger.debugEnabled) {
            Log.d(tag, "" + content)
        }
        Logger.traceLogger?.debug(tag, content)
    }
}
