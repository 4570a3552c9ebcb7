/*
 * Handles a web page's account request by reading the "type" field of its JSON payload. For "1" it
 * logs out through CRAuth and, once the logout emits, clears the ad status flag and opens the
 * login screen; "0" and other values do nothing. No branch answers the page through the callback.
 */
package com.brarator.asp.cherry.flag.jsbridge

import android.content.Context
import com.brarator.asp.cherry.api.outer.CRAuth
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.flag.util.LoginUtils
import com.brarator.asp.cherry.base.ui.adv.BaseAdvPageManager
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import org.json.JSONObject

class CancelAccountBridgeHandler : BaseBridgeHandler() {
    /**
     * type为"1"时退出登录，成功后跳转登录页
     */
    override fun handler(context: Context?, h5WebView: IWebView?, data: String?, function: CallBackFunction?) {
        super.handler(context, h5WebView, data, function)
        CRLog.i("", "注销账户:$data")

        // A missing "type" gives an empty string, which matches no branch.
        when (JSONObject(data).optString("type")) {
            "0" -> {

            }
            "1" -> {
                // Results are moved to the main thread so the toast and the login activity start
                // run on the UI thread.
                CRAuth.logoutWithRequestListener().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    onError =
                    {
                        ToastUtils.showShort("退出登录失败")
                        CRLog.d(TAG, "退出登录onError->${it.printStackTrace()}");
                    },
                    onNext =
                    {
                        BaseAdvPageManager.showAdvStatus = false
                        LoginUtils().startLoginActivity(context)
                    })
            }
        }
    }
}
