package com.dranolia.mobile.cherryx.webcore.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranolia.mobile.cherryx.webcore.webview.APDownloadListener;
import com.dranolia.mobile.cherryx.webcore.webview.APHitTestResult;
import com.dranolia.mobile.cherryx.webcore.webview.APHttpAuthHandler;
import com.dranolia.mobile.cherryx.webcore.webview.APJsPromptResult;
import com.dranolia.mobile.cherryx.webcore.webview.APSslErrorHandler;
import com.dranolia.mobile.cherryx.webcore.webview.APWebBackForwardList;
import com.dranolia.mobile.cherryx.webcore.webview.APWebChromeClient;
import com.dranolia.mobile.cherryx.webcore.webview.APWebHistoryItem;
import com.dranolia.mobile.cherryx.webcore.webview.APWebResourceRequest;
import com.dranolia.mobile.cherryx.webcore.webview.APWebSettings;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;
import com.dranolia.mobile.cherryx.webcore.webview.APWebViewClient;
import com.dranolia.mobile.cherryx.webcore.webview.APWebViewListener;
import com.dranolia.mobile.cherryx.webcore.webview.APermissionRequest;
import com.dranolia.mobile.cherryx.webcore.webview.H5ScrollChangedCallback;
import com.dranolia.mobile.cherryx.webcore.webview.WebViewType;

import java.util.HashMap;
import java.util.Map;

/**
 * APWebView over the system android.webkit.WebView: the engine H5WebViewFactory makes when the
 * page forces the system WebView or no X5 service is there.
 */
public class AndroidWebView implements APWebView {

    private final InnerWebView webView;
    private final Map<String, Object> extraParamMap = new HashMap<>();
    private APWebSettings settings;
    private APWebViewListener apWebViewListener;
    private H5ScrollChangedCallback scrollChangedCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public AndroidWebView(Context context) {
        webView = new InnerWebView(context);
    }

    private class InnerWebView extends WebView {
        InnerWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollChangedCallback != null) {
                scrollChangedCallback.onScroll(l, t, oldl, oldt);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (apWebViewListener != null) {
                apWebViewListener.onDetachedFromWindow();
            }
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        webView.setOnLongClickListener(listener);
    }

