package com.dranolia.mobile.cherryx.webcore.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;
import com.dranolia.mobile.cherryx.webcore.ui.H5FileChooserActivity;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.webview.APJsPromptResult;
import com.dranolia.mobile.cherryx.webcore.webview.APJsResult;
import com.dranolia.mobile.cherryx.webcore.webview.APWebChromeClient;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;
import com.dranolia.mobile.cherryx.webcore.webview.APermissionRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WebChromeClient of a container page: progress and title go to the page's plugins as
 * h5PageProgress and h5PageReceivedTitle, full-screen video shows over the activity, and a file
 * input opens H5FileChooserActivity, whose FILE_CHOOSER_RESULT broadcast answers the page.
 */
public class H5WebChromeClient implements APWebChromeClient {
    private static final String TAG = "H5WebChromeClient";
    public static final String FILE_CHOOSER_RESULT = "FILE_CHOOSER_RESULT";

    private H5PageImpl h5Page;
    public CustomViewCallback mCustomViewCallback;
    private View customView;
    private ValueCallback<Uri[]> filePathCallback;
    private BroadcastReceiver fileChooserReceiver;

    public H5WebChromeClient(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    public void onRelease() {
        unregisterFileChooserReceiver();
        h5Page = null;
        mCustomViewCallback = null;
    }

    @Override
    public void onProgressChanged(APWebView view, int newProgress) {
        if (h5Page == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put(H5Param.Companion.getPROGRESS(), newProgress);
        } catch (JSONException e) {
            H5Log.e(TAG, e);
        }
        h5Page.sendEvent("h5PageProgress", param);
    }

    @Override
    public void onPermissionRequest(APermissionRequest request) {
        H5Log.d(TAG, "onPermissionRequest " + request.getRequest());
    }

    @Override
    public void onReceivedTitle(APWebView view, String title) {
        if (h5Page == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put(H5Param.Companion.getTITLE(), title);
        } catch (JSONException e) {
            H5Log.e(TAG, e);
        }
        h5Page.sendEvent("h5PageReceivedTitle", param);
    }

    @Override
    public void onReceivedIcon(APWebView view, Bitmap icon) {
    }

    @Override
    public void onReceivedTouchIconUrl(APWebView view, String url, boolean precomposed) {
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = h5Page == null ? null : h5Page.getActivity();
        if (activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        mCustomViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) customView.getParent();
        if (parent != null) {
            parent.removeView(customView);
        }
        customView = null;
        mCustomViewCallback = null;
    }

    @Override
    public boolean onCreateWindow(APWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void onRequestFocus(APWebView view) {
    }

    @Override
    public void onCloseWindow(APWebView view) {
        if (h5Page != null) {
            h5Page.sendEvent("h5PageClose", null);
        }
    }

    @Override
    public boolean onJsAlert(APWebView view, String url, String message, APJsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(APWebView view, String url, String message, APJsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, APJsPromptResult result) {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(APWebView view, String url, String message, APJsResult result) {
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        H5Log.d(TAG, "console " + consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return false;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> callback, boolean isFileChooserParams, String[] acceptTypes) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Context context = h5Page != null && h5Page.getActivity() != null ? h5Page.getActivity() : H5Environment.Companion.getContext();
        registerFileChooserReceiver(context);
        Intent intent = new Intent(context, H5FileChooserActivity.class);
        intent.putExtra("openFileChooser", acceptTypes);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void registerFileChooserReceiver(Context context) {
        unregisterFileChooserReceiver();
        fileChooserReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Uri uri = intent.getParcelableExtra("fileUri");
                ValueCallback<Uri[]> callback = filePathCallback;
                filePathCallback = null;
                unregisterFileChooserReceiver();
                if (callback != null) {
                    callback.onReceiveValue(uri == null || Uri.EMPTY.equals(uri) || uri.toString().isEmpty() ? null : new Uri[]{uri});
                }
            }
        };
        LocalBroadcastManager.getInstance(H5Environment.Companion.getContext())
                .registerReceiver(fileChooserReceiver, new IntentFilter(FILE_CHOOSER_RESULT));
    }

    private void unregisterFileChooserReceiver() {
        if (fileChooserReceiver != null) {
            LocalBroadcastManager.getInstance(H5Environment.Companion.getContext()).unregisterReceiver(fileChooserReceiver);
            fileChooserReceiver = null;
        }
    }
}
