/*
 * Fallback bridge handler that answers any JSAPI call with a fixed error payload whose status is
 * "-1", logging the payload before returning it.
 */
package com.dranolia.mobile.cherryx.webcore.jsbridge

import android.content.Context

import com.brarator.asp.cherry.api.outer.CRLog
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler

import org.json.JSONObject

/**
 * @description JSAPI使用错误处理
 */

class DefaultBridgeHandler : BaseBridgeHandler() {

    override fun handler(context: Context?, webView: IWebView, data: String?, function: CallBackFunction?) {
        val jsonObject = JSONObject()

        jsonObject.put("status", "-1")
        jsonObject.put("errorInfo", "未找到此JSAPI或者无权限调用")

        CRLog.i(TAG, "DefaultBridgeHandler：$jsonObject")

        // With no callback, the error is only logged.
        function?.onCallBack(jsonObject.toString())
    }

}
