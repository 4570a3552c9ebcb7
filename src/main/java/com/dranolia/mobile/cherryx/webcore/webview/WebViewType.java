package com.dranolia.mobile.cherryx.webcore.webview;

/**
 * Which engine serves an APWebView: the system android.webkit.WebView or a third-party one (X5).
 */
public enum WebViewType {
    SYSTEM_BUILD_IN,
    THIRD_PARTY
}
