/*
 * Opens a URL requested by a web page, either inside the app's H5 container or outside it. The
 * handler parses the JSON payload and turns its "0"/"1" flags into page options in a Bundle. It
 * then either passes the URL to openUrl, which routes http links to a browser chooser and tel
 * links to a confirmed dialer, or starts an H5 page whose destroy hook answers the JavaScript
 * callback. The calling activity can also be closed right after either launch.
 */
package com.brarator.asp.cherry.flag.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import org.json.JSONException
import org.json.JSONObject

class CusOpenWebBridgeHandler : BaseBridgeHandler() {
    companion object {
        /**
         * Builds an ACTION_VIEW intent and shows a chooser only when some activity can handle it;
         * otherwise a toast says the link is bad or no browser exists.
         */
        fun openBrowser(context: Context, url: String?) {
            with(Intent()) {
                action = Intent.ACTION_VIEW
                data = Uri.parse(url)
                if (resolveActivity(context.packageManager) != null) {
                    resolveActivity(context.packageManager)
                    context.startActivity(Intent.createChooser(this, "请选择浏览器"))
                } else {
                    ToastUtils.showShort("链接错误或无浏览器")
                }
            }
        }

        fun openUrl(context: Context, url: String?) {
            val uri = Uri.parse(url)
            // Only http-like and tel schemes are handled; "https" also matches startsWith("http"),
            // and any other scheme does nothing.
            when {
                uri.scheme?.startsWith("http") == true -> {
                    openBrowser(context, url)
                }
                uri.scheme?.startsWith("tel") == true -> {
                    // Dialing waits for the user's confirmation; ACTION_DIAL opens the dialer with
                    // the number rather than placing the call.
                    val dialog = AlertDialog.Builder(context)
                        .setMessage("是否拨打电话?")
                        .setPositiveButton("确定") { dialog, _ ->
                            dialog.dismiss()
                            with(Intent(Intent.ACTION_DIAL, Uri.parse(url))) {
                                context.startActivity(this)
                            }
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                    dialog.show()
                }
            }
        }
    }

    override fun handler(context: Context, h5WebView: IWebView, data: String, function: CallBackFunction) {
        super.handler(context, h5WebView, data, function)
        CRLog.d(TAG, "调用openWeb桥，打开小程序：$data")
        try {
            val jsonObject = JSONObject(data)
            // A missing "url" becomes an empty string and is still passed on.
            val url: String = if (jsonObject.has("url")) {
                jsonObject.getString("url")
            } else {
                ""
            }
            val hiddenNativeBar = jsonObject.optString("hiddenNativeBar", "0")
            val showStatusBar = jsonObject.optString("hiddenWebStatuBar", "0")

            val bundle = Bundle()

            // Each flag is inverted: "0", also the default, means show, so hiddenNativeBar "1"
            // puts SHOW_TITLEBAR false.
            bundle.putBoolean(H5Param.SHOW_STATUS_BAR, showStatusBar == "0")
            CRLog.d(TAG, "需要显示titleBar：${hiddenNativeBar == "0"}")
            bundle.putBoolean(H5Param.SHOW_TITLEBAR, hiddenNativeBar == "0")
            bundle.putBoolean(H5Param.FORCE_SYSTEM_WEB, true)
            // On this external path no callback is sent to the page.
            if (jsonObject.has("userExternalBrowser") && jsonObject.getString("userExternalBrowser") == "1") {
                openUrl(context, url)
            } else {
                val h5PageReadyListener = object : H5PageReadyListener {
                    override fun getH5Page(h5Page: H5Page) {
                    }

                    override fun onPageFinish(isOnline: Boolean) {
                    }

                    // The page only hears back when the opened page is destroyed, not when it
                    // loads.
                    override fun onPageDestroy() {
                        // 当前页面销毁时调用，并将结果返回给JS
                        CRLog.i(TAG, "H5Activity页面关闭时调用onPageDestroy")
                        val result = JSONObject()
                        result.put("status", "success") // 成功执行了操作

                        CRLog.json(result.toString())
                        function.onCallBack(result.toString())
                    }
                } as H5PageReadyListener
                // 拉起H5页面，传递了URL、页面回调和页面参数
                CBFramework.getCBH5BusinessService().startH5Page(
                    context,
                    url,
                    h5PageReadyListener, bundle
                )
            }
            // Runs after either launch path; the cast requires the context to be an Activity.
            if ("1" == jsonObject.optString("closeCurrUI")) {
                (context as Activity).finish()
            }
        } catch (e: JSONException) {
            CRLog.d(TAG, e.message!!)
        }
    }
}
