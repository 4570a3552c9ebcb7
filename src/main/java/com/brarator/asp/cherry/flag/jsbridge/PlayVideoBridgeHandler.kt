/*
 * Handles an H5 request to play a short video by reading videoId from the JSON payload and
 * starting ShortVideoPlayActivity. The callback is used only on failure, when it receives
 * jsonFailStr.
 */
package com.brarator.asp.cherry.flag.jsbridge

import android.content.Context
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.flag.ui.activity.ShortVideoPlayActivity
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import org.json.JSONObject

/**
 * Description: h5 跳转播放视频
 */
class PlayVideoBridgeHandler : BaseBridgeHandler() {
    companion object {

        const val jsonFailStr =
            "{\"status\":\"fail\",\"data\":\"播放失败 json 异常\"}"

    }

    override fun handler(
        context: Context?,
        h5WebView: IWebView?,
        data: String?,
        function: CallBackFunction?
    ) {
        super.handler(context, h5WebView, data, function)
        // Nothing happens for a null context, and no callback is sent.
        context?.let {
            try {
                // A null or malformed payload throws here and ends in the catch; a missing videoId
                // gives "" and still starts the activity.
                val jsonObject = JSONObject(data)
                val videoId= jsonObject.optString("videoId")
                ShortVideoPlayActivity.start(context,videoId)
            } catch (e: Exception) {
                CRLog.e(TAG, "微信分享 json异常：$e")
                function?.onCallBack(jsonFailStr)
            }
        }
    }
}
