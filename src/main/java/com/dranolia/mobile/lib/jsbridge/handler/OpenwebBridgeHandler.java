/*
 * Opens a URL requested by the page in one of three ways, chosen from string flags in the JSON. If
 * userCurrWeb is "true", it loads in the current WebView; if userExternalBrowser is "1", it opens
 * in the system browser through an ACTION_VIEW intent; otherwise it starts as a new H5 page
 * through H5Service with a title bar shown. userCurrWeb is tested first, so it wins when both
 * flags are set. Afterwards, closeCurrUI "true" finishes the hosting Activity. No callback is sent
 * on any path, and malformed JSON is only printed.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.api.H5Bundle;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;
import com.dranolia.mobile.cherryx.webcore.service.H5Service;
import com.dranolia.mobile.cherryx.webcore.util.H5Application;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenwebBridgeHandler extends BaseBridgeHandler {

    @Override
    public void handler(Context context, IWebView webView, String data, CallBackFunction function) {
        CRLog.d("openurl-----", "" + data);

        try {

            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");  //地址
            String content = jsonObject.optString("content"); //HTML
            String userCurrWeb = jsonObject.optString("userCurrWeb");  //在当前页面打开
            String closeCurrUI = jsonObject.optString("closeCurrUI");  // 关闭当前页面
            String userExternalBrowser = jsonObject.optString("userExternalBrowser");  // 系统外部浏览器
            // The flag comparisons are exact and case-sensitive, so only the literal strings
            // "true" and "1" switch modes.
            if ("true".equals(userCurrWeb)) {
                // 在当前页面打开
                if (!TextUtils.isEmpty(url))
                    webView.loadUrl(url);
            } else if (!TextUtils.isEmpty(userExternalBrowser) && userExternalBrowser.equals("1")) {
                // 使用外部浏览器打开
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    // ACTION_VIEW with the parsed URI lets Android choose an app that handles the
                    // URL's scheme.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            } else {
                // 在下一个页面打开
                H5Service h5Service = (H5Service) H5Wrapper
                        .findServiceByInterface(H5Service.class.getName());
                // The app id is empty, and the page is described only by the bundle params:
                // LONG_URL carries the address, IS_RELOAD_CURRENT is set to "1" and SHOW_TITLEBAR
                // to true.
                H5Application h5Application = new H5Application();
                h5Application.setAppId("");
                h5Application.setContext(context);
                Bundle bundle = new Bundle();
                bundle.putString(H5Param.Companion.getLONG_URL(), url);
                bundle.putString(H5Param.Companion.getIS_RELOAD_CURRENT(), "1");
                bundle.putBoolean(H5Param.Companion.getSHOW_TITLEBAR(), true);
                H5Bundle h5Bundle = new H5Bundle();
                h5Bundle.setParams(bundle);
                h5Service.startPage(h5Application, h5Bundle);
            }
            // This runs after whichever branch was taken, so it can close the current page even
            // when that page was just told to load the URL. The cast requires the context to be an
            // Activity.
            if ("true".equals(closeCurrUI)) {
                ((Activity) context).finish();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
