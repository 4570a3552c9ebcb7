/*
 * Bridges the X5 engine's WebViewClient callbacks to an APWebViewClient so upper layers see engine
 * events against the APWebView wrapper rather than the X5 WebView. Most callbacks pass the stored
 * wrapper to the client and do nothing when the client is null. Responses the client returns as
 * android.webkit.WebResourceResponse are copied into X5 responses with a no-cache header. CORS
 * preflight OPTIONS requests are answered locally by OptionsAllowResponse without reaching the
 * client. HTTP auth and SSL errors are cancelled here without consulting the client.
 */
package com.dranolia.mobile.cherryx.x5webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;
import com.dranolia.mobile.cherryx.webcore.webview.APWebViewClient;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class X5WebViewClient extends WebViewClient {
    private static final String TAG = "X5WebViewClient";

    /**
     * May be null; every forwarding method checks it before delegating.
     */
    private APWebViewClient mClient;
    /**
     * Passed to the client in place of the engine's WebView, so client code works against the
     * APWebView abstraction.
     */
    private APWebView mAPView;

    X5WebViewClient(APWebView webView, APWebViewClient client) {
        mAPView = webView;
        mClient = client;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        // Cancels every HTTP authentication challenge, so pages behind basic or digest auth fail
        // instead of prompting.
        httpAuthHandler.cancel();
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        H5Log.i(TAG, "onReceivedHttpError statusCode:" + errorResponse.getStatusCode());
        super.onReceivedHttpError(webView, request, errorResponse);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        H5Log.d(TAG, "shouldOverrideUrlLoading1->" + url);
        // Returns false when no client is set, which leaves the WebView to load the URL itself.
        return mClient != null && mClient.shouldOverrideUrlLoading(this.mAPView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        H5Log.d(TAG, "shouldOverrideUrlLoading2->" + request.getUrl().getEncodedPath());
        // This overload only logs the path and defers to the engine default; it does not consult
        // mClient.
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extraData) {
        // The extra log line is only written for token-verification URLs; the remaining steps run
        // for every request.
        if (request.getUrl().toString().contains("appUaaWebSSOAuthVerify/getToken")) {
            CRLog.i(TAG, "6 shouldInterceptRequest url:" + request.getUrl());
        }
        H5Log.d(TAG, "shouldOverrideUrlLoading3->" + request.getUrl().getEncodedPath());
        // Adds the header to the request's own header map before the engine default handles the
        // request.
        request.getRequestHeaders().put("Access-Control-Allow-Origin", "*");
        return super.shouldInterceptRequest(view, request, extraData);
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        H5Log.d(TAG, "onPageStarted url" + url);
        H5Log.d(TAG, "onPageStarted OriginalUrl " + webView.getOriginalUrl());

        if (mClient != null) {
            // Takes a starting reading so onPageFinished can report the difference between two
            // getTrafficFlow readings.
            currentTrafficFlow = getTrafficFlow();
            mClient.onPageStarted(this.mAPView, url, favicon);
        }
    }

    /**
     * Holds the reading taken in the last onPageStarted; onPageFinished subtracts it from the
     * reading taken at finish.
     */
    private long currentTrafficFlow;

    @Override
    public void onPageFinished(WebView webView, String url) {

        H5Log.d(TAG, "onPageFinished url " + url);
        H5Log.d(TAG, "onPageFinished OriginalUrl " + webView.getOriginalUrl());

        // onPageFinished is only forwarded once the wrapper reports progress 100; a finish
        // callback seen at lower progress is logged but not passed on.
        if (mClient != null && mClient != null && this.mAPView.getProgress() == 100) {
            H5Log.d(TAG, "onPageFinished--url" + url);
            long onPageEndedTrafficFlow = getTrafficFlow();
            long trafficFlow = onPageEndedTrafficFlow - currentTrafficFlow;
            this.mClient.onPageFinished(this.mAPView, url, trafficFlow);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (mClient != null) {
            mClient.onLoadResource(this.mAPView, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (null == mClient) {
            return null;
        } else {
            // The client returns a platform response type, so its MIME type, encoding and stream
            // are copied into an X5 response.
            android.webkit.WebResourceResponse apResponse = mClient.shouldInterceptRequest(this.mAPView, url);
            WebResourceResponse x5Response = null;
            if (apResponse != null) {
                x5Response = new WebResourceResponse(apResponse.getMimeType(), apResponse.getEncoding(), apResponse.getData());
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Cache-Control", "no-cache");
                // The new header map holds only Cache-Control, replacing any headers the client
                // response carried.
                x5Response.setResponseHeaders(headerMap);
                H5Log.i(TAG, "shouldInterceptRequest:Cache-Control-no-cache->url:" + url);
            }
            return x5Response;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        WebResourceResponse response = null;
        android.webkit.WebResourceResponse nativeResponse = null;

        if (null != mClient && null != request) {
            // Preflight requests get a synthetic allow response here and never reach mClient.
            if (request.getMethod().equalsIgnoreCase("OPTIONS")) {
                H5Log.debug(TAG, "shouldInterceptRequest uri is null or method is options ,return null ,webView do itself");
                String Origin = "*";
                String AccessControlRequestHeaders = "*";
                // Header names are matched case-insensitively, and a later matching entry
                // overwrites an earlier one. When a header is absent its value stays "*", so a
                // preflight with no Origin gets Access-Control-Allow-Origin "*".
                for (Map.Entry entry : request.getRequestHeaders().entrySet()) {
                    H5Log.debug(TAG, "key = " + entry.getKey());
                    if (((String) entry.getKey()).equalsIgnoreCase("Origin")) {
                        Origin = (String) entry.getValue();
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("Access-Control-Request-Headers")) {
                        AccessControlRequestHeaders = (String) entry.getValue();
                    }
                }
                //for preflight reponse
                return OptionsAllowResponse.build(Origin, AccessControlRequestHeaders);
            }

            // Wraps the X5 request so the client sees the request type of its own API.
            X5WebResourceRequest apRequest = new X5WebResourceRequest(request);
            H5Log.i(TAG, "shouldInterceptRequest " + apRequest.getUrl());
            //调用上层应用代理拦截请求
            nativeResponse = mClient.shouldInterceptRequest(this.mAPView, apRequest);


            if (nativeResponse != null) {
                //确定返回值
                response = new WebResourceResponse(nativeResponse.getMimeType(), nativeResponse.getEncoding(), nativeResponse.getData());
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Cache-Control", "no-cache");
                response.setResponseHeaders(headerMap);
            }
        }
        // Null when there is no client, the request is null or the client declines, which lets the
        // engine load the resource normally.
        return response;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (mClient != null) {
            mClient.onReceivedError(this.mAPView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        if (mClient != null) {
            mClient.onFormResubmission(this.mAPView, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (mClient != null) {
            mClient.doUpdateVisitedHistory(this.mAPView, url, isReload);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Cancels on any SSL error, so pages with certificate problems do not load and the client
        // is not told.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        // False without a client, so the WebView handles the key itself.
        return mClient != null && mClient.shouldOverrideKeyEvent(this.mAPView, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
        if (mClient != null) {
            mClient.onUnhandledKeyEvent(this.mAPView, event);
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (mClient != null) {
            mClient.onScaleChanged(this.mAPView, oldScale, newScale);
        }
    }

    // 流量统计未实现，固定返回0
    private long getTrafficFlow() {
        return 0L;
    }

    /**
     * Builds the canned preflight reply returned from shouldInterceptRequest for OPTIONS requests.
     */
    static public class OptionsAllowResponse {
        /**
         * Shared static formatter, used to format the current time inside build.
         */
        final static SimpleDateFormat formatter = new SimpleDateFormat(
                "E, dd MMM yyyy kk:mm:ss", Locale.US);

        static WebResourceResponse build(String Origin, String AccessControlRequestHeaders) {
            WebResourceResponse response = null;

            Date date = new Date();
            String date_str = formatter.format(date);
            final String allowOrigin = Origin;
            final String allowHeaders = AccessControlRequestHeaders;
            // Anonymous HashMap subclass whose initializer fills the CORS headers. Origin and
            // allowed headers echo what the preflight asked for, credentials are allowed and the
            // result may be cached for 3600 seconds.
            final Map<String, String> responseHeaders = new HashMap<String, String>() {
                {
                    this.put("Content-Type", "text/plain");
                    this.put("Access-Control-Allow-Origin", allowOrigin);
                    this.put("Access-Control-Allow-Methods", "OPTIONS");
                    this.put("Access-Control-Max-Age", "3600");
                    this.put("Access-Control-Allow-Credentials", "true");
                    this.put("Access-Control-Allow-Headers", allowHeaders);
                }
            };


            // Status 200 "OK" with a null body; the preflight only needs the headers.
            response = new WebResourceResponse("text/plain",
                                                        "UTF-8",
                                                        200,
                                                        "OK",
                                                        responseHeaders,
                                                        null);


            return response;
        }
    }

}
