/*
 * Wraps one concrete APWebView engine, picked by a factory at construction, and forwards nearly
 * every APWebView and IWebView call to it, adding page-specific setup on top. The constructor
 * reads the app id and flags from the page params, creates the engine, registers a detach listener
 * and may hide scroll bars. init must be called next: it applies the web settings and creates the
 * BridgeTiny that webViewLoadLocalJs, callHandler and updateJSBridgeHandlers depend on. Teardown
 * runs in stages: onRelease, then loadBlankPage after 1000 ms, then releaseWebView after another
 * 1000 ms, which ends in destroy. The long-press flag is shared between the listener installed in
 * applyCustomSettings and webViewCanLongClick.
 */
package com.dranolia.mobile.cherryx.webcore.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.android.AndroidWebView;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5PageData;
import com.dranolia.mobile.cherryx.webcore.api.H5WebConfigProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5WebViewSettingProvider;
import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeHandler;
import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeTiny;
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;
import com.dranolia.mobile.cherryx.webcore.jsbridge.OnBridgeCallback;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.util.H5FileUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.util.H5WebViewFactory;
import com.dranolia.mobile.cherryx.webcore.util.WebCoreUtil;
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
import com.dranolia.mobile.cherryx.x5webview.X5sWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5WebView implements APWebView, IWebView {

    public static final String TAG = "H5WebView";
    /**
     * Sequence number for this instance, taken from WEB_VIEW_INDEX at the very end of the
     * constructor.
     */
    private int webViewIndex = 0;
    /**
     * Counter shared by all instances; a constructor that returns early because the engine is null
     * never reaches the increment, so it uses up no number.
     */
    private static int WEB_VIEW_INDEX = 0;
    /**
     * Set by the first onRelease so the delayed teardown chain is scheduled only once per
     * instance.
     */
    private boolean released = false;
    /**
     * Read on every long press rather than captured when the listener is installed, so later calls
     * to webViewCanLongClick take effect without registering a new listener.
     */
    private Boolean mLongClickEnable = true;//长按点击是否可以
    /**
     * h5 App id
     */
    private String appId;
    private String appVersion;
    private H5Page h5Page;
    /**
     * Looked up in init. When it is null, applyCustomSettings falls back to fixed defaults for the
     * database, app cache, cache mode, user agent and long press.
     */
    private H5WebViewSettingProvider h5WebViewSettingProvider;

    /**
     * Engine that does the real work; it is null when the factory returns none, and in that case
     * the constructor stops early.
     */
    protected APWebView apWebView;

    protected Bundle webViewConfig;

    /**
     * Created at the end of init; it stays null if init is never called or if the BridgeTiny
     * constructor throws.
     */
    private BridgeTiny bridgeTiny;

    private String userAgent;

    public H5WebView(final Activity activity, final H5Page h5Page, final Bundle webViewConfig) {
        this.webViewConfig = webViewConfig;
        this.h5Page = h5Page;

        // The app id comes only from the page params; setAppId below ignores its argument, so this
        // value cannot change later.
        appId = H5Utils.Companion.getString(h5Page.getParams(), H5Param.Companion.getAPP_ID());
        appVersion = H5Utils.Companion.getString(h5Page.getParams(), H5Param.Companion.getAPP_VERSION());


        // A page param of true forces the system engine on its own. When it is false, a registered
        // H5WebConfigProvider can still force it. A provider cannot turn off a page's true,
        // because it is consulted only in the false branch.
        boolean forceSystemWeb = H5Utils.Companion.getBoolean(h5Page.getParams(),
                H5Param.Companion.getLONG_FORCE_SYSTEM_WEB(), H5Param.Companion.getDEFAULT_LONG_FORCE_SYSTEM_WEB());
        if (!forceSystemWeb) {
            H5WebConfigProvider provider = (H5WebConfigProvider) WebCore.INSTANCE.getProvider(H5WebConfigProvider.class.getName());
            if (provider != null) {
                forceSystemWeb = provider.forceUseSystemWeb();
            }
        }
        // The web view id is assigned to the page right after creation and before the null check,
        // so the page receives an id even when engine creation fails.
        apWebView = H5WebViewFactory.instance().createWebView(activity, forceSystemWeb);
        h5Page.setWebViewId(WebCore.INSTANCE.getWebViewId());

        // Returning here skips the hardware-layer switch, the detach listener, the scroll-bar
        // setup and the index assignment.
        if (apWebView == null) {
            H5Log.e(TAG, "apWebView == null return");
            return;
        }

        H5Log.d(TAG, "webViewVersion is " + apWebView.getVersion() + " webViewId " + h5Page.getWebViewId());

        // 支持网页切换硬件加速模式
        if (H5HardwarePolicy.disableHardwareAccelerate(h5Page.getParams())) {
            // Runs only when the page params ask for hardware acceleration to be disabled; any
            // failure while setting the software layer is logged, and the view keeps its default
            // layer type.
            View view = apWebView.getView();
            if (view != null) {
                try {
                    H5Log.d(TAG, "diable webview layer hardware accelerate.");
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } catch (Throwable e) {
                    H5Log.e(TAG, "set webview layer exception.", e);
                }
            }
        }

        H5Log.d(TAG, "overScrollBy apWebView className:" + apWebView.getClass().getSimpleName());

        // When the engine is detached from its window and the host activity is not an
        // H5ActivityH5, the page is exited; inside an H5ActivityH5, detaching does not exit the
        // page here.
        apWebView.setAPWebViewListener(new APWebViewListener() {

            @Override
            public void onDetachedFromWindow() {
                H5Log.w(TAG, "onDetachedFromWindow");
                if (!(activity instanceof H5ActivityH5)) {
                    H5Log.d(TAG, "onDetachedFromWindow h5Page.doExitPage()");
                    if (h5Page != null) {
                        h5Page.exitPage();
                    }
                }
            }
        });

        // 下拉滚动条配置
        boolean enableScrollBar =
                H5Utils.Companion.getBoolean(h5Page.getParams(), H5Param.Companion.getLONG_ENABLE_SCROLLBAR(), H5Param.Companion.getDEFAULT_LONG_ENABLE_SCROLLBAR());

        H5Log.d(TAG, "enableScrollBar:" + enableScrollBar);

        // Scroll bars are turned off only when the param is false; otherwise the engine's own
        // defaults stay in place.
        if (!enableScrollBar) {
            // 取消滚动条
            apWebView.setHorizontalScrollBarEnabled(false);
            apWebView.setVerticalScrollBarEnabled(false);
        }

        // Post-increment, so the first fully built instance gets 0 and the next one gets 1.
        webViewIndex = WEB_VIEW_INDEX++;
    }

    /**
     * Returns the same appId that getAppId returns.
     */
    public String getSubAppId() {

        return appId;
    }

    public int getWebViewIndex() {
        return webViewIndex;
    }

    /**
     * The provider must be fetched before applyCustomSettings, because that method reads it for
     * several defaults. The bridge is created last; if its constructor throws, the exception is
     * printed and swallowed, and bridgeTiny stays null.
     */
    public void init(boolean allowAccessFromFileURL) {
        H5Log.d(TAG, "initWebView");
        h5WebViewSettingProvider = (H5WebViewSettingProvider) WebCore.INSTANCE.getProvider(H5WebViewSettingProvider.class.getName());
        applyCustomSettings(allowAccessFromFileURL);

        if (this.apWebView == null) {
            H5Log.e(TAG, "FATAL ERROR, the internal glue apWebView is null!");
        }

        try {
            bridgeTiny = new BridgeTiny(this, h5Page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs init to have run, because it goes through bridgeTiny.
     */
    public void webViewLoadLocalJs() {
        bridgeTiny.webViewLoadJs(this);
    }

    private void applyCustomSettings(boolean allowAccessFromFileURL) {
        H5Log.d(TAG, "applyCustomSettings allowAccessFromFileURL " + allowAccessFromFileURL);
        final APWebSettings settings = this.getSettings();
        settings.setEnableFastScroller(false);
        // A capacity of 0 keeps no previously visited pages cached in memory.
        settings.setPageCacheCapacity(0);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportMultipleWindows(false);
        // The try only catches a NullPointerException, which is logged as coming from the
        // accessibility injector; initialisation then continues with the remaining settings.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            H5Log.d(TAG, "Ignore the exception in AccessibilityInjector when init");
            H5Log.e(TAG, "exception detail", e);
        }
        settings.setDefaultFontSize(16); //恢复默认字体大小
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //disable save password.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        settings.setLoadsImagesAutomatically(true);
        settings.setPluginState(APWebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);

        // File access follows the caller's flag, as do the two file-URL origin settings further
        // down, so a single init argument controls all three.
        settings.setAllowFileAccess(allowAccessFromFileURL);

        //Setup the databases directory
        String appCacheDir = WebCoreUtil.Companion.getApplicationDir() + "/app_h5container";
        // Each directory is created before its path is handed to the settings, and all of them sit
        // under app_h5container in the application directory.
        H5FileUtil.Companion.mkdirs(appCacheDir);

        // Without a provider, the database stays disabled, while the app cache below defaults to
        // enabled.
        boolean databaseEnable = (h5WebViewSettingProvider != null ? h5WebViewSettingProvider.getDatabaseEnabled() : false);
        H5Log.i(TAG, "databaseEnable:" + databaseEnable);
        settings.setDatabaseEnabled(databaseEnable);
        // A separate database path is set only below API 19.
        if (Build.VERSION.SDK_INT < 19) {
            H5FileUtil.Companion.mkdirs(appCacheDir + "/databases");
            settings.setDatabasePath(appCacheDir + "/databases");
        }

        H5FileUtil.Companion.mkdirs(appCacheDir + "/appcache");
        settings.setAppCachePath(appCacheDir + "/appcache");

        boolean appCacheEnable =
                (h5WebViewSettingProvider != null ? h5WebViewSettingProvider.getAppCacheEnabled() : true);
        H5Log.i(TAG, "appCacheEnable:" + appCacheEnable);

        settings.setAppCacheEnabled(appCacheEnable);
        settings.getUserAgentString();
        // Without a provider, -1 is passed unchanged to setCacheMode.
        int old_cache_mode = -1;
        int target_cache_mode = (h5WebViewSettingProvider != null ?
                h5WebViewSettingProvider.getCacheMode() : old_cache_mode);
        H5Log.i(TAG, "cacheMode:" + target_cache_mode);
        settings.setCacheMode(target_cache_mode);
        // Zoom is built in and supported, but on API 11 and above setDisplayZoomControls(false)
        // below hides the on-screen zoom buttons, leaving pinch zoom.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);

        H5FileUtil.Companion.mkdirs(appCacheDir + "/geolocation");
        settings.setGeolocationDatabasePath(appCacheDir + "/geolocation");


        // Lets media start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        }

        //打开同源策略的禁用开关，这样就可以通过file://xxxxx/元素的方式来读取H5项目的应用缓存内的数据
        settings.setAllowFileAccessFromFileURLs(allowAccessFromFileURL);
        settings.setAllowUniversalAccessFromFileURLs(allowAccessFromFileURL);

        //font size
        settings.setTextSize(APWebSettings.TextSize.NORMAL); //恢复默认字体大小

        // web调试
        this.setWebContentsDebuggingEnabled(WebCore.INSTANCE.getDEBUG());

        // HONEYCOMB is 11 and JELLY_BEAN_MR1 is 17, so these three interfaces are removed only on
        // API 12 through 16.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 移除系统注入的 JavaScript 接口，规避 addJavascriptInterface 漏洞
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }

        // 支持混合ssl(https和http的内容)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // In compatibility mode, an HTTPS page may load some HTTP content, as the comment
            // above says.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The provider gets the current user agent and may return a rewritten one. An empty or
        // null result leaves the existing user agent in place; for example, a provider that
        // returns "" changes nothing.
        String ua2 = this.h5WebViewSettingProvider != null ?
                this.h5WebViewSettingProvider.getUserAgentString(this, settings.getUserAgentString()) : settings.getUserAgentString();
        if (!TextUtils.isEmpty(ua2)) {
            settings.setUserAgentString(ua2);
        }

        //长按点击是否可以
        mLongClickEnable = this.h5WebViewSettingProvider != null ?
                this.h5WebViewSettingProvider.longClickEnable() : true;
        // The listener returns the negation of the flag. When long press is disabled it returns
        // true, which consumes the event so the default long-press handling does not run.
        this.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                CRLog.i(TAG, "长按点击开关：" + mLongClickEnable);
                return !mLongClickEnable;
            }

        });

    }


    /**
     * On API 14 and above, the value is applied directly as a text zoom percentage; older versions
     * map it to one of the coarse TextSize buckets through getTextSize.
     */
    public void setTextSize(int textSize) {
        APWebSettings settings = this.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(textSize);
        } else {
            settings.setTextSize(getTextSize(textSize));
        }
    }

    /**
     * Thresholds are tested from largest down, so a value between the NORMAL and LARGER thresholds
     * maps to NORMAL. Any value below the SMALLER threshold falls back to NORMAL rather than a
     * smaller size.
     */
    public APWebSettings.TextSize getTextSize(int textSize) {
        if (textSize >= H5Param.Companion.getWEBVIEW_FONT_SIZE_LARGEST()) {
            return APWebSettings.TextSize.LARGEST;
        } else if (textSize >= H5Param.Companion.getWEBVIEW_FONT_SIZE_LARGER()) {
            return APWebSettings.TextSize.LARGER;
        } else if (textSize >= H5Param.Companion.getWEBVIEW_FONT_SIZE_NORMAL()) {
            return APWebSettings.TextSize.NORMAL;
        } else if (textSize >= H5Param.Companion.getWEBVIEW_FONT_SIZE_SMALLER()) {
            return APWebSettings.TextSize.SMALLER;
        } else {
            return APWebSettings.TextSize.NORMAL; //恢复默认字体大小
        }
    }

    @Override
    public void loadUrl(final String finalUrl) {
        if (TextUtils.isEmpty(finalUrl)) {
            return;
        }

        H5Utils.Companion.runOnMain(new Runnable() {

            @Override
            public void run() {
                loadUrlInternal(finalUrl);
            }
        });
    }

    /**
     * If the first load throws, the error is logged and the load is tried exactly once more; a
     * second failure is not caught here.
     */
    private void loadUrlInternal(String finalUrl) {
        try {
            apWebView.loadUrl(finalUrl);
        } catch (Throwable e) {
            H5Log.e(TAG, "loadUrl exception.", e);
            apWebView.loadUrl(finalUrl);
        }
    }

    public final Bundle getWebViewConfig() {
        return webViewConfig;
    }

    /**
     * applyCustomSettings installs its long-press listener through this method, so the listener
     * ends up on the engine.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        apWebView.setOnLongClickListener(l);
    }

    @Override
    public void setCookieManager(String domain, String cookie) {
        H5Log.i(TAG, "setCookieManager->domain:" + domain);
        apWebView.setCookieManager(domain, cookie);
    }

    @Override
    public void setFixedCookieManager(String domain, String cookie) {
        H5Log.i(TAG, "setFixedCookieManager->domain:" + domain);
        apWebView.setFixedCookieManager(domain, cookie);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        apWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        apWebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        apWebView.flingScroll(vx, vy);
    }

    @Override
    public boolean zoomIn() {
        return apWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return apWebView.zoomOut();
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        apWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        apWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return apWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return apWebView.overlayVerticalScrollbar();
    }

    @Override
    public SslCertificate getCertificate() {
        return apWebView.getCertificate();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        apWebView.savePassword(host, username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm,
                                            String username, String password) {
        apWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return apWebView.getHttpAuthUsernamePassword(host, realm);
    }

    /**
     * releaseWebView calls this in its finally block as the last step of teardown.
     */
    @Override
    public void destroy() {
        apWebView.destroy();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        apWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return apWebView.saveState(outState);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        return apWebView.restoreState(inState);
    }

    /**
     * Unlike the single-argument loadUrl, this overload skips the empty check and the main-thread
     * posting and goes straight to the engine.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        apWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        apWebView.postUrl(url, postData);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        apWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data,
                                    String mimeType, String encoding, String historyUrl) {
        apWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * The caller's callback is wrapped in whichever callback type the engine expects, and a null
     * resultCallback is tolerated. If the engine is neither AndroidWebView nor X5sWebView, or is
     * null, the script is not run and the callback is never invoked.
     */
    @Override
    public void evaluateJavascript(final String script, final ValueCallback<String> resultCallback) {
        if (apWebView instanceof AndroidWebView) {
            apWebView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (resultCallback != null) {
                        resultCallback.onReceiveValue(s);
                    }
                }
            });
        } else if (apWebView instanceof X5sWebView) {
            apWebView.evaluateJavascript(script, new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (resultCallback != null) {
                        resultCallback.onReceiveValue(value);
                    }
                }
            });
        }
    }

    @Override
    public void stopLoading() {
        apWebView.stopLoading();
    }

    @Override
    public void reload() {
        apWebView.reload();
    }

    @Override
    public boolean canGoBack() {
        return apWebView.canGoBack();
    }

    @Override
    public void goBack() {
        apWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return apWebView.canGoForward();
    }

    @Override
    public void goForward() {
        apWebView.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return apWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        apWebView.goBackOrForward(steps);
    }

    @Override
    public boolean pageUp(boolean top) {
        return apWebView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return apWebView.pageDown(bottom);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        apWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void invokeZoomPicker() {
        apWebView.invokeZoomPicker();
    }

    @Override
    public String getUrl() {
        return apWebView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return apWebView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return apWebView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return apWebView.getFavicon();
    }

    @Override
    public int getProgress() {
        return apWebView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return apWebView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return apWebView.getContentWidth();
    }

    @Override
    public void onPause() {
        apWebView.onPause();
    }

    @Override
    public void onResume() {
        apWebView.onResume();
    }

    @Override
    public boolean isPaused() {
        return apWebView.isPaused();
    }

    @Override
    public void freeMemory() {
        apWebView.freeMemory();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        apWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        apWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        apWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        apWebView.clearSslPreferences();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return apWebView.copyBackForwardList();
    }

    @Override
    public void setDownloadListener(APDownloadListener apDownloadListener) {
        apWebView.setDownloadListener(apDownloadListener);
    }

    @Override
    public void setWebViewClient(APWebViewClient apWebViewClient) {
        apWebView.setWebViewClient(apWebViewClient);
    }

    @Override
    public void setWebChromeClient(APWebChromeClient apWebChromeClient) {
        apWebView.setWebChromeClient(apWebChromeClient);
    }

    /**
     * Removal is forwarded only on API 11 and above; on older versions the name is only logged.
     */
    @Override
    public void removeJavascriptInterface(String name) {
        H5Log.d(TAG, "removeJavascriptInterface " + name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            apWebView.removeJavascriptInterface(name);
        }
    }

    /**
     * Both window hooks here only log; the detach behaviour that exits the page lives in the
     * listener registered by the constructor.
     */
    protected void onAttachedToWindow() {

        H5Log.d(TAG, "onAttachedToWindow");
    }

    /*
     * Detect when the window our View is attached to is detached.
     */
    protected void onDetachedFromWindow() {
        H5Log.d(TAG, "onDetachedFromWindow");
    }

    /**
     * Calls after the first return immediately. The first call schedules loadBlankPage 1000 ms
     * later on the main thread, and that method schedules the final release another 1000 ms after
     * it.
     */
    public void onRelease() {

        if (released) {
            return;
        }


        released = true;
        H5Log.d(TAG, "releaseWebView!");

        H5Utils.Companion.runOnMain(new Runnable() {
            @Override
            public void run() {
                loadBlankPage();
            }
        }, 1000);
    }

    /**
     * The blank-page load goes through loadUrl, so it is posted to the main thread once more. The
     * page's about-blank counter is then incremented. The release is scheduled even if either of
     * these steps throws.
     */
    private void loadBlankPage() {

        try {
            H5Log.d(TAG, "loadBlankPage");
            this.loadUrl(H5Param.Companion.getABOUT_BLANK());
            if (h5Page != null) {
                H5PageData h5PageData = h5Page.getPageData();
                if (h5PageData != null) {
                    h5PageData.setAboutBlankNum(h5PageData.getAboutBlankNum() + 1);
                }
            }
        } catch (Throwable throwable) {
            H5Log.e(TAG, "loadBlankPage exception.", throwable);
        }

        H5Utils.Companion.runOnMain(new Runnable() {
            @Override
            public void run() {
                releaseWebView();
            }
        }, 1000);
    }

    /**
     * The order of steps is: detach the view from its parent, hide it, drop listeners, stop
     * loading, clear history and SSL choices, then free memory. destroy sits in finally, so it
     * runs even when an earlier step throws.
     */
    private void releaseWebView() {

        try {
            H5Log.d(TAG, "releaseWebView");

            View itSelf = apWebView.getView();

            //Remove WebView from parent.
            ViewParent parent = itSelf.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(itSelf);
            }


            //Hide from window.
            itSelf.setVisibility(View.GONE);
            itSelf.clearFocus();
            itSelf.clearAnimation();

            //Remove listeners
            this.setDownloadListener(null);
            this.setWebViewClient(null);
            this.setWebChromeClient(null);
            this.stopLoading();


            //Clear the history stack.
            this.clearHistory();
            this.clearSslPreferences();

            itSelf.destroyDrawingCache();

            freeMemory();
        } catch (Throwable e) {
            H5Log.e(TAG, "releaseWebView exception.", e);
        } finally {
            //Really destroy the WebView
            destroy();
        }
    }

    @Override
    public APWebSettings getSettings() {
        return apWebView.getSettings();
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return apWebView.getHitTestResult();
    }

    @Override
    public Picture capturePicture() {
        return apWebView.capturePicture();
    }

    @Override
    public View getView() {
        return apWebView.getView();
    }

    @Override
    public WebViewType getType() {
        return apWebView.getType();
    }

    /**
     * The only getter here that checks for a null engine, returning a fixed placeholder text in
     * that case.
     */
    @Override
    public String getVersion() {
        if (apWebView == null) {
            return "(Null webview)";
        } else {
            return apWebView.getVersion();
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean showVscroll) {
        apWebView.setVerticalScrollBarEnabled(showVscroll);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean showHscroll) {
        apWebView.setHorizontalScrollBarEnabled(showHscroll);
    }

    /**
     * Ignored on purpose; the engine's only listener is the detach handler set by the constructor.
     */
    @Override
    public void setAPWebViewListener(APWebViewListener apWebViewListener) {
        // do nothing.
    }

    /**
     * Ignored; appId is fixed by the page params read in the constructor.
     */
    @Override
    public void setAppId(String appId) {
        // do nothing.
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback scrollChangedCallback) {
        apWebView.setOnScrollChangedCallback(scrollChangedCallback);
    }

    @Override
    public int getScrollY() {
        return apWebView.getScrollY();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return apWebView.dispatchKeyEvent(event);
    }

    public H5Page getH5Page() {
        return h5Page;
    }

    @Override
    public Context getContext() {
        return apWebView.getContext();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    // 网页长按
    @Override
    public void webViewCanLongClick(Boolean mLongClickEnable) {
        this.mLongClickEnable = mLongClickEnable;
    }

    /**
     * A non-null object must be a ValueCallback of String; any other type throws
     * ClassCastException at the cast. A null object runs the script with no callback.
     */
    @Override
    public void evaluateJavascript(String jsCode, Object object) {

        if (object == null) {
            apWebView.evaluateJavascript(
                    jsCode,
                    null);
        } else {
            apWebView.evaluateJavascript(
                    jsCode,
                    (ValueCallback<String>) object);
        }
    }

    /**
     * Depends on init having created bridgeTiny.
     */
    @Override
    public void callHandler(String handlerName, Object data,
                            OnBridgeCallback callBack) {
        bridgeTiny.callHandler(handlerName, data, callBack);
    }

    /**
     * Passes the handler map on to the bridge created in init.
     */
    public void updateJSBridgeHandlers(ConcurrentHashMap<String, BridgeHandler> mHandlers) {
        bridgeTiny.updateMessageHandlers(mHandlers);
    }

    /**
     * Returned directly by getExtraParamMap, so every caller reads and writes this same map.
     */
    private final Map<String, Object> extraParamMap = new HashMap<>();

    @Override
    public Map<String, Object> getExtraParamMap() {
        return extraParamMap;
    }

    /**
     * Gives callers direct access to the engine, bypassing the wrapper's checks such as the
     * empty-URL guard and main-thread posting in loadUrl.
     */
    public APWebView getApWebView() {
        return apWebView;
    }
}
