/*
 * Wraps another bridge handler that performs an HTTP request and adds a per-sub-app response cache
 * kept through CRDbUtil. When the handshake encryption key is blank, the wrapped handler is never
 * called and a cached result is returned instead. Otherwise the wrapped handler runs, and its
 * response is stored according to the sub-app's cache strategy before being passed on.
 */
package com.dranolia.mobile.cherryx.webcore.jsbridge

import android.content.Context

import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRAuth
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService
import com.dranolia.mobile.cherryx.webcore.util.H5Log
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper
import com.dranolia.mobile.cherryx.webcore.web.H5WebView

class HttpRequestBridgeHandler(var httpRequestBridgeHandler: BridgeHandler) : BridgeHandler() {

    override fun handler(context: Context?, webView: IWebView, data: String?, function: CallBackFunction?) {
        H5Log.d("HttpRequestBridgeHandler", "jsbridge调用开始")
        val h5Service = H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?
        if (h5Service == null || webView !is H5WebView || data == null) {
            // A missing service, a web view that is not an H5WebView, or null data all give the
            // caller an empty JSON object.
            function?.onCallBack("{}")
            return
        }

        val subAppId = webView.getSubAppId()
        val key = CRHandshake.commonEncryptKey()
        if (key.isNullOrBlank()) {
            //密钥为空
            var result = "{}"
            val httpRequestCacheStrategy = h5Service.getMircoAppHttpRequestCacheStrategy(subAppId)
            // A null or "0" strategy means no caching, so the caller gets "{}". Any other value,
            // including ones the save branches ignore, triggers a MIDDLE-level lookup.
            if (httpRequestCacheStrategy != null && httpRequestCacheStrategy != "0") {
                //配置有请求缓存策略需要，返回数据库中缓存的结果
                result = CRDbUtil.queryH5ResourceData(
                    subAppId,
                    data,
                    CacheLevel.MIDDLE
                )
                if (result.isBlank()) result = "{}"
            }
            function?.onCallBack(result)
            return
        }
        httpRequestBridgeHandler.handler(context, webView, data, object : CallBackFunction {
            override fun onCallBack(s: String) {
                val httpRequestCacheStrategy = h5Service.getMircoAppHttpRequestCacheStrategy(subAppId)
                // The strategy is read again when the response arrives, and values other than "1"
                // to "3" skip saving. For example, "2" with no logged-in user stores nothing but
                // still forwards s.
                when (httpRequestCacheStrategy) {
                    "1" -> {
                        if (!CRAuth.isAuthSuccess()) { //未登录
                            CRDbUtil.saveH5ResourceData(subAppId, data, s, CacheLevel.ALL)
                        }
                    }
                    "2" -> {
                        if (CRAuth.isAuthSuccess()) { //已登录
                            CRDbUtil.saveH5ResourceData(subAppId, data, s, CacheLevel.HIGH)
                        }
                    }
                    "3" -> {
                        CRDbUtil.saveH5ResourceData(subAppId, data, s, CacheLevel.ALL)
                    }
                }
                function?.onCallBack(s)
            }

        })
    }

    @Deprecated("已过时")
    override fun handler(context: Context?, data: String?, function: CallBackFunction?) {

    }

}
