/*
 * Copies the "data" string from a web page's JSON payload to the clipboard and reports success
 * back to the page.
 */
package com.brarator.asp.cherry.flag.jsbridge

import android.content.Context
import com.blankj.utilcode.util.ClipboardUtils
import com.brarator.asp.cherry.api.outer.CRLog
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import org.json.JSONObject

/**
 * @describe: 拷贝到剪切板
 */
class CopyToCutBridgeHandler : BaseBridgeHandler() {
    /**
     * 将传入的data字段拷贝到剪切板，并执行JS回调
     */
    override fun handler(context: Context?, h5WebView: IWebView?, data: String?, function: CallBackFunction?) {
        super.handler(context, h5WebView, data, function)
        // Null or empty input returns early, and the page gets no callback.
        if (data.isNullOrEmpty()) return
        CRLog.d(TAG, data)
        // Stays empty when the payload is not valid JSON or lacks "data", so an empty string is
        // then copied.
        var str = ""
        try {
            str  = JSONObject(data).optString("data", "")
        }catch (e : Exception){
            e.printStackTrace()
        }
        ClipboardUtils.copyText(str)
        // Success is reported whenever this point is reached, even after copying an empty string.
        function?.onCallBack(JSONObject().also {
            it.put("status", "success")
        }.toString())
    }
}
