/*
 * Handles an H5 WeChat payment request by showing a toast and reading partnerId, prepayId, sign
 * and package from the payload. It then answers H5 500 ms later on the main thread with a success
 * result built by createResultParams. The companion holds a LiveData shared by all instances,
 * which this handler does not post to.
 */
package com.brarator.asp.cherry.flag.jsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.dranolia.appstore.utils.JsonUtil
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import org.json.JSONObject

/**
 * Description: 微信支付桥,延时回调H5支付结果
 */
class WeiXinPlayBridgeHandler : BaseBridgeHandler() {
    companion object {
        /**
         * Shared across every handler instance through the companion object.
         */
        @JvmStatic
        val wxReqLiveData = MutableLiveData<String>()
    }

    override fun handler(
        context: Context?,
        h5WebView: IWebView?,
        data: String?,
        function: CallBackFunction?
    ) {
        super.handler(context, h5WebView, data, function)
        // The payload is turned into a JSON object by JsonUtil before the fields are read with
        // optString, which gives "" for missing keys.
        val dataJson = JsonUtil.createJsonObj(data)
        ToastUtils.showShort("微信支付桥调起成功！")
        val partnerId = dataJson.optString("partnerId")
        val prepayId = dataJson.optString("prepayId")
        val sign = dataJson.optString("sign")
        val packageValue = dataJson.optString("package")

        // The callback is posted to the main looper with a 500 ms delay; it is always called with
        // createResultParams(true).
        Handler(Looper.getMainLooper()).postDelayed({
            //回掉H5支付结果
            function?.onCallBack(createResultParams(true).toString())
        }, 500)

    }

    /**
     * 生成H5返回结果参数JSON
     *
     * @param isSuccess
     * @return
     */
    private fun createResultParams(isSuccess: Boolean): JSONObject {
        // Builds {"status":"success","data":"支付成功"} for true, or {"status":"fail","data":"支付失败"}
        // for false.
        return JSONObject().apply {
            put("status", if (isSuccess) "success" else "fail")
            put("data", if (isSuccess) "支付成功" else "支付失败")
        }
    }


}
