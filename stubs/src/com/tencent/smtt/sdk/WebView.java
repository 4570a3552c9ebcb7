/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The X5 WebView: a FrameLayout holding a system android.webkit.WebView that does the work. Calls
 * go to that WebView; its client callbacks come back to this WebView's WebViewClient and
 * WebChromeClient, and its scrolling to this view's onScrollChanged.
 */
@SuppressWarnings("deprecation")
public class WebView extends FrameLayout {

    private final SystemWebView systemWebView;

    private WebSettings settings;

    private int progress;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        systemWebView = new SystemWebView(context);
        addView(systemWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The system WebView this WebView shows. */
    public android.webkit.WebView getSystemWebView() {
        return systemWebView;
    }

    /** X5-only extras; none without an X5 core. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public synchronized WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(systemWebView.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        systemWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new SystemClient(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        systemWebView.setWebChromeClient(client == null ? null : new SystemChromeClient(client));
    }

    public void setDownloadListener(final DownloadListener listener) {
        if (listener == null) {
            systemWebView.setDownloadListener(null);
        } else {
            systemWebView.setDownloadListener(listener::onDownloadStart);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        systemWebView.setOnLongClickListener(listener);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        systemWebView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        systemWebView.setVerticalScrollBarEnabled(enabled);
    }

    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        systemWebView.removeJavascriptInterface(name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        systemWebView.evaluateJavascript(script, resultCallback);
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        systemWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadData(String data, String mimeType, String encoding) {
        systemWebView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        systemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void postUrl(String url, byte[] postData) {
        systemWebView.postUrl(url, postData);
    }

    public void reload() {
        systemWebView.reload();
    }

    public void stopLoading() {
        systemWebView.stopLoading();
    }

    public boolean canGoBack() {
        return systemWebView.canGoBack();
    }

    public boolean canGoForward() {
        return systemWebView.canGoForward();
    }

    public boolean canGoBackOrForward(int steps) {
        return systemWebView.canGoBackOrForward(steps);
    }

    public void goBack() {
        systemWebView.goBack();
    }

    public void goForward() {
        systemWebView.goForward();
    }

    public void goBackOrForward(int steps) {
        systemWebView.goBackOrForward(steps);
    }

    public WebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList list = systemWebView.copyBackForwardList();
        return list == null ? null : new WebBackForwardList(list);
    }

    public WebBackForwardList restoreState(Bundle inState) {
        android.webkit.WebBackForwardList list = systemWebView.restoreState(inState);
        return list == null ? null : new WebBackForwardList(list);
    }

    public Picture capturePicture() {
        return systemWebView.capturePicture();
    }

    public void clearCache(boolean includeDiskFiles) {
        systemWebView.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        systemWebView.clearFormData();
    }

    public void clearHistory() {
        systemWebView.clearHistory();
    }

    public void clearSslPreferences() {
        systemWebView.clearSslPreferences();
    }

    public void destroy() {
        systemWebView.destroy();
    }

    public void flingScroll(int vx, int vy) {
        systemWebView.flingScroll(vx, vy);
    }

    public void freeMemory() {
        systemWebView.freeMemory();
    }

    public int getContentHeight() {
        return systemWebView.getContentHeight();
    }

    public int getContentWidth() {
        return systemWebView.getContentWidth();
    }

    public Bitmap getFavicon() {
        return systemWebView.getFavicon();
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = systemWebView.getHitTestResult();
        return result == null ? null : new HitTestResult(result);
    }

    public String getOriginalUrl() {
        return systemWebView.getOriginalUrl();
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public String getTitle() {
        return systemWebView.getTitle();
    }

    /** The progress the page last reported to the chrome client. */
    public int getProgress() {
        return progress;
    }

    public void invokeZoomPicker() {
        systemWebView.invokeZoomPicker();
    }

    public void onPause() {
        systemWebView.onPause();
    }

    public void onResume() {
        systemWebView.onResume();
    }

    public boolean overlayHorizontalScrollbar() {
        return systemWebView.overlayHorizontalScrollbar();
    }

    public boolean overlayVerticalScrollbar() {
        return systemWebView.overlayVerticalScrollbar();
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        systemWebView.setHorizontalScrollbarOverlay(overlay);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        systemWebView.setVerticalScrollbarOverlay(overlay);
    }

    public boolean pageUp(boolean top) {
        return systemWebView.pageUp(top);
    }

    public boolean pageDown(boolean bottom) {
        return systemWebView.pageDown(bottom);
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        systemWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    public void setInitialScale(int scaleInPercent) {
        systemWebView.setInitialScale(scaleInPercent);
    }

    public void setNetworkAvailable(boolean networkUp) {
        systemWebView.setNetworkAvailable(networkUp);
    }

    public boolean zoomIn() {
        return systemWebView.zoomIn();
    }

    public boolean zoomOut() {
        return systemWebView.zoomOut();
    }

    /** What was touched: the system WebView's hit-test result. */
    public static class HitTestResult {
        private final android.webkit.WebView.HitTestResult result;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }

        public int getType() {
            return result.getType();
        }

        public String getExtra() {
            return result.getExtra();
        }
    }

    /** The system WebView, reporting its scrolling to the outer view. */
    private final class SystemWebView extends android.webkit.WebView {
        SystemWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            WebView.this.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        final Map<String, String> headers = request.getRequestHeaders() == null
                ? new HashMap<>() : new HashMap<>(request.getRequestHeaders());
        return new WebResourceRequest() {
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
                return headers;
            }
        };
    }

