/*
 * Forwards callbacks from the X5 WebView's chrome client to an APWebChromeClient, converting the
 * X5 argument types on the way. Where the client expects a web view, it is given the APWebView
 * from the constructor instead of the X5 WebView. X5 results, callbacks and requests are wrapped
 * through DynamicProxy.dynamicProxy or APermissionRequest, and console messages are rebuilt,
 * before the client sees them. With no client set, void callbacks do nothing, boolean ones return
 * false and the two getters return null.
 */
package com.dranolia.mobile.cherryx.x5webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.dranolia.mobile.cherryx.webcore.webview.APJsPromptResult;
import com.dranolia.mobile.cherryx.webcore.webview.APJsResult;
import com.dranolia.mobile.cherryx.webcore.webview.APWebChromeClient;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;
import com.dranolia.mobile.cherryx.webcore.webview.APermissionRequest;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class X5WebChromeClient extends WebChromeClient {

    private String TAG = X5WebChromeClient.class.getSimpleName();

    /**
     * May be null; every callback below checks it before forwarding, which lets the wrapper exist
     * without a client attached.
     */
    private APWebChromeClient mClient;
    /**
     * Passed to the client in place of the X5 WebView, so client code only works against the
     * APWebView abstraction.
     */
    private APWebView mAPView;

    X5WebChromeClient(APWebView apWebView, APWebChromeClient client) {
        mAPView = apWebView;
        mClient = client;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (mClient != null) {
            mClient.onProgressChanged(mAPView, newProgress);
        }
    }

    public void onPermissionRequest(PermissionRequest request) {
        if (mClient != null) {
            // A new APermissionRequest is built around the X5 request on each call; the client
            // grants or denies through that wrapper.
            mClient.onPermissionRequest(new APermissionRequest(request));
        }
    }

    public void onReceivedTitle(WebView view, String title) {
        if (mClient != null) {
            mClient.onReceivedTitle(mAPView, title);
        }
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mClient != null) {
            mClient.onReceivedIcon(mAPView, icon);
        }
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (mClient != null) {
            mClient.onReceivedTouchIconUrl(mAPView, url, precomposed);
        }
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (mClient != null) {
            // The X5 CustomViewCallback is turned into an APWebChromeClient.CustomViewCallback via
            // DynamicProxy.dynamicProxy, while the custom View itself is passed unchanged.
            mClient.onShowCustomView(view, DynamicProxy.dynamicProxy(APWebChromeClient.CustomViewCallback.class, callback));
        }
    }

    public void onHideCustomView() {
        if (mClient != null) {
            mClient.onHideCustomView();
        }
    }

    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        // The && short-circuits, so with no client false is returned and resultMsg is not touched
        // here.
        return mClient != null && mClient.onCreateWindow(mAPView, isDialog, isUserGesture, resultMsg);
    }

    public void onRequestFocus(WebView webView) {
        if (mClient != null) {
            mClient.onRequestFocus(mAPView);
        }
    }

    public void onCloseWindow(WebView webView) {
        if (mClient != null) {
            mClient.onCloseWindow(mAPView);
        }
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The JsResult is wrapped as APJsResult so the client can answer the dialog through the AP
        // interface; false, including the no-client case, reports the alert as not handled.
        return mClient != null && mClient.onJsAlert(mAPView, url, message, DynamicProxy.dynamicProxy(APJsResult.class, result));
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mClient != null && mClient.onJsConfirm(mAPView, url, message, DynamicProxy.dynamicProxy(APJsResult.class, result));
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The prompt variant wraps the result as APJsPromptResult, which lets the client return
        // entered text as well as confirm or cancel.
        return mClient != null && mClient.onJsPrompt(mAPView, url, message, defaultValue, DynamicProxy.dynamicProxy(APJsPromptResult.class, result));
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return mClient != null && mClient.onJsBeforeUnload(mAPView, url, message, DynamicProxy.dynamicProxy(APJsResult.class, result));
    }

    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Rebuilds the message as a platform android.webkit.ConsoleMessage and maps the level by
        // constant name; for example, an X5 level named ERROR becomes MessageLevel.ERROR, and a
        // name the platform enum lacks makes valueOf throw IllegalArgumentException.
        return mClient != null && mClient.onConsoleMessage(new android.webkit.ConsoleMessage(cm.message(), cm.sourceId(), cm.lineNumber(), android.webkit.ConsoleMessage.MessageLevel.valueOf(cm.messageLevel().name())));
    }

    public void onGeolocationPermissionsHidePrompt() {
        if (mClient != null) {
            mClient.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (mClient != null) {
            return mClient.getDefaultVideoPoster();
        } else {
            return null;
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mClient != null) {
            return mClient.getVideoLoadingProgressView();
        } else {
            return null;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        if (mClient != null) {
            // Only the accept types are taken from the params, and the X5 callback goes through as
            // is with true as the second argument. Returning true reports the chooser as handled,
            // which leaves the client responsible for invoking valueCallback.
            mClient.openFileChooser(valueCallback, true, fileChooserParams.getAcceptTypes());
            return true;
        }
        return false;
    }
}
