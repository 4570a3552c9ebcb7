package com.dranolia.mobile.cherryx.webcore.api;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;

import com.dranolia.mobile.cherryx.webcore.webview.APWebResourceRequest;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;
import com.dranolia.mobile.cherryx.webcore.webview.APermissionRequest;

/**
 *
 * Webview 控制器
 * URL拦截 权限控制等
 */
public interface H5WebViewClientProvider {

    /**
     * url 拦截，返回的response可以自定义WebResourceResponse
     *
     * @return 资源 Response
     */
    WebResourceResponse shouldInterceptRequest(APWebView webView, String url);
    /**
     * url 拦截，返回的response可以自定义WebResourceResponse
     *
     * @return 资源 Response
     */
    WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request);

    /**
     * 处理onPageStarted的回调
     */
    void onPageStarted(APWebView view, String url, Bitmap favicon);

    /**
     * 处理WebResourcePermissionRequest的回调
     */
    public void onPermissionRequest(APermissionRequest request);
}
