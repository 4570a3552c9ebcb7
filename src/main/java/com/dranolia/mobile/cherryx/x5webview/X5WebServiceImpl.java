/*
 * Supplies the X5 web engine to the webcore layer. init configures the X5 SDK and starts its
 * environment, and createWebView builds an X5sWebView for each request. init turns off three
 * identifier reads, allows downloads off Wi-Fi and passes two loader flags to initTbsSettings, all
 * before initX5Environment, whose two callbacks only log.
 */
package com.dranolia.mobile.cherryx.x5webview;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.dranolia.mobile.cherryx.webcore.api.X5WebService;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5WebServiceImpl extends X5WebService {
    private String TAG = "X5WebServiceImpl";

    @Override
    public APWebView createWebView(Context context, boolean enableHA) throws IllegalArgumentException {
        H5Log.d(TAG, "createWebView");
        X5sWebView h5webview;
        try {
            // Any Throwable from construction is logged and turned into a null return, so callers
            // must handle a null view.
            h5webview = new X5sWebView(context);
        } catch (Throwable e) {
            H5Log.e(TAG, "create x5 webview exception.", e);
            h5webview = null;
        }
        return h5webview;
    }

    @Override
    public boolean init(Context context) {
        try {
            // These options are applied before initX5Environment is called further down.
            QbSdk.canGetDeviceId(false);
            QbSdk.canGetAndroidId(false);
            QbSdk.canGetSubscriberId(false);
            QbSdk.setDownloadWithoutWifi(true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

                @Override
                public void onCoreInitFinished() {
                    H5Log.d(TAG, "onCoreInitFinished");
                }

                @Override
                public void onViewInitFinished(boolean isX5) {
                    H5Log.d(TAG, "onViewInitFinished=" + isX5);
                }
            });
        } catch (Exception e) {
            // Any Exception from setup is logged and swallowed, so init still returns true; an
            // Error is not caught here, unlike in createWebView.
            H5Log.w(TAG, "" + e.getLocalizedMessage());
        }

        return true;
    }

    @Override
    public WebResourceResponse getResponse(String url) {
        return null;
    }

}
