/*
 * Opens a URL from a web page's JSON payload in CustomizeTitleH5Activity with the given title and
 * share choice, then reports success to the page at once.
 */
package com.brarator.asp.cherry.flag.jsbridge

import android.content.Context
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.flag.ui.activity.CustomizeTitleH5Activity
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import org.json.JSONException
import org.json.JSONObject

class CusOpenWebBridgeHandler2 : BaseBridgeHandler() {
    override fun handler(context: Context, h5WebView: IWebView, data: String, function: CallBackFunction) {
        super.handler(context, h5WebView, data, function)
        CRLog.d(TAG, "调用openWeb2桥，打开小程序：$data")
        try {
            val jsonObject = JSONObject(data)
            val title = jsonObject.optString("title")
            val url = jsonObject.optString("url")
            // Only the exact string "1" turns sharing on; a missing field gives an empty string,
            // which means false.
            val isShare = jsonObject.optString("isShare")//是否需要分享
            CustomizeTitleH5Activity.start(context, title, url, true, "1" == isShare)
            // Unlike CusOpenWebBridgeHandler, success is sent right after the start call, not when
            // the page closes.
            function.onCallBack(JSONObject().also {
                it.put("status", "success") // 成功执行了操作
            }.toString())
        } catch (e: JSONException) {
            CRLog.d(TAG, e.message!!)
        }
    }
}
