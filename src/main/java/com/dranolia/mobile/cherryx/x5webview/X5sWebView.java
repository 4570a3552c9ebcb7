/*
 * Implements APWebView on top of the X5 WebView, so callers work with one interface whatever
 * engine is underneath. The constructor creates the inner WebViewEx and configures it once:
 * settings, user agent, third-party cookies, file-URL access and video parameters. Most methods
 * forward straight to the X5 view. Listeners and clients are adapted in wrapper classes, and those
 * for page events get this wrapper rather than the engine view. Scroll changes and window
 * detachment are observed by WebViewEx and passed to the callback and listener held in fields of
 * this object, so they take effect only after their setters run.
 */
package com.dranolia.mobile.cherryx.x5webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.webview.APDownloadListener;
import com.dranolia.mobile.cherryx.webcore.webview.APHitTestResult;
import com.dranolia.mobile.cherryx.webcore.webview.APWebBackForwardList;
import com.dranolia.mobile.cherryx.webcore.webview.APWebChromeClient;
import com.dranolia.mobile.cherryx.webcore.webview.APWebSettings;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;
import com.dranolia.mobile.cherryx.webcore.webview.APWebViewClient;
import com.dranolia.mobile.cherryx.webcore.webview.APWebViewListener;
import com.dranolia.mobile.cherryx.webcore.webview.H5ScrollChangedCallback;
import com.dranolia.mobile.cherryx.webcore.webview.WebViewType;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于X5 WebView的APWebView实现
 */
public class X5sWebView implements APWebView {
    public final static String TAG = "X5sWebView";
    /**
     * The X5 view every forwarding call targets; created once in the constructor.
     */
    private WebView webView;
    /**
     * Read by WebViewEx.onScrollChanged; null means scroll events are only logged.
     */
    private H5ScrollChangedCallback mH5ScrollChangedCallback;
    /**
     * Returned by reference from getExtraParamMap, so callers share and modify the same map.
     */
    private final Map<String, Object> extraParamMap;
    private APWebSettings webSettings;
    /**
     * Read by WebViewEx.onDetachedFromWindow; null means detachment is not reported.
     */
    private APWebViewListener apWebViewListener;

    /**
     * The map and the view must exist before initX5WebView runs, because it reads and configures
     * webView.
     */
    public X5sWebView(Context context) {
        extraParamMap = new HashMap<>();
        webView = new WebViewEx(context);
        initX5WebView();
    }


    private void initX5WebView() {
        // Returned by getSettings. Some options are set through this wrapper and others directly
        // on webView.getSettings().
        webSettings = new X5WebSettings(this.webView);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(0);
        }

        // The marker is appended with no separator and a prefix is added, so a default agent "X"
        // becomes "cherry_native; Xseaway".
        String uaStr = webView.getSettings().getUserAgentString() + "seaway";
        H5Log.d(TAG, "uaStr->" + uaStr);
        webView.getSettings().setUserAgentString("cherry_native; " + uaStr);

