/*
 * Handles an H5 logout request by first calling the server logout endpoint with the stored login
 * token, then running the local CRAuth logout only if the server reply has status "0" and
 * data.code "200". The H5 callback gets {"status":"success"} once the local logout emits on the
 * main thread. It gets {"status":"fail"} on a bad status, missing data, another code, a network
 * error or a local logout error. On success it also resets the home-page ad flag and opens the
 * login screen.
 */
package com.brarator.asp.cherry.flag.jsbridge

import android.content.Context
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRAuth
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.ui.adv.BaseAdvPageManager
import com.brarator.asp.cherry.flag.util.LoginUtils
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import org.json.JSONObject

/**
 * Description: h5退出登录
 */
class LoginOutBridgeHandler : BaseBridgeHandler() {


    /**
     * Works only when context is non-null; with a null context no request is sent and the callback
     * is never invoked.
     */
    override fun handler(
        context: Context?,
        h5WebView: IWebView?,
        data: String?,
        function: CallBackFunction?
    ) {
        super.handler(context, h5WebView, data, function)
        context?.let {
            //退出登录
            loginOut(it, function)
        }
    }

    /**
     * 退出账号登录
     *
     * @param context
     * @param function
     */
    fun loginOut(context: Context, function: CallBackFunction?) {
        // Only delegates to toLoginOut, so both entry points behave the same.
        toLoginOut(context,function)
    }

    /**
     * 旗鸽退出登录
     *
     * @param context
     * @param function
     */
    fun toLoginOut(context: Context, function: CallBackFunction?) {

        // The request body is an empty CRParameter serialized to a string; the token travels in
        // the headers.
        val parms = CRParameter.Builder()
            .build()
            .toString()
        val headers: MutableMap<String, String> = mutableMapOf()
        // Reads the token saved under "login_token" at CacheLevel.ALL and sends it in the "Token"
        // header.
        headers["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        // The first lambda handles the response body and the second handles request errors; every
        // branch ends in exactly one callback, unless the local logout neither errors nor emits.
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_doLogout", parms, headers = headers)
            .subscribe({
                CRLog.i(TAG, "旗帜登出：$it")
                val json = JSONObject(it)
                // Status is compared as a string; optString gives "" when the key is absent, so a
                // reply without status falls to the fail branch.
                if (("0" == json.optString("status"))) {
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        val code = data.optString("code")
                        // For example, {"status":"0","data":{"code":"200"}} proceeds to local
                        // logout, while code "500" or a missing data object reports fail.
                        if ("200" == code) {
                            // Switched to the main thread because onNext starts an activity and
                            // answers the WebView.
                            val toLoginOut = CRAuth.logoutWithRequestListener().observeOn(
                                AndroidSchedulers.mainThread()
                            )
                            toLoginOut.subscribeBy(
                                onError = {
                                    function?.onCallBack(getCallParams(false).toString())
                                    CRLog.d(TAG, "退出登录onError->${it.printStackTrace()}")
                                },
                                onNext = {
                                    function?.onCallBack(getCallParams(true).toString())
                                    //首页广告标志重置
                                    BaseAdvPageManager.showAdvStatus = false
                                    //跳转登录
                                    LoginUtils().startLoginActivity(context)
                                }
                            )
                        } else {
                            function?.onCallBack(getCallParams(false).toString())
                        }
                    } else {
                        function?.onCallBack(getCallParams(false).toString())
                    }
                } else {
                    function?.onCallBack(getCallParams(false).toString())
                }
            }, {
                function?.onCallBack(getCallParams(false).toString())
                CRLog.i(TAG, "md_doLogout" + it.message)
            })
    }

    /**
     * Builds {"status":"success"} or {"status":"fail"}, which is the only payload this handler
     * sends back.
     */
    internal fun getCallParams(isSuccess: Boolean): JSONObject {
        return JSONObject()
            .apply {
                put("status", if (isSuccess) "success" else "fail")
            }

    }
}
