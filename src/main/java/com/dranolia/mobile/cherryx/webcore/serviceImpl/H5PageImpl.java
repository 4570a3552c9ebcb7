/*
 * Hosts one H5 page around a single web view. The constructor reads the start parameters, creates
 * the web view with its download listener, bridge, chrome client and intercepting client,
 * registers the page plugins, and builds the JS bridge handler set, filtered by a per-sub-app
 * whitelist taken from the manifest. It then joins the session named in the parameters and, when
 * asked, turns the start parameters into load, background and loading events. Loading goes through
 * sendEvent events rather than direct web view calls. doExitPage and onRelease undo this: the
 * first updates the shared page counters and closes the host, the second drops every reference.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.brarator.asp.cherry.api.bean.ManifestSubAppInfoBean;
import com.brarator.asp.cherry.api.bean.SubappDomainWhite;
import com.brarator.asp.cherry.api.outer.CRUtil;
import com.google.gson.Gson;
import com.dranolia.mobile.cherryx.webcore.CWFramework;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5AvailablePageData;
import com.dranolia.mobile.cherryx.webcore.api.H5Bridge;
import com.dranolia.mobile.cherryx.webcore.api.H5Context;
import com.dranolia.mobile.cherryx.webcore.api.H5CoreTarget;
import com.dranolia.mobile.cherryx.webcore.api.H5DownloadStartProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5PageCount;
import com.dranolia.mobile.cherryx.webcore.api.H5PageData;
import com.dranolia.mobile.cherryx.webcore.api.H5PluginManager;
import com.dranolia.mobile.cherryx.webcore.api.H5TitleView;
import com.dranolia.mobile.cherryx.webcore.jsbridge.Bridge;
import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeHandler;
import com.dranolia.mobile.cherryx.webcore.jsbridge.HttpRequestBridgeHandler;
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;
import com.dranolia.mobile.cherryx.webcore.jsbridge.TopBarBridgeHandler;
import com.dranolia.mobile.cherryx.webcore.plugin.H5ActivityLoadingViewPlugin;
import com.dranolia.mobile.cherryx.webcore.plugin.H5ApkLoadPlugin;
import com.dranolia.mobile.cherryx.webcore.plugin.H5BridgePlugin;
import com.dranolia.mobile.cherryx.webcore.plugin.H5PagePlugin;
import com.dranolia.mobile.cherryx.webcore.plugin.H5UrlInterceptPlugin;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.ui.H5Fragment;
import com.dranolia.mobile.cherryx.webcore.ui.H5ViewHolder;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5ThreadType;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;
import com.dranolia.mobile.cherryx.webcore.web.H5ScriptLoader;
import com.dranolia.mobile.cherryx.webcore.web.H5WebChromeClient;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;
import com.dranolia.mobile.cherryx.webcore.web.H5WebViewClient;
import com.dranolia.mobile.cherryx.webcore.web.H5WebViewInterceptClient;
import com.dranolia.mobile.cherryx.webcore.webview.APDownloadListener;
import com.dranolia.mobile.lib.jsbridge.JsBridgeHandlerIds;
import com.dranolia.appstore.utils.JsonUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class H5PageImpl extends H5CoreTarget implements H5Page {
    public static final String TAG = "H5PageImpl";
    /**
     * Assigned only by initSession; applyParams and doExitPage dereference it without a check, so
     * initSession must run before either.
     */
    private H5SessionImpl h5Session;
    private H5BridgeImpl h5Bridge;

    private H5WebView h5WebView;

    private H5WebChromeClient h5ChromeClient;

    private H5WebViewInterceptClient h5ViewClient;

    private Activity activity;
    private Bundle startParams;
    /**
     * Set once by doExitPage so a second exit returns false without touching the counters again;
     * pageIsClose reports it.
     */
    private boolean exited;
    private H5PageHandler h5PageHandler;
    private H5Context h5Context;
    private H5PageData h5PageData;
    private H5AvailablePageData h5AvailablePageData;
    private View rootView;
    private String pagePerformance;
    /**
     * Fallback for getTitle, used when the web view is absent or reports an empty title.
     */
    private String title = "";
    private H5ScriptLoader h5ScriptLoader;
    private int pageId;
    private int webViewId;
    private H5TitleView h5TitleBar;
    private String sysBackAction;
    private H5TitleBarReadyCallback h5TitleBarReadyCallback;

    public H5ViewHolder getH5ViewHolder() {
        return h5ViewHolder;
    }

    /**
     * Supplies the root ViewGroup returned by getViewGroup, or null when no holder was given.
     */
    private H5ViewHolder h5ViewHolder;
    private WebCoreCherryService mServer;
    private H5Fragment h5Fragment;

    /**
     * Time of the last touch-down, stamped by gestureDetector; 0 means the page has not been
     * touched yet, which the download checks rely on.
     */
    private long lastTouchTime;
    private String subAppId;
    private H5ErrorHandler mH5ErrorHandler;
    /**
     * The LONG_URL start parameter, read in the constructor before initH5JsBridge because that
     * method falls back to it as the app key.
     */
    private String longURL;

    public String getSubAppId() {
        return subAppId;
    }

    /**
     * Assigned in the constructor before touchListener is attached to the web view, so onTouch
     * never sees it as null.
     */
    private GestureDetector gestureDetector = null;

    public H5PageImpl(Activity activity, Bundle startParams, H5ViewHolder h5ViewHolder, boolean addSessionId) {
        long start = System.currentTimeMillis();
        this.h5ViewHolder = h5ViewHolder;
        // The same context is read back in doExitPage to get the input method service for hiding
        // the keyboard.
        H5Environment.Companion.setContext(activity);
        this.h5Context = new H5Context(activity);
        this.activity = activity;
        this.exited = false;
        h5PageData = new H5PageData();
        h5AvailablePageData = new H5AvailablePageData();
        this.lastTouchTime = 0;
        // initH5JsBridge calls mServer.getMircoAppInfo directly, so this lookup must succeed
        // before that call.
        this.mServer = (WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName());
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "h5 page host in activity 111");
        }
        this.startParams = startParams;
        // Resolution order is the supplied bundle, then the activity intent extras, then an empty
        // bundle, so later code can read startParams without a null check until onRelease clears
        // it.
        if (null == this.startParams) {
            try {
                this.startParams = activity.getIntent().getExtras();
            } catch (Exception ex) {
                H5Log.e(TAG, "startParams getExtras Exception", ex);
            }
        }
        if (null == this.startParams) {
            this.startParams = new Bundle();
        }
        this.subAppId = H5Utils.Companion.getString(this.startParams, H5Param.Companion.getAPP_ID());
        H5Log.d(TAG, "subAppId:" + this.subAppId);
        initPageData(this.startParams);
        showStartParams();
        Bundle webViewOption = new Bundle();
        h5WebView = new H5WebView(activity, this, webViewOption);
        H5Log.d(TAG, "h5_create_webview appId={} params={}");
        // Read once here; the method is public and non-final, so a subclass override changes the
        // web view setup.
        boolean allowAccessFromFileURL = whetherAllowAccessFromFileURL();
        H5Log.d(TAG, "allow webview access from file URL " + allowAccessFromFileURL);
        // The bridge and both clients are created only when a web view exists; applyParams uses
        // h5ViewClient without a check, so it needs this branch to have run.
        if (h5WebView != null) {
            h5WebView.init(allowAccessFromFileURL);

            h5WebView.setDownloadListener(downloadListener);
            h5Bridge = new H5BridgeImpl(h5WebView, this);
            h5ChromeClient = new H5WebChromeClient(this);
            h5WebView.setWebChromeClient(h5ChromeClient);
            h5ViewClient = new H5WebViewInterceptClient(this);
            h5WebView.setWebViewClient(h5ViewClient);
            // The optional global interceptor is told about each new web view, with the app ids
            // taken from the intercepting client.
            if (CWFramework.INSTANCE.getWebViewClientInterceptor() != null) {
                CWFramework.INSTANCE.getWebViewClientInterceptor()
                        .onWebViewCreate(h5WebView.getApWebView(), h5ViewClient.getNativeAppId(), h5ViewClient.getSubAppId());
            }
        }
        h5ScriptLoader = new H5ScriptLoader(this);
        initPlugins();
        // Must be read before initH5JsBridge below, which uses it as the map key when no app id
        // resolves.
        longURL = H5Utils.Companion.getString(startParams, H5Param.Companion.getLONG_URL());
        initH5JsBridge(subAppId);
        // Static count shared by every page instance: incremented per construction, decremented
        // once per successful doExitPage.
        H5PAGE_INDEX++;

        // Paired with H5PageCount.removeUrl in doExitPage; the IO task below reads the accumulated
        // list.
        H5PageCount.addUrl(longURL);

        // Runs on the IO executor and reads H5PAGE_INDEX when it executes, not when it was queued.
        // For example, the ninth page built with no exits sees 9 > 8 and sends H5_VC_OverLimit
        // with the URL list, total RAM and usedMemory fixed at "0".
        H5Utils.Companion.getExecutor(H5ThreadType.Companion.getIO()).execute(new Runnable() {

            @Override
            public void run() {
                if (h5Context != null && h5Context.getContext() != null) {
                    try {
                        String totalMemory = H5PageCount.totalRamMemorySize(h5Context.getContext());
                        String usedMemory = "0";
                        String urls = H5PageCount.getAll();
                        H5Log.d(TAG, "H5PAGE_INDEX create " + H5PAGE_INDEX + " h5Mem " + usedMemory + " urls " + urls + " totalRam " + totalMemory);
                        if (H5PAGE_INDEX > 8) {
                            H5Log.d(TAG, "H5PAGE_INDEX > 8 send monitor");
                            JSONObject obj = new JSONObject();
                            obj.put("urls", urls);
                            obj.put("usedMemory", usedMemory);
                            obj.put("totalMemory", totalMemory);
                            sendEvent("H5_VC_OverLimit", obj);
                        }
                    } catch (Throwable t) {
                        H5Log.e(TAG, t);
                    }
                }
            }
        });

        // Must precede applyParams, which starts with h5Session.addPage.
        initSession();

        // When addSessionId is false the page is neither added to the session nor sent any load
        // event here; applyParams is public, so a caller can run it later.
        if (addSessionId) {
            try {
                long start1 = System.currentTimeMillis();
                applyParams();
                long end1 = System.currentTimeMillis();
                H5Log.d(TAG, "createPage applyParams cost " + (end1 - start1));
            } catch (Throwable t) {
                H5Log.e(TAG, t);
            }
        }

        // onDown returns false so the detector only records the time and does not claim the
        // gesture.
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                lastTouchTime = System.currentTimeMillis();
                H5Log.d(TAG, "onDown " + lastTouchTime);
                return false;

            }
        });
        if (h5WebView != null)
            h5WebView.getView().setOnTouchListener(touchListener);
        initNetWorkListen();

    }

    /**
     * Records the web view under an app key, builds the bridge handler map the web view exposes,
     * narrows it by the manifest's JS API whitelist when that is switched on, and attaches every
     * registered JS interface object. It returns early without a web view.
     */
    private void initH5JsBridge(String subAppId) {
        if (h5WebView == null) {
            return;
        }
        // Key is the resolved app id, or the full long URL when none resolves; the same key goes
        // to the lifecycle observer so the entry can be removed later.
        String newSubAppId = CRUtil.Companion.getAppId(subAppId);
        if (TextUtils.isEmpty(newSubAppId) && longURL != null) {
            newSubAppId = longURL;
        }
        // Held weakly so the shared app map does not keep the web view alive after the page is
        // gone.
        WeakReference<H5WebView> webViewWeakReference = new WeakReference<>(h5WebView);
        if (!TextUtils.isEmpty(newSubAppId)) {
            // Appends to any existing list for the key, so several pages of one app share one
            // entry; a fresh list is used when the key is new.
            List<WeakReference<H5WebView>> webViewWeakReferences = WebCore.INSTANCE.getAppWebViewMap2().get(newSubAppId);
            if (webViewWeakReferences == null) {
                webViewWeakReferences = new ArrayList<>();
            }
            webViewWeakReferences.add(webViewWeakReference);
            WebCore.INSTANCE.getAppWebViewMap2().put(activity, newSubAppId, webViewWeakReferences);

            // Cleanup on destroy is only registered for LifecycleOwner activities; other hosts
            // leave the entry in the map.
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(new WebViewLifecycleObserver(newSubAppId));
            }
        }
        ConcurrentHashMap<String, BridgeHandler> messageHandlers = new ConcurrentHashMap<>();     //先默认置空
        // A copy of the global handler map, so the wrapping below does not alter the shared Bridge
        // map; a ConcurrentHashMap also allows replacing values while iterating its entries.
        ConcurrentHashMap<String, BridgeHandler> handlers = new ConcurrentHashMap<>(Bridge.INSTANCE.getMessageHandlers()); //全量，后台+SDK注册的
        Set<Map.Entry<String, BridgeHandler>> entrySet = handlers.entrySet();
        for (Map.Entry<String, BridgeHandler> entry : entrySet) {
            BridgeHandler hanlder = entry.getValue();
            // Only the nativeRequest handler is wrapped, in an HttpRequestBridgeHandler that takes
            // the original handler.
            if("nativeRequest".equals(entry.getKey())) {
                hanlder = new HttpRequestBridgeHandler(hanlder);
            }
            H5Log.d(TAG, "register h5 jsbridge->" + entry.getKey());
            handlers.put(entry.getKey(), hanlder);
        }
        // Always replaces any globally registered setTopBar with a page-local handler.
        handlers.put("setTopBar", new TopBarBridgeHandler());
        //单独处理JSAPI权限控制
        String manifestBO = mServer.getMircoAppInfo(subAppId);
        if (!TextUtils.isEmpty(manifestBO)) {
            Gson gson = new Gson();
            ManifestSubAppInfoBean manifestBean = gson.fromJson(manifestBO, ManifestSubAppInfoBean.class);
            if (manifestBean != null && manifestBean.getPrivilegeSwitch() != null && manifestBean.getPrivilegeSwitch().equals("true")) {        //开关打开
                this.h5PageData.setPrivilegeSwitch(true);
                List<SubappDomainWhite> subappDomainWhiteList = manifestBean.getSubappDomainWhitelist();
                if (null != subappDomainWhiteList) {
                    for (int j = 0; j < subappDomainWhiteList.size(); j++) {
                        SubappDomainWhite subappDomainWhite = subappDomainWhiteList.get(j);
                        if (subappDomainWhite.getType().equals("1")) {
                            this.h5PageData.addRequestDomain(subappDomainWhite.getDomain());
                        } else if (subappDomainWhite.getType().equals("2")) {
                            this.h5PageData.addJsApi(subappDomainWhite.getDomain());
                        } else if (subappDomainWhite.getType().equals("3")) {
                            this.h5PageData.addLoadUrlDomain(subappDomainWhite.getDomain());
                        }
                    }
                }
            }
        }
        // Filtering needs both the switch and at least one JS API entry; a manifest listing only
        // domains keeps every handler. Example: handlers {a, b, setTopBar}, configured {a}, SDK
        // built-ins {setTopBar} gives {a, setTopBar}; names with no registered handler are
        // skipped.
        if (h5PageData.getPrivilegeSwitch() && null != h5PageData.getJSApiMap() && h5PageData.getJSApiMap().size() > 0) {    //开启小程序权限控制，并且配置了白名单
            H5Log.d(TAG, "开启小程序权限控制并且配置了JSAPI的白名单");
            H5Log.d(TAG, "原始总JS桥总数为：" + handlers.keySet().size());
            HashSet<String> whiteBridgeList = JsBridgeHandlerIds.getWhiteBridgeList();
            H5Log.d(TAG, "SDK内置JSAPI梳理：" + whiteBridgeList.size());
            HashSet<String> jSApiList = h5PageData.getJSApiMap();
            H5Log.d(TAG, "后台白名单配置了JSAPI数量：" + jSApiList.size());
            jSApiList.addAll(whiteBridgeList);    //合并jsapi白名单
            H5Log.d(TAG, "后台+SDK内置白名单配置了JSAPI数量：" + jSApiList.size());
            for (String jsapi : jSApiList) {
                if (handlers.containsKey(jsapi)) {
                    messageHandlers.put(jsapi, handlers.get(jsapi));
                }
            }
            H5Log.d(TAG, "经过权限控制后JS桥总数为：" + messageHandlers.size());
        } else {
            H5Log.d(TAG, "没有开启小程序权限控制或者没有配置JSAPI的白名单");
            messageHandlers = handlers;
        }
        h5WebView.updateJSBridgeHandlers(messageHandlers);

        // getDeclaredMethod finds only a setWebView(IWebView) declared on the object's own class,
        // not an inherited one. A missing or failing setter is just logged, and the object is
        // still exposed to JavaScript under its map key.
        Set<Map.Entry<String, Object>> jsInterfaceSet = WebCore.INSTANCE.getJsInterfaces().entrySet();
        for (Map.Entry<String, Object> item : jsInterfaceSet) {
            Object iInteractive = null;
            try {
                iInteractive = item.getValue();
                Method setWebView = iInteractive.getClass().getDeclaredMethod("setWebView", IWebView.class);
                if(setWebView != null){
                    setWebView.setAccessible(true);
                    setWebView.invoke(item.getValue(), h5WebView);
                }
            } catch (NoSuchMethodException e) {
                H5Log.e(TAG, e.getLocalizedMessage());
            } catch (InvocationTargetException e) {
                H5Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                H5Log.e(TAG, e.getLocalizedMessage());
            }
            h5WebView.addJavascriptInterface(iInteractive, item.getKey());
            H5Log.d(TAG, "register h5 jsInterface->" + item.getKey());
        }
    }

    /**
     * Copies identifying fields from the start parameters into h5PageData; the app version is
     * always set to "1.0", whatever the parameters hold.
     */
    private void initPageData(Bundle startParams) {
        h5PageData.setAppId(H5Utils.Companion.getString(startParams, H5Param.Companion.getAPP_ID()));
        h5PageData.setPublicId(H5Utils.Companion.getString(startParams, H5Param.Companion.getPUBLIC_ID()));
        H5Utils.Companion.getString(startParams, H5Param.Companion.getAPP_VERSION());
        h5PageData.setAppVersion("1.0");
        h5PageData.setCustomParams(H5Utils.Companion.getString(startParams, H5Param.Companion.getCUSTOM_PARAMS()));
        h5PageData.setReleaseType(H5Utils.Companion.getString(startParams, H5Param.Companion.getRELEASE_TYPE()));
    }


    /**
     * Feeds every touch to gestureDetector and returns false, so the web view still receives and
     * handles the touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            gestureDetector.onTouchEvent(motionEvent);
            return false;
        }
    };

    /**
     * Takes the file name from a Content-Disposition starting exactly with "attachment;
     * filename=", stripping one pair of surrounding quotes, else from getFileName. For example,
     * `attachment; filename="a.apk"` gives a.apk and isapk true. A download within 1000 ms of the
     * last touch-down counts as user-triggered; with no touch yet, elapse is the whole epoch time.
     * Both flags are only logged, and the raw arguments go to a registered
     * H5DownloadStartProvider, if any.
     */
    private APDownloadListener downloadListener = new APDownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            boolean isapk = false;
            String filename = null;
            if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.startsWith("attachment; filename=")) {
                filename = contentDisposition.replace("attachment; filename=", "");
                if (filename.endsWith("\"") && filename.startsWith("\"")) {
                    filename = filename.substring(1, filename.length() - 1);
                }
            }
            if (TextUtils.isEmpty(filename)) {
                filename = getFileName(url);
            }
            if ((!TextUtils.isEmpty(url) && url.endsWith(".apk")) || (!TextUtils.isEmpty(filename) && filename.endsWith(".apk"))) {
                isapk = true;
            }

            H5Log.d(TAG, "download filename is " + filename + ", isapk " + isapk);
            //统计，用户点击触发
            long elapse = System.currentTimeMillis() - lastTouchTime;
            boolean userTriggerApk = elapse < 1000 ? true : false;
            H5Log.d(TAG, "user trigger apk " + userTriggerApk + " elapse " + elapse);

            H5DownloadStartProvider providerCaller = (H5DownloadStartProvider) WebCore.INSTANCE.getProvider(H5DownloadStartProvider.class.getName());
            if (providerCaller != null) {
                providerCaller.onDownloadStart(activity, url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    };


    private void initNetWorkListen() {

    }

    /**
     * Shows an HTML string with no base URL or history URL, loaded directly into the web view
     * rather than through an event.
     */
    private void showInterceptPage(String errRes) {
        if (h5WebView != null) {
            h5WebView.loadDataWithBaseURL(null, errRes, "text/html", "utf-8", null);
        }
    }

    /**
     * @param handleDownload 为 true 时发送 PP 下载事件，否则发送普通下载事件
     * @param userTriggerApk 判断是否用是用户点击下载
     * @param url            下载的URL
     * @param filename       文件下载名称
     */
    private void handleDownload(boolean handleDownload, boolean userTriggerApk, String url, String filename, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        //避免第三方页面加载过程中自动下载自动触发下载（如果是通过我们的 loadReaddectUrl 加载的会走用户触发条件）
        if (userTriggerApk || url.equals(H5Utils.Companion.getString(startParams, H5Param.Companion.getLONG_URL())) ||
                (url.equals(getRedirectUrl()) && getLastTouch() == 0)) {
            // Reached when the download was user-triggered, when the URL equals the start
            // LONG_URL, or when it equals getRedirectUrl with no touch yet; getRedirectUrl returns
            // "" here, so that last case only matches an empty URL.
            if (!handleDownload) {
                sendDownloadEvent(url, filename, userAgent, contentDisposition, mimetype, contentLength);
            } else {
                sendPPDownloadEvent(url, filename, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }

    private void sendDownloadEvent(String url, String filename, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    private void sendPPDownloadEvent(String url, String filename, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(H5Param.Companion.getLONG_URL(), url);
            obj.put("fileName", filename);
            obj.put("userAgent", userAgent);
            obj.put("contentDisposition", contentDisposition);
            obj.put("mimeType", mimetype);
            obj.put("contentLength", contentLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the URL unchanged, so the fallback file name is the whole URL and the .apk name test
     * repeats the URL test.
     */
    private String getFileName(String url) {
        return url;
    }

    public H5ScriptLoader getScriptLoader() {
        return h5ScriptLoader;
    }


    /**
     * Releases the clients and bridge first, detaches the download listener before releasing the
     * web view, then calls the parent. Afterwards the getters return null, and applyParams and
     * doExitPage, which read startParams or h5Session, must not be called.
     */
    @Override
    public void onRelease() {
        if (h5ViewClient != null)
            h5ViewClient.onRelease();
        h5ViewClient = null;
        if (h5ChromeClient != null)
            h5ChromeClient.onRelease();
        h5ChromeClient = null;

        if (h5Bridge != null)
            h5Bridge.onRelease();
        h5Bridge = null;

        startParams = null;
        activity = null;
        h5Session = null;

        if (h5WebView != null) {
            h5WebView.setDownloadListener(null);
            h5WebView.onRelease();
        }
        h5WebView = null;
        h5Context = null;
        h5PageHandler = null;
        super.onRelease();
    }

    public H5Context getContext() {
        return h5Context;
    }

    /**
     * Returns "" rather than null when the web view is gone.
     */
    public String getUrl() {
        if (h5WebView != null) {
            String url = h5WebView.getUrl();
            return url;
        }
        return "";
    }

    public Bundle getParams() {
        return startParams;
    }

    public String getShareUrl() {
        return "";
    }

    public String getTitle() {
        if (h5WebView != null)
            return TextUtils.isEmpty(h5WebView.getTitle()) ? title : h5WebView.getTitle();
        return title;
    }

    public H5Bridge getBridge() {
        return h5Bridge;
    }

    public H5WebView getWebView() {
        return h5WebView;
    }

    public H5WebViewClient getWebViewClient() {
        return h5ViewClient;
    }

    public H5WebChromeClient getWebChromeClient() {
        return h5ChromeClient;
    }


    /**
     * Shared by all instances and updated without synchronization by construction and doExitPage.
     */
    private static int H5PAGE_INDEX = 0;


    /**
     * exitPage and exitTabPage differ only in the tabClose flag passed to the fragment manager.
     */
    public boolean exitPage() {

        return doExitPage(false);
    }

    @Override
    public boolean exitTabPage() {
        return doExitPage(true);
    }

    /**
     * 由错误处理器决定是否拦截错误页
     */
    @Override
    public boolean onInterceptError(String param, int code) {
        // Returns false when no error handler is set; otherwise the handler's answer is returned
        // and logged when true.
        boolean resetErrors = false;
        if (null != mH5ErrorHandler) {
            resetErrors = mH5ErrorHandler.shouldInterceptError(param, code);
            if (resetErrors)
                H5Log.w(TAG, "page error intercepted: " + param + ", " + code);
        }
        return resetErrors;
    }

    /**
     * Order matters. A host veto returns false before exited is set, so a later call can still
     * exit. A repeated exit stops at the exited check. Only the first real exit updates the
     * counters, sends h5PageClosed, disables JavaScript and hides the keyboard. The session's
     * removePage result is returned.
     */
    public boolean doExitPage(boolean tabClose) {
        if (h5PageHandler != null && !h5PageHandler.shouldExit()) {
            H5Log.w(TAG, "page exit intercepted by host!");
            return false;
        }
        if (exited) {
            H5Log.d(TAG, "page already exited!");
            return false;
        }
        exited = true;
        H5PAGE_INDEX--;
        H5PageCount.removeUrl(H5Utils.Companion.getString(startParams, H5Param.Companion.getLONG_URL()));
        H5Log.d(TAG, "H5PAGE_INDEX exit " + H5PAGE_INDEX);
        H5Log.d(TAG, "exitPage");
        sendEvent("h5PageClosed", null);
        if (h5WebView != null) {
            try {
                h5WebView.getSettings().setJavaScriptEnabled(false);
                InputMethodManager imm = (InputMethodManager) H5Environment.Companion.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(h5WebView.getView().getWindowToken(), 0);
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
        }
        // removeFragment returning true means the fragment manager handled it, so the activity
        // stays; with no fragment, or if removal throws, removeResult stays true and an
        // H5ActivityH5 host is finished. Example: fragment set, removeFragment returns true,
        // removeResult false, no finish.
        boolean removeResult = true;
        if (activity != null) {
            if (activity instanceof H5ActivityH5 && h5Fragment != null) {
                try {
                    removeResult = !((H5ActivityH5) activity).getH5FragmentManager().removeFragment(h5Fragment, getParams(), tabClose);
                } catch (Throwable t) {
                    H5Log.e(TAG, "exception detail", t);

                }
            }
            if (removeResult && activity instanceof H5ActivityH5) {
                activity.finish();
            }

        }
        return h5Session.removePage(this);
    }

    /**
     * Registers five plugins on the inherited plugin manager, in this order; the bridge and page
     * plugins receive this page and the loading-view plugin the host activity.
     */
    private void initPlugins() {
        System.currentTimeMillis();
        H5PluginManager pluginManager = getPluginManager();
        pluginManager.register(new H5BridgePlugin(this));
        pluginManager.register(new H5PagePlugin(this));
        pluginManager.register(new H5UrlInterceptPlugin());
        pluginManager.register(new H5ApkLoadPlugin());
        pluginManager.register(new H5ActivityLoadingViewPlugin(activity));
    }

    private void initSession() {
        String sessionId = H5Utils.Companion.getString(startParams, H5Param.Companion.getSESSION_ID());
        H5Log.d(TAG, "initSession->sessionId==" + sessionId);
        // The session is found by the SESSION_ID start parameter and cast to H5SessionImpl, so the
        // service must return that type.
        h5Session = (H5SessionImpl) WebCore.INSTANCE.getService().getSession(sessionId);
    }

    /**
     * 根据启动参数发送事件：
     * h5PageLoadUrl
     * h5PageLoadData
     * h5PageBackground
     * showLoading
     */
    public void applyParams() {
        // Adds this page to the session and hands the session's web provider to the intercepting
        // client before any event is sent. Each start parameter key yields at most one event, and
        // events follow the bundle's key iteration, not a fixed load, background and loading
        // order.
        h5Session.addPage(this);
        h5ViewClient.setWebProvider(h5Session.getWebProvider());
        Set<String> keys = startParams.keySet();
        for (String string : keys) {
            String event = null;
            JSONObject extras = new JSONObject();
            if (H5Param.Companion.getLONG_URL().equals(string)) {
                String url = H5Utils.Companion.getString(startParams, string);
                String appId = H5Utils.Companion.getString(startParams, H5Param.Companion.getAPP_ID());
                // With an app id, everything after the first "#" is dropped before the home page
                // suffix is added.
                if (!TextUtils.isEmpty(appId))
                    url = url.split("#")[0];
                if (!TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(appId)) {
                        String homePageSuffix = H5Utils.Companion.getString(startParams, H5Param.Companion.getLONG_HOMEPAGE_SUFFIX());
                        H5Log.w(TAG, "homePageSuffix->" + homePageSuffix);
                        if (!homePageSuffix.isEmpty()) {
                            if (!url.contains("?")) {
                                url = url + homePageSuffix;
                            } else {
                                if (homePageSuffix.startsWith("?")) {
                                    homePageSuffix = homePageSuffix.substring(1);
                                }
                                url = url + "&" + homePageSuffix;
                            }
                        }
                        H5Log.w(TAG, "applyParams->" + url);
                    }
                    event = "h5PageLoadUrl";
                    try {
                        extras.put(H5Param.Companion.getLONG_URL(), url);
                        // REFERER wins over HEADERS; HEADERS is forwarded only when it parses as a
                        // JSON object, and publicId defaults to "".
                        if (startParams.containsKey(H5Param.Companion.getREFERER())) {
                            extras.put(H5Param.Companion.getREFERER(), H5Utils.Companion.getString(startParams, H5Param.Companion.getREFERER()));
                        } else if (startParams.containsKey(H5Param.Companion.getHEADERS())) {
                            String headers = H5Utils.Companion.getString(startParams, H5Param.Companion.getHEADERS());
                            if (JsonUtil.isJSONObject(headers)) {
                                extras.put(H5Param.Companion.getHEADERS(), headers);
                            }
                        }
                        String publicId = H5Utils.Companion.getString(startParams, H5Param.Companion.getPUBLIC_ID(), "");
                        extras.put(H5Param.Companion.getPUBLIC_ID(), publicId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (H5Param.Companion.getLONG_LOAD_CONTENT().equals(string)) {
                String content = H5Utils.Companion.getString(startParams, string);
                H5Log.d(TAG, "h5-content==" + content);
                if (!TextUtils.isEmpty(content)) {
                    H5Log.w("momo", "【H5PageImpl】_1_applyParams——" + "H5_PAGE_LOAD_URL");
                    // Inline content loads with empty base and history URLs as UTF-8 HTML;
                    // referer, headers and publicId follow the same rules as the URL branch.
                    event = "h5PageLoadData";
                    try {
                        extras.put("baseUrl", "");
                        extras.put("data", content + "");
                        extras.put("mimeType", "text/html");
                        extras.put("encoding", "utf-8");
                        extras.put("historyUrl", "");

                        if (startParams.containsKey(H5Param.Companion.getREFERER())) {
                            extras.put(H5Param.Companion.getREFERER(), H5Utils.Companion.getString(startParams, H5Param.Companion.getREFERER()));
                        } else if (startParams.containsKey(H5Param.Companion.getHEADERS())) {
                            String headers = H5Utils.Companion.getString(startParams, H5Param.Companion.getHEADERS());
                            if (JsonUtil.isJSONObject(headers)) {
                                extras.put(H5Param.Companion.getHEADERS(), headers);
                            }
                        }
                        String publicId = H5Utils.Companion.getString(startParams, H5Param.Companion.getPUBLIC_ID(), "");
                        extras.put(H5Param.Companion.getPUBLIC_ID(), publicId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (H5Param.Companion.getLONG_SHOW_LOADING().equals(string)) {
                H5Log.w("momo", "【H5PageImpl】_1_applyParams——" + "getLONG_SHOW_LOADING");
                boolean show = H5Utils.Companion.getBoolean(startParams, string, false);
                // showLoading is sent only when the flag is true; false or missing sends nothing.
                if (show) {
                    event = "showLoading";
                }

            } else if (H5Param.Companion.getLONG_BACKGROUND_COLOR().equals(string)) {
                try {
                    H5Log.w("momo", "【H5PageImpl】_1_applyParams——" + "getLONG_BACKGROUND_COLOR");
                    // ORing with 0xFF000000 forces a fully opaque alpha, so 0x00FF0000 becomes
                    // 0xFFFF0000.
                    int bgColor = H5Utils.Companion.getInt(startParams, string, 0xFF000000) | 0xFF000000;
                    extras.put(string, bgColor);
                    event = "h5PageBackground";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(event)) {
                H5Log.w("momo", "【H5PageImpl】_1_applyParams—" + event);

                sendEvent(event, extras);
            }
        }

        if (startParams != null) {
            // requestPreAuth is dropped from the parameters once they have been applied.
            startParams.remove("requestPreAuth");
        }

        initTextSize();
        H5Log.d(TAG, "H5pageImpl applyParam");
    }

    @Override
    public void setHandler(H5PageHandler handler) {
        // The page handler can veto doExitPage through shouldExit.
        this.h5PageHandler = handler;
    }

    @Override
    public void setHandler(H5ErrorHandler h5ErrorHandler) {
        // The error handler decides the result of onInterceptError.
        this.mH5ErrorHandler = h5ErrorHandler;
    }

    @Override
    public String getRedirectUrl() {
        // Always "", which handleDownload compares against the download URL.
        return "";
    }

    public View getContentView() {
        if (h5WebView != null)
            return h5WebView.getView();
        return null;
    }

    /**
     * Does not touch the web view; it sends the five values as an h5PageShouldLoadData event,
     * unlike the h5PageLoadData event used by applyParams.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("baseUrl", baseUrl);
            obj.put("data", data);
            obj.put("mimeType", mimeType);
            obj.put("encoding", encoding);
            obj.put("historyUrl", historyUrl);

            sendEvent("h5PageShouldLoadData", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(H5Param.Companion.getLONG_URL(), url);
            sendEvent("h5PageLoadUrl", obj);
            H5Log.d(TAG, "page loadurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Silently ignored when the web view is absent or released.
     */
    public void setTextSize(int textSize) {
        if (h5WebView != null) {
            h5WebView.setTextSize(textSize);
        }
    }


    public void setH5Fragment(final H5Fragment h5Fragment) {
        this.h5Fragment = h5Fragment;
    }

    public H5PageData getPageData() {
        return h5PageData;
    }

    public H5AvailablePageData getAvailablePageData() {
        return h5AvailablePageData;
    }

    public String getVersion() {
        if (h5WebView != null) {
            return h5WebView.getVersion();
        }
        return "";
    }

    public long getLastTouch() {
        return this.lastTouchTime;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public String getPerformance() {
        return pagePerformance;
    }

    public void setPerformance(String pagePerformance) {
        this.pagePerformance = pagePerformance;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public void setWebViewId(int pageId) {
        this.webViewId = pageId;
    }

    @Override
    public int getWebViewId() {
        return webViewId;
    }

    @Override
    public H5TitleBarReadyCallback getTitleBarReadyCallBack() {
        return h5TitleBarReadyCallback;
    }

    @Override
    public void setTitleBarReadyCallBack(H5TitleBarReadyCallback callback) {
        this.h5TitleBarReadyCallback = callback;
    }

    public boolean pageIsClose() {
        H5Log.d(TAG, "pageIsClose " + exited);
        return exited;
    }

    public ViewGroup getViewGroup() {
        if (h5ViewHolder != null)
            return h5ViewHolder.getRootView();

        return null;
    }

    /**
     * Goes through loadUrl, so the script runs via the h5PageLoadUrl event. Example: a'b becomes
     * javascript:location.replace('a\'b');. A null location is concatenated as the text null.
     */
    public void replace(String location) {
        // 转义后再拼入 JS 字符串字面量，避免地址中的引号破坏脚本
        String escaped = location == null ? null : location.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        loadUrl("javascript:location.replace('" + escaped + "');");
    }


    private void initTextSize() {

    }

    @Override
    public void setH5TitleBar(H5TitleView h5TitleBar) {
        this.h5TitleBar = h5TitleBar;
    }

    @Override
    public H5TitleView getH5TitleBar() {
        return h5TitleBar;
    }

    public boolean whetherAllowAccessFromFileURL() {
        return true;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public void setSysBackAction(String sysBackAction) {
        this.sysBackAction = sysBackAction;
    }

    public String getSysBackAction() {
        return sysBackAction;
    }

    private void showStartParams() {
    }

    /**
     * 所在 Activity 销毁时移除该应用的 WebView 记录
     */
    private static class WebViewLifecycleObserver implements LifecycleObserver {
        /**
         * The same key built in initH5JsBridge, either the resolved app id or the long URL, not
         * the raw start parameter.
         */
        String subAppId;

        public WebViewLifecycleObserver(String subAppId) {
            this.subAppId = subAppId;
        }

        /**
         * Removes the entry for this key when the activity is destroyed, passing null for the
         * activity argument.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            WebCore.INSTANCE.getAppWebViewMap2().remove(null, subAppId);
        }
    }
}