        if (Build.VERSION.SDK_INT >= 21) {
            // Lets the X5 view accept third-party cookies on API 21 and above.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        //设置跨域访问
        try {
            // Sets universal file-URL access again by reflection on API 16 and above. Any
            // reflection failure is printed and ignored, so setup carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // The video options are sent through the X5 extension interface and skipped when
        // getX5WebViewExtension returns null.
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", true);
        data.putBoolean("supportLiteWnd", false);
        data.putInt("DefaultVideoScreen", 2);
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        webView.setOnLongClickListener(listener);
    }


    //覆盖添加cookie方法
    @Override
    public void setCookieManager(String domain, String cookie) {

        // Splits the cookie string on ';' and stores each piece separately under the given domain.
        // Cookies are then persisted: flush on SDK above 21, CookieSyncManager otherwise.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager = CookieManager.getInstance();
        // Pieces keep their leading spaces, so "a=1; Domain=x" gives "a=1" and " Domain=x". A null
        // cookie throws here.
        final List<String> cookies = Arrays.asList(cookie.split(";"));
        if (cookies != null && cookies.size() > 0) {
            for (String cook : cookies) {
                // The match is case-sensitive. Any piece mentioning Domain is replaced by
                // "Domain=" plus the domain argument, so " Domain=x" becomes "Domain=" followed by
                // the domain.
                if(cook.contains("Domain")){
                    cook = "Domain=" + domain;
                }
                H5Log.i(TAG, "domain:" + domain);
                cookieManager.setCookie(domain, cook);
            }
        }
        if (Build.VERSION.SDK_INT > 21) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void setFixedCookieManager(String domain, String cookie) {
        // Works like setCookieManager but stores every piece unchanged, including any Domain
        // attribute from the input.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager = CookieManager.getInstance();
        final List<String> cookies = Arrays.asList(cookie.split(";"));
        if (cookies != null && cookies.size() > 0) {
            for (String cook : cookies) {
                H5Log.i(TAG, "setFixedCookieManager domain:" + domain);
                cookieManager.setCookie(domain, cook);
            }
        }
        if (Build.VERSION.SDK_INT > 21) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return webView.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public Picture capturePicture() {
        return webView.capturePicture();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        webView.clearSslPreferences();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        // Adapts the X5 history list, and passes null through when the engine returns none.
        com.tencent.smtt.sdk.WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList != null) {
            return new X5WebBackForwardList(webBackForwardList);
        } else {
            return null;
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return webView.dispatchKeyEvent(event);
    }

    @Override
    public Map<String, Object> getExtraParamMap() {
        return extraParamMap;
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        final ValueCallback<String> callback = resultCallback;
        // Adapts the platform ValueCallback to the X5 callback type. A null callback is passed as
        // null, so the script runs without a result handler.
        webView.evaluateJavascript(script, callback == null ? null : new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    @Override
    public void flingScroll(int vx, int vy) {
        webView.flingScroll(vx, vy);
    }

    @Override
    public SslCertificate getCertificate() {
        // Always returns null; no certificate is read from the X5 view.
        return null;
    }

    @Override
    public void freeMemory() {
        webView.freeMemory();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return webView.getContentWidth();
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }

    @Override
    public APHitTestResult getHitTestResult() {
        // Wraps the X5 hit-test result in ProxyHitTestResult, or returns null when there is none.
        com.tencent.smtt.sdk.WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
        if (webViewHitTestResult == null) {
            return null;
        } else {
            return new ProxyHitTestResult(webViewHitTestResult);
        }
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        // Always returns an empty array without querying the view.
        return new String[0];
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public APWebSettings getSettings() {
        return webSettings;
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public WebViewType getType() {
        // Fixed type for this implementation, whatever the X5 core version.
        return WebViewType.THIRD_PARTY;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getVersion() {
        // Constant string, not read from the X5 SDK.
        return "1.0";
    }

    @Override
    public View getView() {
        return this.webView;
    }

    @Override
    public void goBack() {
        this.webView.goBack();

    }

    @Override
    public void goBackOrForward(int steps) {
        this.webView.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        this.webView.goForward();
    }

    @Override
    public void invokeZoomPicker() {
        this.webView.invokeZoomPicker();
    }

    @Override
    public boolean isPaused() {
        // Always false; onPause and onResume do not track a paused state.
        return false;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);

    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();

    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return webView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return webView.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageUp(boolean top) {
        return webView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return webView.pageDown(bottom);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    @Override
    public void reload() {
        this.webView.reload();

    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        // Restores into the X5 view and wraps the resulting history list, with null when the
        // engine returns none.
        com.tencent.smtt.sdk.WebBackForwardList webBackForwardList = webView.restoreState(inState);
        if (webBackForwardList != null) {
            return new X5WebBackForwardList(webBackForwardList);
        } else {
            return null;
        }
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        // Returns null and does not write to outState.
        return null;
    }

    @Override
    public void savePassword(String host, String username, String password) {

    }

    @Override
    public void setAPWebViewListener(APWebViewListener apWebViewListener) {
        // Only stored here; WebViewEx reads it when the view leaves the window.
        this.apWebViewListener = apWebViewListener;
    }

    @Override
    public void setDownloadListener(APDownloadListener listener) {
        if (listener == null) {
            this.webView.setDownloadListener(null);
        } else {
            // A null listener clears the X5 listener; otherwise it is adapted through
            // X5DownloadListener.
            this.webView.setDownloadListener(new X5DownloadListener(listener));
        }

    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        webView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        this.webView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        this.webView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        this.webView.setNetworkAvailable(networkUp);
    }


    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback onScrollChangedCallback) {
        // Only stored here; WebViewEx calls it on every scroll change.
        this.mH5ScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        webView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(APWebChromeClient apWebChromeClient) {
        if (apWebChromeClient == null) {
            webView.setWebChromeClient(null);
        } else {
            // The chrome client wrapper gets this APWebView so callbacks refer to the wrapper.
            webView.setWebChromeClient(new X5WebChromeClient(this, apWebChromeClient));
        }
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // Calls the static X5 switch, which applies process-wide rather than to this view, and
        // only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }

    }

    @Override
    public void setWebViewClient(APWebViewClient apWebViewClient) {
        // A null client clears the engine's client instead of wrapping null, since X5WebViewClient
        // would otherwise forward nothing.
        if (apWebViewClient == null) {
            webView.setWebViewClient(null);
            return;
        }
        // Each call builds a new adapter, replacing any earlier client.
        webView.setWebViewClient(new X5WebViewClient(this, apWebViewClient));
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public boolean zoomIn() {
        return webView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return webView.zoomOut();
    }

    /**
     * Inner WebView subclass that can reach the outer fields, so scroll and detach events reach
     * the callbacks set on this wrapper.
     */
    private final class WebViewEx extends WebView {
        private WebViewEx(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            H5Log.d(TAG, "onScrollChanged  l:" + l + "  oldl:" + oldl + "  t=" + t + " oldt:" + oldt);
            // Logs the horizontal and vertical deltas, for example l=10, oldl=4 gives 6.
            H5Log.d(TAG, "onScrollChanged  oldl:" + (l - oldl) + " oldt:" + (t - oldt));
            if (mH5ScrollChangedCallback != null) {
                mH5ScrollChangedCallback.onScroll(l, t, oldl, oldt);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // The engine's own detach runs before the listener is notified.
            super.onDetachedFromWindow();
            if (apWebViewListener != null) {
                apWebViewListener.onDetachedFromWindow();
            }
        }
    }

    /**
     * Exposes the X5 hit-test result through APHitTestResult by passing type and extra straight
     * through.
     */
    private class ProxyHitTestResult implements APHitTestResult {
        WebView.HitTestResult mX5HitTestResult;

        ProxyHitTestResult(WebView.HitTestResult result) {
            this.mX5HitTestResult = result;
        }

        @Override
        public String getExtra() {
            return this.mX5HitTestResult.getExtra();
        }

        @Override
        public int getType() {
            return this.mX5HitTestResult.getType();
        }
    }

}
