/*
 * Builds the table that maps JavaScript bridge handler names to the native handler instances
 * behind the web bridge. Each call creates a new LinkedHashMap and new handlers, kept in insertion
 * order, and the caller owns the map. Two handlers are built inline with listeners. getUserInfo
 * reads the cached login data, and popupLoginPage routes login and logout to LoginUtils and
 * LoginOutBridgeHandler.
 */
package com.brarator.asp.cherry.flag.util

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.flag.bean.LoginDataBean
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import com.dranolia.mobile.lib.jsbridge.handler.GetUserInfoBridgeHandler
import com.dranolia.mobile.lib.jsbridge.handler.LoginBridgeHandler
import com.dranolia.mobile.lib.jsbridge.listener.GetUserInfoListener
import com.dranolia.mobile.lib.jsbridge.listener.LoginAuthListener
import com.brarator.asp.cherry.flag.jsbridge.CancelAccountBridgeHandler
import com.brarator.asp.cherry.flag.jsbridge.CopyToCutBridgeHandler
import com.brarator.asp.cherry.flag.jsbridge.CusOpenWebBridgeHandler
import com.brarator.asp.cherry.flag.jsbridge.CusOpenWebBridgeHandler2
import com.brarator.asp.cherry.flag.jsbridge.CustomDownloadFileBridgeHandler
import com.brarator.asp.cherry.flag.jsbridge.LoginOutBridgeHandler
import com.brarator.asp.cherry.flag.jsbridge.NativeRequestBridgeHandler2
import com.brarator.asp.cherry.flag.jsbridge.PlayVideoBridgeHandler
import com.brarator.asp.cherry.flag.jsbridge.WXShareBridgeHandler
import com.brarator.asp.cherry.flag.jsbridge.WeiXinPlayBridgeHandler

import org.json.JSONException
import org.json.JSONObject

object JsBridgeExtUtil {
    fun getWrapHandlerMap(): MutableMap<String, BaseBridgeHandler> {
        val proxyHandlerMap: MutableMap<String, BaseBridgeHandler> =
            LinkedHashMap()
        // Reads the LoginDataBean stored under user_info, serializes it back to JSON with Gson and
        // returns the data.userInfo object. If either key is missing or the text is not valid
        // JSON, the JSONException is caught and an empty object is returned.
        proxyHandlerMap["getUserInfo"] = GetUserInfoBridgeHandler(object : GetUserInfoListener {
            override fun getUserInfo(): JSONObject {
                try {
                    val loginData = GsonUtils.toJson(
                        MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean::class.java))
                    val loginJson = JSONObject(loginData)
                    val data = loginJson.getJSONObject("data")
                    return data.getJSONObject("userInfo")
                } catch (e: JSONException) {
                    return JSONObject()
                }
            }
        })
        proxyHandlerMap["share"] = WXShareBridgeHandler()
        proxyHandlerMap["nativeRequest"] = NativeRequestBridgeHandler2()
        proxyHandlerMap["PlayVideo"] = PlayVideoBridgeHandler()
        // openWeb and cusOpenWeb are registered to two different handler classes, so a page
        // chooses the behavior by the name it calls.
        proxyHandlerMap["openWeb"] = CusOpenWebBridgeHandler()
        // 注销账户
        proxyHandlerMap["cancelAccount"] = CancelAccountBridgeHandler()
        proxyHandlerMap["downloadFile"] = CustomDownloadFileBridgeHandler()
        // 复制到剪切板
        proxyHandlerMap["copyToCut"] = CopyToCutBridgeHandler()
        proxyHandlerMap["cusOpenWeb"] = CusOpenWebBridgeHandler2()
        // 退出登录
        proxyHandlerMap["logout"] = LoginOutBridgeHandler()
        proxyHandlerMap["weixinPay"] = WeiXinPlayBridgeHandler()
        // 原生登录登出
        proxyHandlerMap["popupLoginPage"] = LoginBridgeHandler(object : LoginAuthListener {
            override fun login(context: Context) = LoginUtils().startLoginActivity(context)
            override fun loginOut(context: Context) = LoginOutBridgeHandler().loginOut(context, null)
        })

        return proxyHandlerMap
    }

}
