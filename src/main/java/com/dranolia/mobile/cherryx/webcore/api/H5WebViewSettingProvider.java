/*
 * Supplies WebView settings to the host: a user agent built from the current one, cache mode,
 * long-press permission and storage toggles.
 */
package com.dranolia.mobile.cherryx.webcore.api;

import com.dranolia.mobile.cherryx.webcore.web.H5WebView;

/**
 *
 * webview 配置
 */
public interface H5WebViewSettingProvider {
    /**
     * 自定义 UA
     */
    String getUserAgentString(H5WebView h5BaseWebView, String userAgent);

    int getCacheMode();

    //是否允许长按事件
    Boolean longClickEnable();

    boolean getAppCacheEnabled();

    boolean getDatabaseEnabled();
}
