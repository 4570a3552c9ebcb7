package com.dranolia.mobile.cherryx.webcore.util;

import android.app.Activity;

import com.dranolia.mobile.cherryx.webcore.android.AndroidWebView;
import com.dranolia.mobile.cherryx.webcore.api.X5WebService;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;

/**
 * Makes a page's web engine: the X5 WebView when the X5 service is there and the page does not
 * force the system one, otherwise (or when X5 fails) the system WebView.
 */
public class H5WebViewFactory {
    private static final String TAG = "H5WebViewFactory";
    private static H5WebViewFactory instance;

    public static synchronized H5WebViewFactory instance() {
        if (instance == null) {
            instance = new H5WebViewFactory();
        }
        return instance;
    }

    public APWebView createWebView(Activity activity, boolean forceSystemWeb) {
        if (!forceSystemWeb) {
            X5WebService x5Service = H5Environment.Companion.getX5Service();
            if (x5Service != null) {
                try {
                    APWebView webView = x5Service.createWebView(activity, true);
                    if (webView != null) {
                        return webView;
                    }
                } catch (Throwable t) {
                    H5Log.e(TAG, "create X5 WebView failed, use the system WebView", t);
                }
            }
        }
        H5Log.d(TAG, "create system WebView");
        return new AndroidWebView(activity);
    }
}
