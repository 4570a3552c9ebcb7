/*
 * Base class for JavaScript bridge handlers: subclasses implement the three-argument handler, and
 * the overload taking an IWebView drops the view and forwards to it.
 */
package com.dranolia.mobile.cherryx.webcore.jsbridge;

import android.content.Context;

/**
 * 处理 JS 调用
 */
public abstract class BridgeHandler {

    public BridgeHandler() {

    }
    @Deprecated
    public abstract void handler(Context context, String data, CallBackFunction function);

    public void handler(Context context, IWebView webView, String data, CallBackFunction function) {
        handler(context, data, function);
    }
}
