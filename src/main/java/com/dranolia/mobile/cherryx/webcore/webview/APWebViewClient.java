package com.dranolia.mobile.cherryx.webcore.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Page-load callbacks of an APWebView, the engine-neutral form of WebViewClient.
 */
public interface APWebViewClient {
    boolean shouldOverrideUrlLoading(APWebView webView, String url);

    void onPageStarted(APWebView webView, String url, Bitmap favicon);

    void onPageFinished(APWebView webView, String url, long size);

    WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(APWebView webView, String url);

    void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg);

    void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl);

    void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm);

    void onReceivedLoginRequest(APWebView view, String realm, String account, String args);

    void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error);

    boolean shouldInterceptResponse(APWebView view, HashMap<String, String> responseMap);

    void onWebViewEvent(APWebView webview, int eventId, Object param);

    void onFirstVisuallyRender(APWebView view);

    void doUpdateVisitedHistory(APWebView view, String url, boolean isReload);

    void onResourceResponse(APWebView view, HashMap<String, String> responseMap);

    void onResourceFinishLoad(APWebView webView, String url, long length);

    View getEmbedView(int cdpId, int nodeId, String type, String jsId, Map<String, String> attributes);

    void onEmbedViewAttachedToWebView(int cdpId, int nodeId, String type, String jsId, Map<String, String> attributes);

    void onEmbedViewDetachedFromWebView(int cdpId, int nodeId, String type, String jsId, Map<String, String> attributes);

    void onFormResubmission(APWebView view, Message dontResend, Message resend);

    void onLoadResource(APWebView view, String url);

    void onScaleChanged(APWebView view, float oldScale, float newScale);

    void onUnhandledKeyEvent(APWebView view, KeyEvent event);

    boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event);

    String getJSBridge();
}
