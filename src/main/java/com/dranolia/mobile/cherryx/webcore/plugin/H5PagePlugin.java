/*
 * Handles the page-level bridge events for one H5 page. onPrepare registers the action names, and
 * handleEvent dispatches each one by name to web view work such as loading a URL or raw data,
 * reloading, stopping, showing or hiding the keyboard, reporting load state or closing the page. A
 * back request goes from pageBack through host-supplied rules to performBack. performBack then
 * either sends h5PageClose or steps back through the web view history, depending on the stored
 * back behavior. The page and web view references are taken at construction and cleared by
 * onRelease, and several handlers check them for null before use.
 */
package com.dranolia.mobile.cherryx.webcore.plugin;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.BackBehavior;
import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5CallBack;
import com.dranolia.mobile.cherryx.webcore.api.H5CookieSyncProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5MenuConfigProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5PageStatus;
import com.dranolia.mobile.cherryx.webcore.api.H5SimplePlugin;
import com.dranolia.mobile.cherryx.webcore.jsbridge.OnBridgeCallback;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlHelper;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;
import com.dranolia.mobile.cherryx.webcore.webview.APWebBackForwardList;
import com.dranolia.appstore.utils.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5PagePlugin extends H5SimplePlugin {
    public static final String TAG = "H5PagePlugin";
    private H5BackHandler backHandler;
    private H5WebView h5WebView;
    private H5PageImpl h5Page;
    /**
     * Holds BackBehavior.POP or BackBehavior.BACK. It is set from the page params at construction
     * and can be changed later by an h5PageBackBehavior event.
     */
    private int backBehavior;
    /**
     * Set to LOADING on h5PageStarted and to FINISHED on h5PageFinished or h5PageReceivedTitle.
     */
    private int pageStatus;
    public static final String SHOW_SOFT_INPUT = "showSoftInput";
    public static final String TOGGLE_SOFT_INPUT = "toggleSoftInput";
    private static final String STOP_LOADING = "stopLoading";

    public H5PagePlugin(H5PageImpl h5Page) {
        this.h5Page = h5Page;
        this.h5WebView = h5Page.getWebView();
        this.backHandler = new H5BackHandler();
        // Any value other than exactly "pop", including a missing one, leaves the page with BACK
        // behavior.
        String backBehavior = H5Utils.Companion.getString(h5Page.getParams(), H5Param.Companion.getLONG_BACK_BEHAVIOR());
        setBackBehavior(backBehavior);
    }

    /**
     * After this, the handlers that check h5Page or h5WebView for null do nothing.
     */
    public void onRelease() {
        h5WebView = null;
        h5Page = null;
    }

    /**
     * h5PageProgress, h5PageBackground, h5ToolbarMenuBt and h5PageError have no branch in
     * handleEvent and fall to its final return false. h5PageError is instead claimed by
     * interceptEvent.
     */
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageBackBehavior");
        filter.addAction("h5PageReceivedTitle");
        filter.addAction("h5PageLoadUrl");
        filter.addAction("h5PageLoadData");
        filter.addAction("h5PageReload");
        filter.addAction("h5PageFontSize");
        filter.addAction("h5PageResume");
        filter.addAction("h5PageError");
        filter.addAction("h5PageBack");
        filter.addAction("h5PageStarted");
        filter.addAction("h5PageProgress");
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageClose");
        filter.addAction("h5PageClose_tab");
        filter.addAction("h5PageBackground");
        filter.addAction("h5ToolbarMenuBt");
        filter.addAction("h5PageDoLoadUrl");
        filter.addAction(TOGGLE_SOFT_INPUT);
        filter.addAction(SHOW_SOFT_INPUT);
        filter.addAction("h5PagePause");
        filter.addAction(STOP_LOADING);
    }

    /**
     * Returns true only for h5PageError while a page is attached. Once onRelease has cleared
     * h5Page, it returns false for every action.
     */
    public boolean interceptEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (h5Page == null)
            return false;
        else if ("h5PageError".equals(action)) {
            return true;
        }
        return false;
    }

    private void setBackBehavior(String behavior) {
        H5Log.d(TAG, "setBackBehavior " + behavior);
        // The match is exact and case-sensitive, so "POP" or null both give BACK.
        if ("pop".equals(behavior)) {
            backBehavior = BackBehavior.POP;
        } else {
            backBehavior = BackBehavior.BACK;
        }
    }

    /**
     * Returns true for every action that has a branch, even the empty ones such as h5PageResume
     * and h5PageFontSize. It returns false only for actions that match no branch.
     */
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        String action = event.getAction();
        JSONObject param = event.getParam();
        if ("h5PageBackBehavior".equals(action)) {
            String backBehavior = H5Utils.Companion.getString(param, H5Param.Companion.getLONG_BACK_BEHAVIOR());
            setBackBehavior(backBehavior);
        } else if ("h5PageLoadUrl".equals(action)) {
            // With no URL loaded yet, the request is not loaded here. The incoming param object is
            // changed in place: it gets appId and the start-URL flag and is re-sent as
            // h5PageShouldLoadUrl. Later loads go straight to loadUrl.
            if (TextUtils.isEmpty(h5WebView.getUrl())) {
                try {
                    Bundle params = h5Page.getParams();
                    if (params != null) {
                        param.put("appId", H5Utils.Companion.getString(params, "appId"));
                    }
                    param.put(H5Param.Companion.getSTART_URL(), true);
                    h5Page.sendEvent("h5PageShouldLoadUrl", param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                loadUrl(event);
            }

        } else if ("h5PageLoadData".equals(action)) {
            loadData(event);

        } else if ("h5PageDoLoadUrl".equals(action)) {
            String url = H5Utils.Companion.getString(param, H5Param.Companion.getLONG_URL());
            String solidUrl = h5WebView.getUrl();
            // When a page is already showing, the requested URL is handed to the web view client
            // for checking. It is loaded only if nothing is showing or it equals the current URL.
            // Example: current a.html and request b.html calls setCheckingUrl(b.html) but loads
            // nothing.
            if (!TextUtils.isEmpty(solidUrl)) {
                h5Page.getWebViewClient().setCheckingUrl(url);
            }
            if (TextUtils.isEmpty(solidUrl) || solidUrl.equals(url)) {
                H5Log.w("tester01", event.getAction() + "__" + event.getParam().toString());
                loadUrl(event);//加载页面
            }
        } else if ("h5PageReload".equals(action)) {
            h5WebView.reload();

        } else if ("h5PageBack".equals(action)) {
            pageBack();
        } else if ("h5PagePause".equals(action)) {
            H5Log.d(TAG, "sendToWeb page event pause");
        } else if ("h5PageResume".equals(action)) {

        } else if ("h5PageFontSize".equals(action)) {

        } else if ("h5PageStarted".equals(action)) {
            pageStatus = H5PageStatus.LOADING;
            Bundle params = h5Page.getParams();
            // If both flags are true, only showLoading is sent, because that branch is tested
            // first.
            boolean showLoading = H5Utils.Companion.getBoolean(params, "showLoading", false);
            boolean showTitleLoading = H5Utils.Companion.getBoolean(params, "showTitleLoading", false);
            if (showLoading) {
                h5Page.sendEvent("showLoading", null);
            } else if (showTitleLoading) {
                h5Page.sendEvent("showTitleLoading", null);
            }

        } else if ("h5PageFinished".equals(action)) {
            //隐藏启动图
            if (h5Page != null)
                if (h5Page.getH5ViewHolder() != null)
                    if (h5Page.getH5ViewHolder().getH5StartPageLoadingView() != null) {
                        // The start-page loading view is hidden by making it fully transparent, so
                        // it stays in the layout.
                        h5Page.getH5ViewHolder().getH5StartPageLoadingView().setAlpha(0f);
                    }
            H5Log.d(TAG, "hander_time_进入了H5加载结束。。。" + event.getType() + "  getParam=" + event.getParam() + "  ");
            // Tells the session that owns this page, found by the SESSION_ID page param, that
            // loading has finished.
            String sessionId = H5Utils.Companion.getString(h5Page.getParams(), H5Param.Companion.getSESSION_ID());
            WebCore.INSTANCE.getService().getSession(sessionId).onPageLoadFinish(h5Page);

            pageStatus = H5PageStatus.FINISHED;

            // historySize is only logged. The menu decision below uses the live back/forward list
            // instead.
            int historySize = H5Utils.Companion.getInt(param, "historySize");
            H5Log.d(TAG, "historySize->" + historySize);

            //当前位于历史记录首项时才显示菜单
            boolean historySizeEqualsOne = false;
            if (h5WebView != null) {
                APWebBackForwardList list = h5WebView.copyBackForwardList();
                if (list != null) {
                    int currentIndex = list.getCurrentIndex();
                    H5Log.d(TAG, "APWebBackForwardList-current->" + currentIndex);
                    // True only when the current entry is the first in history. If the web view or
                    // its list is null, it stays false and the menu is hidden.
                    historySizeEqualsOne = (currentIndex == 0);
                }
            }

            // The close layout is shown by default when no menu config provider is registered.
            Boolean showCloseLayout = true;
            H5MenuConfigProvider menuConfigProvider = (H5MenuConfigProvider) WebCore.INSTANCE.getProvider(H5MenuConfigProvider.class.getName());
            if (menuConfigProvider != null)
                showCloseLayout = ((H5MenuConfigProvider) menuConfigProvider).isShowCloseLayout();
            JSONObject params = new JSONObject();
            try {
                params.put("show", showCloseLayout);
                // showMenu needs both a non-empty toolbar menu param and the first history entry.
                // Example: a menu set while at history index 2 gives false.
                params.put("showMenu", (!TextUtils.isEmpty(H5Utils.Companion.getString(h5Page.getParams(), H5Param.Companion.getTOOLBAR_MENU())) && historySizeEqualsOne));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            H5Log.d(TAG, "sendEvent->" + params.toString());
            h5Page.sendEvent("h5PageShowClose", params);
        } else if ("h5PageReceivedTitle".equals(action)) {
            pageStatus = H5PageStatus.FINISHED;
        } else if ("h5PageClose".equals(action) || "h5PageClose_tab".equals(action)) {
            if (h5Page != null) {
                H5UrlHelper.parseUrl(h5Page.getUrl());
            }

            // h5PageClose exits a normal page, and h5PageClose_tab exits it as a tab page.
            if ("h5PageClose".equals(action)) {
                exit(false);
            } else {
                exit(true);
            }
        } else if (TOGGLE_SOFT_INPUT.equals(action)) {
            InputMethodManager imm = (InputMethodManager) H5Environment.Companion.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles keyboard visibility without targeting a particular view.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (SHOW_SOFT_INPUT.equals(action)) {
            //TODO 此处page可能已经destroy，暂时先这样处理
            if (!param.has("show") || (h5Page == null || h5Page.getWebView() == null)) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("error", 2);
                    H5Log.e(TAG, "you should specify whether to or not to show soft input or internal error occurred!");
                    bridgeContext.sendBridgeResult(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // getBoolean throws JSONException when "show" is not a boolean or a boolean
                    // string. The exception is logged and nothing is sent back.
                    boolean show = param.getBoolean("show");
                    InputMethodManager imm = (InputMethodManager) H5Environment.Companion.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = h5WebView.getView();
                    if (show) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    } else {
                        // Hiding uses the web view's window token. Showing passes the view itself
                        // with SHOW_FORCED.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (STOP_LOADING.equals(action)) {
            if (h5WebView != null)
                h5WebView.stopLoading();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Back callback: unless the returned data asks to prevent it, the normal back behavior runs.
     */
    class H5BackHandler implements H5CallBack {
        public boolean waiting = false;
        public long lastBack = 0L;

        public H5BackHandler() {

        }

        public void onCallBack(JSONObject data) {
            // waiting is cleared before deciding. prevent defaults to false, so missing data still
            // performs the back.
            this.waiting = false;
            boolean prevent = H5Utils.Companion.getBoolean(data, "prevent", false);
            H5Log.d(H5PagePlugin.TAG, "back event prevent " + prevent);
            if (!prevent) {
                H5PagePlugin.this.performBack();
            }
        }
    }

    /**
     * Does nothing after onRelease. isTab chooses between exitTabPage and exitPage.
     */
    private void exit(boolean isTab) {
        if (h5Page != null) {
            if (isTab) {
                h5Page.exitTabPage();
            } else {
                h5Page.exitPage();
            }
        }
    }

    private void pageBack() {
        // The checks run in order. The disable flag wins first, then a custom system back action,
        // then the force-back URL list, and only then performBack.
        Boolean disableSysBack = H5Utils.Companion.getBoolean(h5Page.getParams(), H5Param.Companion.getLONG_DISABLE_SYSTEM_BACK_CLICK(), false);
        H5Log.d(TAG, "native diable system back :" + disableSysBack);
        H5Log.d(TAG, "native h5Page.getSysBackAction :" + h5Page.getSysBackAction());
        if (disableSysBack) {
            return;
        }
        if (!TextUtils.isEmpty(h5Page.getSysBackAction())) {
            //自定义类型回退行为,不需要h5退出，只需要让h5执行回退逻辑即可
            if (h5Page.getSysBackAction().startsWith("cherry://nativepreset/h5doitself")) {
                Uri uri = Uri.parse(h5Page.getSysBackAction());
                Set<String> pNames = uri.getQueryParameterNames();
                JSONObject params = new JSONObject();
                // Each query parameter becomes a string property, so a query of a=1&b=x gives
                // {"a":"1","b":"x"}.
                for (String name : pNames) {
                    try {
                        params.put(name, "" + uri.getQueryParameter(name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The page runs its own back logic through the clickActionToH5 handler. The
                // response is ignored and the page is not closed here.
                h5Page.getWebView().callHandler("clickActionToH5", params.toString(), new OnBridgeCallback() {
                    @Override
                    public void onCallBack(String responseData) {

                    }
                });
            }
        } else {
            //如果外部传入的强制退出规则包含当前URL，则直接退出
            String forceBackUrls = H5Utils.Companion.getString(h5Page.getParams(), H5Param.Companion.getLONG_FORCE_BACK_URL());
            // This is a substring test on the whole list string. With a list of "/a/b,/c" and a
            // current URL of "/a", it matches, because "/a" occurs inside the list.
            if (!TextUtils.isEmpty(forceBackUrls) && forceBackUrls.contains(h5Page.getUrl())) {
                H5Log.d(TAG, "命中外部传入的强制退出URL规则，直接退出，URL= " + h5Page.getUrl());
                // Finishes the hosting activity directly instead of sending h5PageClose.
                h5Page.getActivity().finish();
            } else {
                //默认行为，按回退方式处理，不能回退则跳原生退出
                performBack();
            }
        }
    }

    private void loadUrl(H5Event event) {
        JSONObject param = event.getParam();
        String url = H5Utils.Companion.getString(param, H5Param.Companion.getLONG_URL());
        // An empty URL stops the load, and no headers or cookies are applied.
        if (TextUtils.isEmpty(url)) {
            H5Log.w(TAG, "h5_url_isnull");
            return;
        }
        Map<String, String> extraHeaders = new HashMap<String, String>();
        try {
            String referer = param.optString(H5Param.Companion.getREFERER());
            // The referer header is added only when it is non-empty.
            if (!TextUtils.isEmpty(referer)) extraHeaders.put(H5Param.Companion.getREFERER(), referer);

            String headers = param.optString(H5Param.Companion.getHEADERS());
            String extCookie = "";
            String fixedCookie = "";
            // headers must be a JSON object string. Every non-empty key and value becomes a
            // request header, except the fixed-cookie key. A "Cookie" entry is sent as a header
            // and is also kept in extCookie for the cookie manager.
            if (!TextUtils.isEmpty(headers) && JsonUtil.isJSONObject(headers)) {
                JSONObject headerJson = new JSONObject(headers);
                Iterator<String> it = headerJson.keys();
                while (it.hasNext()) {
                    String nextKey = (String) it.next();
                    String nextValue = headerJson.optString(nextKey);
                    if (!TextUtils.isEmpty(nextKey) && !nextKey.equals(H5Param.Companion.getFIXEDCOOKIEKEY())) {
                        if (!TextUtils.isEmpty(nextValue))
                            extraHeaders.put(nextKey, nextValue);
                    }
                    if (!TextUtils.isEmpty(nextKey) && nextKey.equals("Cookie")) {
                        extCookie = nextValue;
                    }
                    if (!TextUtils.isEmpty(nextKey) && nextKey.equals(H5Param.Companion.getFIXEDCOOKIEKEY())) {
                        fixedCookie = nextValue;
                    }
                    H5Log.i(TAG, "ext header -> nextKey:" + nextKey);
                }
            }
            H5Log.i(TAG, "ext header -> extCookie present:" + !TextUtils.isEmpty(extCookie));
            H5Log.i(TAG, "ext header -> fixedCookie present:" + !TextUtils.isEmpty(fixedCookie));

            if (h5WebView != null && !TextUtils.isEmpty(extCookie)) {

                // The domain comes from the URL but is replaced by the cookie sync provider's
                // domain when that provider is registered.
                String domain = getDomain(url);
                H5Log.i(TAG, "url  domain:" + domain);
                Object co = WebCore.INSTANCE.getProvider(H5CookieSyncProvider.class.getName());
                if (co != null) domain = ((H5CookieSyncProvider) co).getDomain();
                H5Log.i(TAG, "ext header -> domain:" + domain);

                h5WebView.setCookieManager(domain, extCookie);
            }
            if (h5WebView != null && !TextUtils.isEmpty(fixedCookie)) {
                // fixedCookie must be a JSON array of objects. Entries that lack a domain or
                // cookie, or where either is empty, are skipped.
                JSONArray cookies = new JSONArray(fixedCookie);
                JSONObject fixedCookieJson = null;
                for (int i = 0; i < cookies.length(); i++) {
                    fixedCookieJson = cookies.getJSONObject(i);

                    if (fixedCookieJson.has(H5Param.Companion.getDOMAIN()) && fixedCookieJson.has(H5Param.Companion.getCOOKIE())) {
                        String domain = fixedCookieJson.getString(H5Param.Companion.getDOMAIN());
                        String cookie = fixedCookieJson.getString(H5Param.Companion.getCOOKIE());
                        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(cookie)) {
                            h5WebView.setFixedCookieManager(domain, cookie);
                        }
                    }
                }
            }


        } catch (JSONException e) {
            // A JSONException anywhere above is only logged. Loading still goes ahead with
            // whatever headers were gathered before it.
            e.printStackTrace();
        }
        H5Log.w(TAG, "【H5PagePlugin】loadUrl->" + url + "_" + extraHeaders.keySet());
        h5WebView.loadUrl(url, extraHeaders);
    }

    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http"))
            return "";
        String domain = "";
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) && host.contains(".")) {
                domain = host.substring(host.indexOf("."), host.length());
            }
        } catch (Exception e) {
            //不处理。
        }

        return domain;
    }

    /**
     * The values are read from the event now, and the load itself is handed to runOnMain.
     * h5WebView is read when the Runnable runs, not when it is posted.
     */
    private void loadData(H5Event event) {
        JSONObject param = event.getParam();
        final String baseUrl = H5Utils.Companion.getString(param, "baseUrl");
        final String data = H5Utils.Companion.getString(param, "data");
        final String mimeType = H5Utils.Companion.getString(param, "mimeType");
        final String encoding = H5Utils.Companion.getString(param, "encoding");
        final String historyUrl = H5Utils.Companion.getString(param, "historyUrl");
        H5Utils.Companion.runOnMain(new Runnable() {
            public void run() {
                H5PagePlugin.this.h5WebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            }
        });
    }

    /**
     * POP always closes the page. BACK steps back only when the web view can go back and is past
     * the first history entry, and otherwise closes.
     */
    private void performBack() {

        H5Log.d(TAG, "perform back behavior " + backBehavior);
        if (backBehavior == BackBehavior.POP) {
            h5Page.sendEvent("h5PageClose", null);
        } else if (backBehavior == BackBehavior.BACK) {
            if (h5WebView != null && h5WebView.canGoBack()) {

                APWebBackForwardList list = h5WebView.copyBackForwardList();
                // Covers the case where canGoBack is true but the current entry is still at index
                // 0, which closes the page instead of going back.
                if (list.getCurrentIndex() <= 0) {
                    H5Log.d(TAG, "webview with no history and do exit!");
                    h5Page.sendEvent("h5PageClose", null);
                } else {
                    h5WebView.goBack();
                }
            } else {
                H5Log.d(TAG, "webview can't go back and do exit!");
                h5Page.sendEvent("h5PageClose", null);
            }
        }
    }
}
