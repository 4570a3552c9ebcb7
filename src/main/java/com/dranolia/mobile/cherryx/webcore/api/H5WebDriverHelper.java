package com.dranolia.mobile.cherryx.webcore.api;

import android.graphics.Bitmap;

import com.dranolia.mobile.cherryx.webcore.web.H5WebView;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;

/**
 * Hook for a web test driver: told of each WebView created and of its page loads. The default
 * helper watches nothing.
 */
public abstract class H5WebDriverHelper {

    public static H5WebDriverHelper defaultHelper = new H5WebDriverHelper() {
    };

    public void onWebViewCreated(H5WebView webView) {
    }

    public void onPageStarted(APWebView webView, String url, Bitmap favicon) {
    }

    public void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
    }

    public void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
    }
}