    @Override
    public void setCookieManager(String domain, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, cookie);
        cookieManager.flush();
    }

    @Override
    public void setFixedCookieManager(String domain, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setCookie(domain, cookie);
        cookieManager.flush();
    }

    @SuppressLint("JavascriptInterface")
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
        WebBackForwardList list = webView.copyBackForwardList();
        return list == null ? null : new BackForwardList(list);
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
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        webView.flingScroll(vx, vy);
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public void freeMemory() {
        // the system WebView frees its memory itself
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return webView.getWidth();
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
        final WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return null;
        }
        return new APHitTestResult() {
            @Override
            public String getExtra() {
                return result.getExtra();
            }

            @Override
            public int getType() {
                return result.getType();
            }
        };
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webView.getHttpAuthUsernamePassword(host, realm);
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
        if (settings == null) {
            settings = new Settings(webView.getSettings());
        }
        return settings;
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM_BUILD_IN;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getVersion() {
        return "AndroidWebView " + android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        webView.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void invokeZoomPicker() {
        webView.invokeZoomPicker();
    }

    @Override
    public boolean isPaused() {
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
        webView.reload();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        WebBackForwardList list = webView.restoreState(inState);
        return list == null ? null : new BackForwardList(list);
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        WebBackForwardList list = webView.saveState(outState);
        return list == null ? null : new BackForwardList(list);
    }

    @Override
    public void savePassword(String host, String username, String password) {
        // the system WebView no longer stores passwords
    }

    @Override
    public void setAPWebViewListener(APWebViewListener apWebViewListener) {
        this.apWebViewListener = apWebViewListener;
    }

    @Override
    public void setDownloadListener(final APDownloadListener listener) {
        if (listener == null) {
            webView.setDownloadListener(null);
            return;
        }
        webView.setDownloadListener(listener::onDownloadStart);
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
        webView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        webView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        webView.setNetworkAvailable(networkUp);
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback onScrollChangedCallback) {
        this.scrollChangedCallback = onScrollChangedCallback;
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
        webView.setWebChromeClient(apWebChromeClient == null ? null : new ChromeClient(apWebChromeClient));
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void setWebViewClient(APWebViewClient apWebViewClient) {
        webView.setWebViewClient(apWebViewClient == null ? new WebViewClient() : new ViewClient(apWebViewClient));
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

    private static APWebHistoryItem historyItem(final WebHistoryItem item) {
        if (item == null) {
            return null;
        }
        return new APWebHistoryItem() {
            @Override
            public String getUrl() {
                return item.getUrl();
            }

            @Override
            public String getOriginalUrl() {
                return item.getOriginalUrl();
            }

            @Override
            public String getTitle() {
                return item.getTitle();
            }

            @Override
            public Bitmap getFavicon() {
                return item.getFavicon();
            }
        };
    }

    private static class BackForwardList implements APWebBackForwardList {
        private final WebBackForwardList list;

        BackForwardList(WebBackForwardList list) {
            this.list = list;
        }

        @Override
        public int getCurrentIndex() {
            return list.getCurrentIndex();
        }

        @Override
        public APWebHistoryItem getCurrentItem() {
            return historyItem(list.getCurrentItem());
        }

        @Override
        public APWebHistoryItem getItemAtIndex(int index) {
            return historyItem(list.getItemAtIndex(index));
        }

        @Override
        public int getSize() {
            return list.getSize();
        }
    }

    private class ViewClient extends WebViewClient {
        private final APWebViewClient client;

        ViewClient(APWebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(AndroidWebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(AndroidWebView.this, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(AndroidWebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(AndroidWebView.this, url, 0);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
            return client.shouldInterceptRequest(AndroidWebView.this, new APWebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }

                @Override
                public boolean isForMainFrame() {
                    return request.isForMainFrame();
                }

                @Override
                public boolean hasGesture() {
                    return request.hasGesture();
                }

                @Override
                public String getMethod() {
                    return request.getMethod();
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    return request.getRequestHeaders();
                }
            });
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client.shouldInterceptRequest(AndroidWebView.this, url);
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            client.onTooManyRedirects(AndroidWebView.this, cancelMsg, continueMsg);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(AndroidWebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
            client.onReceivedHttpAuthRequest(AndroidWebView.this, new APHttpAuthHandler() {
                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public void proceed(String username, String password) {
                    handler.proceed(username, password);
                }

                @Override
                public boolean useHttpAuthUsernamePassword() {
                    return handler.useHttpAuthUsernamePassword();
                }
            }, host, realm);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            client.onReceivedLoginRequest(AndroidWebView.this, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(AndroidWebView.this, new APSslErrorHandler() {
                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public void proceed() {
                    handler.proceed();
                }
            }, error);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(AndroidWebView.this, url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            client.onFormResubmission(AndroidWebView.this, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            client.onLoadResource(AndroidWebView.this, url);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            client.onScaleChanged(AndroidWebView.this, oldScale, newScale);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            client.onUnhandledKeyEvent(AndroidWebView.this, event);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return client.shouldOverrideKeyEvent(AndroidWebView.this, event);
        }
    }

    private class ChromeClient extends WebChromeClient {
        private final APWebChromeClient client;

        ChromeClient(APWebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            client.onProgressChanged(AndroidWebView.this, newProgress);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            client.onPermissionRequest(new APermissionRequest(request));
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(AndroidWebView.this, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            client.onReceivedIcon(AndroidWebView.this, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            client.onReceivedTouchIconUrl(AndroidWebView.this, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            client.onShowCustomView(view, callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return client.onCreateWindow(AndroidWebView.this, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            client.onRequestFocus(AndroidWebView.this);
        }

        @Override
        public void onCloseWindow(WebView window) {
            client.onCloseWindow(AndroidWebView.this);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return client.onJsAlert(AndroidWebView.this, url, message, jsResult(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return client.onJsConfirm(AndroidWebView.this, url, message, jsResult(result));
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            return client.onJsPrompt(AndroidWebView.this, url, message, defaultValue, jsResult(result));
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return client.onJsBeforeUnload(AndroidWebView.this, url, message, jsResult(result));
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return client.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            client.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return client.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return client.getVideoLoadingProgressView();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            client.openFileChooser(filePathCallback, true, fileChooserParams.getAcceptTypes());
            return true;
        }
    }

    private static APJsPromptResult jsResult(final JsResult result) {
        return new APJsPromptResult() {
            @Override
            public void confirm(String value) {
                if (result instanceof JsPromptResult) {
                    ((JsPromptResult) result).confirm(value);
                } else {
                    result.confirm();
                }
            }

            @Override
            public void cancel() {
                result.cancel();
            }

            @Override
            public void confirm() {
                result.confirm();
            }
        };
    }

    private static class Settings implements APWebSettings {
        private final WebSettings settings;

        Settings(WebSettings settings) {
            this.settings = settings;
        }

        @Override
        public void setSupportZoom(boolean support) {
            settings.setSupportZoom(support);
        }

        @Override
        public boolean supportZoom() {
            return settings.supportZoom();
        }

        @Override
        public boolean getMediaPlaybackRequiresUserGesture() {
            return settings.getMediaPlaybackRequiresUserGesture();
        }

        @Override
        public void setMediaPlaybackRequiresUserGesture(boolean require) {
            settings.setMediaPlaybackRequiresUserGesture(require);
        }

        @Override
        public boolean getBuiltInZoomControls() {
            return settings.getBuiltInZoomControls();
        }

        @Override
        public void setBuiltInZoomControls(boolean enabled) {
            settings.setBuiltInZoomControls(enabled);
        }

        @Override
        public boolean getDisplayZoomControls() {
            return settings.getDisplayZoomControls();
        }

        @Override
        public void setDisplayZoomControls(boolean enabled) {
            settings.setDisplayZoomControls(enabled);
        }

        @Override
        public boolean getAllowFileAccess() {
            return settings.getAllowFileAccess();
        }

        @Override
        public void setAllowFileAccess(boolean allow) {
            settings.setAllowFileAccess(allow);
        }

        @Override
        public boolean getAllowContentAccess() {
            return settings.getAllowContentAccess();
        }

        @Override
        public void setAllowContentAccess(boolean allow) {
            settings.setAllowContentAccess(allow);
        }

        @Override
        public boolean getLoadWithOverviewMode() {
            return settings.getLoadWithOverviewMode();
        }

        @Override
        public void setLoadWithOverviewMode(boolean overview) {
            settings.setLoadWithOverviewMode(overview);
        }

        @Override
        public boolean getSaveFormData() {
            return settings.getSaveFormData();
        }

        @Override
        public void setSaveFormData(boolean save) {
            settings.setSaveFormData(save);
        }

        @Override
        public boolean getSavePassword() {
            return settings.getSavePassword();
        }

        @Override
        public void setSavePassword(boolean save) {
            settings.setSavePassword(save);
        }

        @Override
        public int getTextZoom() {
            return settings.getTextZoom();
        }

        @Override
        public void setTextZoom(int textZoom) {
            settings.setTextZoom(textZoom);
        }

        @Override
        public TextSize getTextSize() {
            return TextSize.valueOf(settings.getTextSize().name());
        }

        @Override
        public void setTextSize(TextSize t) {
            settings.setTextSize(WebSettings.TextSize.valueOf(t.name()));
        }

        @Override
        public ZoomDensity getDefaultZoom() {
            return ZoomDensity.valueOf(settings.getDefaultZoom().name());
        }

        @Override
        public void setEnableFastScroller(boolean enabled) {
            // the system WebView has no fast scroller
        }

        @Override
        public void setPageCacheCapacity(int forwardCount) {
            // the system WebView keeps its own page cache
        }

        @Override
        public boolean getUseWideViewPort() {
            return settings.getUseWideViewPort();
        }

        @Override
        public void setUseWideViewPort(boolean use) {
            settings.setUseWideViewPort(use);
        }

        @Override
        public void setSupportMultipleWindows(boolean support) {
            settings.setSupportMultipleWindows(support);
        }

        @Override
        public boolean supportMultipleWindows() {
            return settings.supportMultipleWindows();
        }

        @Override
        public LayoutAlgorithm getLayoutAlgorithm() {
            return LayoutAlgorithm.valueOf(settings.getLayoutAlgorithm().name());
        }

        @Override
        public void setLayoutAlgorithm(LayoutAlgorithm l) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(l.name()));
        }

        @Override
        public String getStandardFontFamily() {
            return settings.getStandardFontFamily();
        }

        @Override
        public void setStandardFontFamily(String font) {
            settings.setStandardFontFamily(font);
        }

        @Override
        public String getFixedFontFamily() {
            return settings.getFixedFontFamily();
        }

        @Override
        public void setFixedFontFamily(String font) {
            settings.setFixedFontFamily(font);
        }

        @Override
        public void setMixedContentMode(int mode) {
            settings.setMixedContentMode(mode);
        }

        @Override
        public String getSansSerifFontFamily() {
            return settings.getSansSerifFontFamily();
        }

        @Override
        public void setSansSerifFontFamily(String font) {
            settings.setSansSerifFontFamily(font);
        }

        @Override
        public String getSerifFontFamily() {
            return settings.getSerifFontFamily();
        }

        @Override
        public void setSerifFontFamily(String font) {
            settings.setSerifFontFamily(font);
        }

        @Override
        public String getCursiveFontFamily() {
            return settings.getCursiveFontFamily();
        }

        @Override
        public void setCursiveFontFamily(String font) {
            settings.setCursiveFontFamily(font);
        }

        @Override
        public String getFantasyFontFamily() {
            return settings.getFantasyFontFamily();
        }

        @Override
        public void setFantasyFontFamily(String font) {
            settings.setFantasyFontFamily(font);
        }

        @Override
        public int getMinimumFontSize() {
            return settings.getMinimumFontSize();
        }

        @Override
        public void setMinimumFontSize(int size) {
            settings.setMinimumFontSize(size);
        }

        @Override
        public int getMinimumLogicalFontSize() {
            return settings.getMinimumLogicalFontSize();
        }

        @Override
        public void setMinimumLogicalFontSize(int size) {
            settings.setMinimumLogicalFontSize(size);
        }

        @Override
        public int getDefaultFontSize() {
            return settings.getDefaultFontSize();
        }

        @Override
        public void setDefaultFontSize(int size) {
            settings.setDefaultFontSize(size);
        }

        @Override
        public int getDefaultFixedFontSize() {
            return settings.getDefaultFixedFontSize();
        }

        @Override
        public void setDefaultFixedFontSize(int size) {
            settings.setDefaultFixedFontSize(size);
        }

        @Override
        public boolean getLoadsImagesAutomatically() {
            return settings.getLoadsImagesAutomatically();
        }

        @Override
        public void setLoadsImagesAutomatically(boolean flag) {
            settings.setLoadsImagesAutomatically(flag);
        }

        @Override
        public boolean getBlockNetworkImage() {
            return settings.getBlockNetworkImage();
        }

        @Override
        public void setBlockNetworkImage(boolean flag) {
            settings.setBlockNetworkImage(flag);
        }

        @Override
        public boolean getJavaScriptEnabled() {
            return settings.getJavaScriptEnabled();
        }

        @Override
        public void setJavaScriptEnabled(boolean flag) {
            settings.setJavaScriptEnabled(flag);
        }

        @Override
        public void setGeolocationDatabasePath(String databasePath) {
            settings.setGeolocationDatabasePath(databasePath);
        }

        @Override
        public void setAppCacheEnabled(boolean flag) {
            // the application cache is gone from the system WebView
        }

        @Override
        public void setAppCachePath(String appCachePath) {
            // the application cache is gone from the system WebView
        }

        @Override
        public boolean getDatabaseEnabled() {
            return settings.getDatabaseEnabled();
        }

        @Override
        public void setDatabaseEnabled(boolean flag) {
            settings.setDatabaseEnabled(flag);
        }

        @Override
        public boolean getDomStorageEnabled() {
            return settings.getDomStorageEnabled();
        }

        @Override
        public void setDomStorageEnabled(boolean flag) {
            settings.setDomStorageEnabled(flag);
        }

        @Override
        public String getDatabasePath() {
            return settings.getDatabasePath();
        }

        @Override
        public void setDatabasePath(String databasePath) {
            settings.setDatabasePath(databasePath);
        }

        @Override
        public void setGeolocationEnabled(boolean flag) {
            settings.setGeolocationEnabled(flag);
        }

        @Override
        public boolean getAllowUniversalAccessFromFileURLs() {
            return settings.getAllowUniversalAccessFromFileURLs();
        }

        @Override
        public void setAllowUniversalAccessFromFileURLs(boolean flag) {
            settings.setAllowUniversalAccessFromFileURLs(flag);
        }

        @Override
        public boolean getAllowFileAccessFromFileURLs() {
            return settings.getAllowFileAccessFromFileURLs();
        }

        @Override
        public void setAllowFileAccessFromFileURLs(boolean flag) {
            settings.setAllowFileAccessFromFileURLs(flag);
        }

        @Override
        public PluginState getPluginState() {
            return PluginState.ON;
        }

        @Override
        public void setPluginState(PluginState state) {
            // plugins are gone from the system WebView
        }

        @Override
        public boolean getJavaScriptCanOpenWindowsAutomatically() {
            return settings.getJavaScriptCanOpenWindowsAutomatically();
        }

        @Override
        public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
            settings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }

        @Override
        public String getDefaultTextEncodingName() {
            return settings.getDefaultTextEncodingName();
        }

        @Override
        public void setDefaultTextEncodingName(String encoding) {
            settings.setDefaultTextEncodingName(encoding);
        }

        @Override
        public String getUserAgentString() {
            return settings.getUserAgentString();
        }

        @Override
        public String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }

        @Override
        public void setUserAgentString(String ua) {
            settings.setUserAgentString(ua);
        }

        @Override
        public void setNeedInitialFocus(boolean flag) {
            settings.setNeedInitialFocus(flag);
        }

        @Override
        public int getCacheMode() {
            return settings.getCacheMode();
        }

        @Override
        public void setCacheMode(int mode) {
            settings.setCacheMode(mode);
        }
    }
}