    /** The system WebView's client, passing each callback to this WebView's WebViewClient. */
    private final class SystemClient extends android.webkit.WebViewClient {
        private final WebViewClient client;

        SystemClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(WebView.this, wrap(request));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            return client.shouldInterceptRequest(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldInterceptRequest(WebView.this, wrap(request), new Bundle());
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
            WebResourceResponse response = new WebResourceResponse(errorResponse.getMimeType(), errorResponse.getEncoding(), errorResponse.getData());
            if (!TextUtils.isEmpty(errorResponse.getReasonPhrase())) {
                response.setStatusCodeAndReasonPhrase(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }
            response.setResponseHeaders(errorResponse.getResponseHeaders());
            client.onReceivedHttpError(WebView.this, wrap(request), response);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            client.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, final android.net.http.SslError error) {
            client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, new SslError() {
                @Override
                public SslCertificate getCertificate() {
                    return error.getCertificate();
                }

                @Override
                public boolean addError(int e) {
                    return error.addError(e);
                }

                @Override
                public boolean hasError(int e) {
                    return error.hasError(e);
                }

                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            });
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, final android.webkit.HttpAuthHandler handler, String host, String realm) {
            client.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler() {
                @Override
                public void proceed(String username, String password) {
                    handler.proceed(username, password);
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public boolean useHttpAuthUsernamePassword() {
                    return handler.useHttpAuthUsernamePassword();
                }
            }, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return client.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            client.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client.onScaleChanged(WebView.this, oldScale, newScale);
        }
    }

    /** A JavaScript dialog's answer, given to the system WebView's result. */
    private static class SystemJsPromptResult implements JsPromptResult {
        private final android.webkit.JsResult result;

        SystemJsPromptResult(android.webkit.JsResult result) {
            this.result = result;
        }

        @Override
        public void cancel() {
            result.cancel();
        }

        @Override
        public void confirm() {
            result.confirm();
        }

        @Override
        public void confirm(String value) {
            ((android.webkit.JsPromptResult) result).confirm(value);
        }
    }

    /** The system WebView's chrome client, passing each callback to this WebView's WebChromeClient. */
    private final class SystemChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        SystemChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            progress = newProgress;
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onPermissionRequest(final android.webkit.PermissionRequest request) {
            client.onPermissionRequest(new PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    return request.getOrigin();
                }

                @Override
                public String[] getResources() {
                    return request.getResources();
                }

                @Override
                public void grant(String[] resources) {
                    request.grant(resources);
                }

                @Override
                public void deny() {
                    request.deny();
                }
            });
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            client.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            client.onReceivedTouchIconUrl(WebView.this, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
            client.onShowCustomView(view, callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return client.onCreateWindow(WebView.this, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            client.onRequestFocus(WebView.this);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            client.onCloseWindow(WebView.this);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsAlert(WebView.this, url, message, new SystemJsPromptResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsConfirm(WebView.this, url, message, new SystemJsPromptResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return client.onJsPrompt(WebView.this, url, message, defaultValue, new SystemJsPromptResult(result));
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsBeforeUnload(WebView.this, url, message, new SystemJsPromptResult(result));
        }

        @Override
        public boolean onConsoleMessage(final android.webkit.ConsoleMessage consoleMessage) {
            return client.onConsoleMessage(new ConsoleMessage() {
                @Override
                public MessageLevel messageLevel() {
                    return MessageLevel.valueOf(consoleMessage.messageLevel().name());
                }

                @Override
                public String message() {
                    return consoleMessage.message();
                }

                @Override
                public String sourceId() {
                    return consoleMessage.sourceId();
                }

                @Override
                public int lineNumber() {
                    return consoleMessage.lineNumber();
                }
            });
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
        public boolean onShowFileChooser(android.webkit.WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            return client.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                @Override
                public String[] getAcceptTypes() {
                    return fileChooserParams.getAcceptTypes();
                }
            });
        }
    }
}
