package com.dranolia.mobile.cherryx.webcore.webview;

/**
 * Told of every WebView a page creates (CWFramework.webViewClientInterceptor).
 */
public interface APWebViewClientInterceptor {
    void onWebViewCreate(APWebView webView, String nativeAppId, String subAppId);
}
