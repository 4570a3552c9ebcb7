package com.dranolia.mobile.cherryx.webcore.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

/**
 * Browser-chrome callbacks of an APWebView, the engine-neutral form of WebChromeClient.
 */
public interface APWebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }

    void onProgressChanged(APWebView view, int newProgress);

    void onPermissionRequest(APermissionRequest request);

    void onReceivedTitle(APWebView view, String title);

    void onReceivedIcon(APWebView view, Bitmap icon);

    void onReceivedTouchIconUrl(APWebView view, String url, boolean precomposed);

    void onShowCustomView(View view, CustomViewCallback callback);

    void onHideCustomView();

    boolean onCreateWindow(APWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onRequestFocus(APWebView view);

    void onCloseWindow(APWebView view);

    boolean onJsAlert(APWebView view, String url, String message, APJsResult result);

    boolean onJsConfirm(APWebView view, String url, String message, APJsResult result);

    boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, APJsPromptResult result);

    boolean onJsBeforeUnload(APWebView view, String url, String message, APJsResult result);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onGeolocationPermissionsHidePrompt();

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();

    void openFileChooser(ValueCallback<Uri[]> callback, boolean isFileChooserParams, String[] acceptTypes);
}
