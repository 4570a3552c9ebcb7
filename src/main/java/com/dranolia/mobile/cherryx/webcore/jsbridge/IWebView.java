/*
 * Abstracts the web view the bridge drives: loading URLs, exposing Java objects, running scripts,
 * calling named JavaScript handlers with an OnBridgeCallback result, and holding an app id.
 */
package com.dranolia.mobile.cherryx.webcore.jsbridge;

import android.content.Context;

public interface IWebView {
    void loadUrl(String retUrl);

    void addJavascriptInterface(Object o, String name);

    void evaluateJavascript(String url, Object cb);

    void webViewCanLongClick(Boolean canLongClick);

    Context getContext();

    void callHandler(String key, Object data, OnBridgeCallback callback);
    void setAppId(String appId);
    String getAppId();
}
