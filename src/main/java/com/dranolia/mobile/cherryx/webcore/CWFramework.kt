package com.dranolia.mobile.cherryx.webcore

import com.dranolia.mobile.cherryx.webcore.jsbridge.IJSBridgeCalledCallBack
import com.dranolia.mobile.cherryx.webcore.util.ObservableWebViewMap
import com.dranolia.mobile.cherryx.webcore.webview.APWebViewClientInterceptor

/**
 * Holds two nullable hooks that the host sets, an interceptor and a JSBridge callback, and exposes
 * WebCore's web view map.
 */
object CWFramework {

    /**
     * 拦截器
     */
    var webViewClientInterceptor: APWebViewClientInterceptor? = null

    /**
     * JSBridge回调
     */
    var jsBridgeCalledCallBack: IJSBridgeCalledCallBack? = null

    /**
     * 获取app中H5Web容器的hashmap
     */
    val appWebViewMap2: ObservableWebViewMap
        get() {
            // Reads through on every access, so this is the same instance WebCore holds.
            return WebCore.appWebViewMap2
        }

}
