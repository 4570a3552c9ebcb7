/*
 * Connects one H5 page to its WebView: it turns WebView callbacks into page events sent through
 * H5PageImpl.sendEvent and records load timing, status-code counts and byte sizes in the page's
 * H5PageData. The constructor seeds pageData with the launch URL and a fresh token, and installs a
 * pre-draw listener that measures when content first appears. Navigation goes through
 * shouldOverrideUrlLoading, a load through onPageStarted, the request hooks and the resource
 * callbacks, and it ends in onPageFinished or onReceivedError. pageData, pageUpdated,
 * lastPageIndex and isFirstPage are shared across these callbacks. After onRelease the h5Page
 * reference is null, and each callback that checks it skips its page work.
 */
package com.dranolia.mobile.cherryx.webcore.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceResponse;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5AvailablePageData;
import com.dranolia.mobile.cherryx.webcore.api.H5ContentProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5PageData;
import com.dranolia.mobile.cherryx.webcore.api.H5UrlIntercepterProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5WebDriverHelper;
import com.dranolia.mobile.cherryx.webcore.api.H5WebViewClientProvider;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5ContentProviderImpl;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5TimeUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlAccessUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlHelper;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;
import com.dranolia.mobile.cherryx.webcore.webview.APHttpAuthHandler;
import com.dranolia.mobile.cherryx.webcore.webview.APSslErrorHandler;
import com.dranolia.mobile.cherryx.webcore.webview.APWebBackForwardList;
import com.dranolia.mobile.cherryx.webcore.webview.APWebResourceRequest;
import com.dranolia.mobile.cherryx.webcore.webview.APWebView;
import com.dranolia.mobile.cherryx.webcore.webview.APWebViewClient;
import com.tencent.smtt.sdk.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebViewClient implements APWebViewClient {

    /**
     * Per-request record kept in requestMap under the request URL; onResourceResponse fills
     * mimeType and statusCode, the html flag routes the status into page-level fields, and start
     * is compared with DURATION_ERROR when the resource finishes.
     */
    private class ResourceInfo {
        private long start;
        private boolean html;
        private String mimeType;
        private int statusCode;
        private String url;
        private String method = "GET";

        /**
         * The method field's "GET" default is always replaced by the constructor argument.
         */
        ResourceInfo(long start, String method) {
            this.method = method;
            this.start = start;
        }
    }

    public static final String TAG = "H5WebViewClient";
    /**
     * Sixty seconds in milliseconds, measured against ResourceInfo.start in onResourceFinishLoad.
     */
    public final static int DURATION_ERROR = 60000; //60s
    private final static int DURATION_LOG = 10000; //10s
    /**
     * 204800 bytes; a finished resource of at least this length counts as large while the page is
     * still incomplete.
     */
    private final static int SIZE_200_KB = 200 * 1024;
    private String checkingUrl;
    private String shareUrl;
    private WebCoreCherryService webCoreCherryService;
    /**
     * Reset to false in onPageStarted, set true by doUpdateVisitedHistory or by a new history
     * index in onPageFinished, and reported in the h5PageFinished event.
     */
    private boolean pageUpdated;
    /**
     * Starts at Integer.MIN_VALUE so the first real history index (0 or more) always differs from
     * it and marks the page as updated.
     */
    private int lastPageIndex = Integer.MIN_VALUE;
    /**
     * Last WebView content height seen by the pre-draw listener; only a change from this value
     * counts as new content appearing.
     */
    private int lastPageHeight;
    protected H5ContentProviderImpl provider;
    private long lastAbntime;
    /**
     * True until the first appear-from-native time is recorded; that first time is measured from
     * H5PageData.walletServiceStart, later ones from the page's own start time.
     */
    private boolean isFirstPage = true;
    private H5PageImpl h5Page;
    private Map<String, ResourceInfo> requestMap;
    private H5PageData pageData;
    private H5AvailablePageData availablePageData;
    private String subAppId;
    private H5WebDriverHelper webDriverHelper;
    H5WebViewClientProvider h5WebViewClientProvider;

    /**
     * pageData must be taken from h5Page before the URL and token are written to it; the page URL
     * and original URL both come from the LONG_URL launch parameter, and each client gets its own
     * random UUID token.
     */
    public H5WebViewClient(H5PageImpl h5Page) {
        this.h5Page = h5Page;
        webCoreCherryService = (WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName());
        subAppId = h5Page.getSubAppId();
        pageData = h5Page.getPageData();
        H5Log.d(TAG, "pageData.appId: " + pageData.getAppId());
        availablePageData = h5Page.getAvailablePageData();

        this.pageUpdated = false;
        lastPageIndex = Integer.MIN_VALUE;
        lastPageHeight = 0;
        pageData.setPageUrl(H5Utils.Companion.getString(h5Page.getParams(), H5Param.Companion.getLONG_URL()));
        pageData.setOriginalUrl(H5Utils.Companion.getString(h5Page.getParams(), H5Param.Companion.getLONG_URL()));
        pageData.setPageToken(UUID.randomUUID().toString());
        this.requestMap = new HashMap<>();
        // Runs before every frame of the content view and always returns true, so drawing is never
        // cancelled. Example: the height goes from 0 to 800 while appear is still 0, so appear
        // becomes now minus pageData start; later frames leave it as is because it is no longer 0.
        h5Page.getContentView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Skips measuring once onRelease has cleared h5Page or the page has no
                        // WebView.
                        if (!(H5WebViewClient.this.h5Page == null || H5WebViewClient.this.h5Page.getWebView() == null)) {
                            int contentHeight = H5WebViewClient.this.h5Page.getWebView().getContentHeight();
                            if (H5WebViewClient.this.lastPageHeight != contentHeight
                                    && H5WebViewClient.this.pageData.getAppear() == 0) {
                                H5WebViewClient.this.pageData.setAppear(System.currentTimeMillis() - H5WebViewClient.this.pageData.getStart());
                                H5Log.d(TAG, "onPreDraw page appear " + H5WebViewClient.this.pageData.getAppear());
                            }
                            if (H5WebViewClient.this.lastPageHeight != contentHeight && H5WebViewClient.this.pageData.getAppearFromNative() == 0) {
                                if (H5WebViewClient.this.isFirstPage) {
                                    H5WebViewClient.this.pageData.setAppearFromNative(System.currentTimeMillis() - H5PageData.walletServiceStart);
                                    H5WebViewClient.this.isFirstPage = false;
                                } else {
                                    H5WebViewClient.this.pageData.setAppearFromNative(System.currentTimeMillis() - H5WebViewClient.this.pageData.getStart());
                                }
                                H5Log.d(TAG, "onPreDraw page appear native " + H5WebViewClient.this.pageData.getAppearFromNative());
                            }
                            // Stored on every frame so that only a real change in height triggers
                            // the two measurements above.
                            H5WebViewClient.this.lastPageHeight = contentHeight;
                        }
                        return true;
                    }
                }
        );
        // webDriverHelper is called without a null check in onPageStarted, onReceivedError and
        // doUpdateVisitedHistory.
        webDriverHelper = WebCore.INSTANCE.getService().getWebDriverHelper();
        // The provider may be absent; each use is guarded by a null check, and when it is present
        // it gets the first chance at page-start and request interception.
        h5WebViewClientProvider = (H5WebViewClientProvider) WebCore.INSTANCE.getProvider(H5WebViewClientProvider.class.getName());
    }

    public void onRelease() {
        this.h5Page = null;
    }


    /**
     * The argument is cast to H5ContentProviderImpl, so passing any other H5ContentProvider
     * implementation throws ClassCastException.
     */
    public void setWebProvider(H5ContentProvider provider) {
        this.provider = (H5ContentProviderImpl) provider;
    }

    public void setCheckingUrl(String checkingUrl) {
        this.checkingUrl = checkingUrl;
    }

    /**
     * Returning true tells the WebView not to load the URL itself. The interceptor and the scheme
     * filter run before the URL is decoded; the page event is built from the decoded URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(APWebView webView, String url) {
        H5Log.d(TAG, "shouldOverrideUrlLoading->" + url);

        // The interceptor gets the page's activity, the raw URL and a key that is the app id, or
        // the original page URL when the app id is empty; a true result consumes the navigation.
        H5UrlIntercepterProvider intercepterProvider = (H5UrlIntercepterProvider) WebCore.INSTANCE.getProvider(H5UrlIntercepterProvider.class.getName());
        if (intercepterProvider != null && h5Page != null) {

            if (intercepterProvider.shouldInterceptRequest(h5Page.getActivity(), url, TextUtils.isEmpty(pageData.getAppId()) ? pageData.getOriginalUrl() : pageData.getAppId())) {
                return true;
            }
        }
        // Any URL that is not a tel, network, file, about, data or javascript URL stops the
        // current load and is consumed here without an event.
        if (!url.startsWith("tel:")
                && !URLUtil.isNetworkUrl(url)
                && !URLUtil.isFileUrl(url)
                && !URLUtil.isAboutUrl(url)
                && !URLUtil.isDataUrl(url)
                && !URLUtil.isJavaScriptUrl(url)) {
            webView.stopLoading();
            H5Log.d(TAG, "shouldOverrideUrlLoading enter match rules->" + url);
            return true;
        }

        // Only tel URLs get this far among non-network schemes. Everything after the last colon
        // becomes the dial number, so "tel:123" opens the dialer with "tel:123". The dialer is
        // started only from an Activity context, but the navigation is consumed either way.
        if (url.contains("tel:")) {
            String _tel = url.substring(url.lastIndexOf(":") + 1);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + _tel));
            if (webView.getContext() != null && webView.getContext() instanceof Activity) {
                H5Log.d(TAG, "shouldOverrideUrlLoading->跳转到拨打电话界面");
                webView.getContext().startActivity(intent);
            }
            return true;
        }

        try {
            // Decoding turns percent escapes and "+" into characters, so "a%20b+c" becomes "a b
            // c"; a malformed escape throws IllegalArgumentException, which is printed and leaves
            // the URL undecoded.
            url = URLDecoder.decode(url, "UTF-8");
            H5Log.d(TAG, "shouldOverrideUrlLoading->URLDecoder.decode->" + url);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Stamps the navigation's creation time with the "push" kind before the released-page
        // check below.
        pageData.setCreate(System.currentTimeMillis(), "push");
        H5Log.debug(TAG, "gao shouldOverrideUrlLoading " + url);
        if (h5Page == null || TextUtils.isEmpty(url)) {
            return true;
        }
        pageData.setNavUrl(url);
        checkingUrl = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H5Param.Companion.getLONG_URL(), url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the H5WebView config's needVerifyUrl is true or missing (default true), the event
        // carries needVerifyUrl false; any failure reading the config is only logged.
        if (webView instanceof H5WebView) {
            try {
                Bundle webViewSetting = ((H5WebView) webView).getWebViewConfig();
                if (H5Utils.Companion.getBoolean(webViewSetting, "needVerifyUrl", true)) {
                    jsonObject.put("needVerifyUrl", false);
                }
            } catch (Throwable ex) {
                H5Log.e(TAG, "exception detail", ex);
            }
        }

        // historySize is 0 when the WebView returns no back/forward list.
        APWebBackForwardList backForwardList = webView.copyBackForwardList();
        int historySize = backForwardList != null ? backForwardList.getSize() : 0;
        try {
            jsonObject.put("historySize", historySize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle params = h5Page.getParams();
        if (params != null) {
            try {
                jsonObject.put("appId", H5Utils.Companion.getString(params, "appId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Listeners on the page receive the decoded URL, needVerifyUrl, historySize and appId in
        // this event.
        h5Page.sendEvent("h5PageShouldLoadUrl", jsonObject);

        H5Log.d(TAG, "shouldOverrideUrlLoading " + !url.equals(checkingUrl));
        // checkingUrl was set to null a few lines up, so url.equals(checkingUrl) is false here and
        // the method returns true.
        return !url.equals(checkingUrl);
    }

    /**
     * The provider and webDriverHelper are told about the start before the h5Page check, so they
     * still get the callback after onRelease.
     */
    @Override
    public void onPageStarted(APWebView webView, String url, Bitmap favicon) {
        H5Log.debug(TAG, "onPageStarted " + url);
        if (h5WebViewClientProvider != null) {
            H5Log.debug(TAG, "onPageStarted h5WebViewClientProvider != null ");
            h5WebViewClientProvider.onPageStarted(webView, url, favicon);
        }
        webDriverHelper.onPageStarted(webView, url, favicon);
        if (h5Page == null) {
            return;
        }

        if (availablePageData != null) {
            availablePageData.clear();
            availablePageData.setPageStartTime(System.currentTimeMillis());
        }
        pageUpdated = false;
        H5Log.d(TAG, "onPageStarted " + url + " originalUrl " + webView.getOriginalUrl());
        // Clears the pending navigation URL once the page URL has become that URL.
        if (!TextUtils.isEmpty(pageData.getNavUrl()) && pageData.getNavUrl().equals(pageData.getPageUrl())) {
            pageData.setNavUrl(null);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H5Param.Companion.getLONG_URL(), url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        h5Page.sendEvent("h5PageStarted", jsonObject);

        if (pageData.getStart() > 0) {
            pageData.setReferer("[" + pageData.getPageUrl() + "{" + pageData.getPageNetLoad() + "}->(" + pageData.getStatusCode() + ")]");
        }

        H5Log.debug(TAG, "gao clear:" + url);


        pageData.clear();
        // Plain APWebView instances are recorded as index 0; only H5WebView reports its own index.
        int webViewIndex = 0;
        if (webView instanceof H5WebView) {
            webViewIndex = ((H5WebView) webView).getWebViewIndex();
        }
        pageData.setWebViewIndex(webViewIndex);

        pageData.onPageStarted(url);

        // Each started load gets a new page id from WebCore before the loader event is sent.
        h5Page.setPageId(WebCore.INSTANCE.getPageId());
        reportPageLoader();
    }

    private void reportPageLoader() {
        if (h5Page == null) {
            return;
        }
        h5Page.sendEvent("H5_PAGE_LOADER", null);
    }

    /**
     * Sends h5PageFinished with URL, title, history size, page index and pageUpdated, and fills
     * the appear times if the pre-draw listener has not set them.
     */
    @Override
    public void onPageFinished(APWebView webView, String url, long size) {
        H5Log.debug(TAG, "onPageFinished " + url + " pageSize " + size);
        if (h5Page != null && webView != null) {

            // The finished-load time is reported only for the page's own URL, not for frames or
            // other loads.
            if (url != null && url.equals(pageData.getPageUrl())) {
                if (availablePageData != null) {
                    availablePageData.reportDidFinishedLoadDate(System.currentTimeMillis());
                }
            }
            if (h5Page != null && pageData.getAppear() == 0) {
                pageData.setAppear(System.currentTimeMillis() - pageData.getStart());
                H5Log.debug(TAG, "page appear " + pageData.getAppear());
            }
            if (h5Page != null && pageData.getAppearFromNative() == 0) {
                if (isFirstPage) {
                    pageData.setAppearFromNative(System.currentTimeMillis() - H5PageData.walletServiceStart);
                    isFirstPage = false;
                } else {
                    pageData.setAppearFromNative(System.currentTimeMillis() - pageData.getStart());
                }
                H5Log.debug(TAG, "page appear native " + pageData.getAppearFromNative());
            }

            try {
                boolean urlAsOriginal;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(H5Param.Companion.getLONG_URL(), url);

                int historySize = 0;
                int pageIndex = 0;

                String title = getPageTitle(webView, url);

                jsonObject.put(H5Param.Companion.getTITLE(), title);
                APWebBackForwardList backForwardList = webView.copyBackForwardList();
                String original = webView.getOriginalUrl();
                if (backForwardList != null) {
                    historySize = backForwardList.getSize();
                    pageIndex = backForwardList.getCurrentIndex();
                    urlAsOriginal = TextUtils.equals(original, url);
                    // Example: lastPageIndex is MIN_VALUE and the list reports index 0, so the
                    // page counts as updated and lastPageIndex becomes 0. A reload at index 0
                    // counts again only if the current item's URL equals url; an index of -1 from
                    // an empty list never counts.
                    if (pageIndex >= 0 && lastPageIndex != pageIndex) {
                        pageUpdated = true;
                    }
                    if (!pageUpdated && lastPageIndex == pageIndex
                            && backForwardList.getCurrentItem().getUrl().equals(url)) {
                        pageUpdated = true;
                    }
                    H5Log.debug(TAG, "pageIndex " + pageIndex + " lastPageIndex " + lastPageIndex + " urlAsOriginal " + urlAsOriginal + " pageUpdated " + pageUpdated);
                    if (pageUpdated) {
                        lastPageIndex = pageIndex;
                    }
                    pageData.setPageIndex(pageIndex);
                    jsonObject.put("pageIndex", pageIndex);
                }
                // With no back/forward list, historySize is 0 and pageIndex is left out of the
                // event.
                jsonObject.put("historySize", historySize);
                H5Log.d(TAG, "historySize " + historySize);
                jsonObject.put(H5Param.Companion.getPAGE_UPDATED(), pageUpdated);

                if (provider != null) {
                    pageData.setIsLocal(provider.getLocal());
                }
                H5Log.d(TAG, "hander_time_执行了一次结束广播。。。");
                h5Page.sendEvent("h5PageFinished", jsonObject);
                // complete is set only by the first finish after a clear, so later finishes keep
                // the first value; pageSize takes the given size only if no resource has been
                // added to it yet.
                if (pageData.getComplete() == 0) {
                    pageData.setComplete(System.currentTimeMillis() - pageData.getStart());
                }
                if (pageData.getPageSize() == 0) {
                    pageData.setPageSize(size);
                }
                // Unlike pageSize, htmlLoadSize is overwritten by every finish.
                pageData.setHtmlLoadSize(size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getPageTitle(APWebView webView, String url) {
        String title = webView.getTitle();
        if (url != null && title != null) {
            boolean titlePartOfUrl =  url.contains(title) || title.contains(".html") || title.contains(".htm");
            if (titlePartOfUrl) {
                title = null;
            } else {
                H5Log.d(TAG, "!titlePartOfUrl");
            }
        }
        return title;
    }

    /**
     * The provider's response wins when it is not null. Otherwise an Access-Control-Allow-Origin
     * header is put into the request's header map, and the shared lookup runs with the request's
     * own method.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request) {
        if (h5WebViewClientProvider != null) {
            H5Log.debug(TAG, "shouldInterceptRequest1 h5WebViewClientProvider != null ");
            WebResourceResponse webResourceResponse = h5WebViewClientProvider.shouldInterceptRequest(webView, request);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }
        H5Log.debug(TAG, "shouldInterceptRequest1 run platform...");
        String method = request.getMethod();
        Uri requestUrl = request.getUrl();

        request.getRequestHeaders().put("Access-Control-Allow-Origin","*");

        return shouldInterceptRequest(requestUrl, method);
    }

    /**
     * Variant that has only the URL: the string is parsed by H5UrlHelper and the method is taken
     * to be GET.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, String url) {
        if (h5WebViewClientProvider != null) {
            H5Log.debug(TAG, "shouldInterceptRequest2 h5WebViewClientProvider != null ");
            WebResourceResponse webResourceResponse = h5WebViewClientProvider.shouldInterceptRequest(webView, url);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }
        H5Log.debug(TAG, "shouldInterceptRequest2 run platform...");
        return shouldInterceptRequest(H5UrlHelper.parseUrl(url), "GET");
    }

    /**
     * Static HTML page carrying a restricted-access message, declared as UTF-8 text/html and built
     * anew on every call.
     */
    public static WebResourceResponse forbidContent() {
        String data = "<html>" +
                "<head>" +
                "<meta charset=utf-8>" +
                "<meta name=viewport content=\"width=device-width,initial-scale=1,user-scalable=0\">" +
                "</head><body>" +
                "<h4 style=\"text-align:center;\">"
                + "您访问的地址受限，请联系管理员"
                + "</h4></body></html>";
        return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(data.getBytes()));
    }

    /**
     * A POST is only checked against the access rules. A blocked POST gets H5UrlAccessUtil's
     * forbidden page, and any other POST returns null, so the WebView sends it over the network.
     * Every other method goes through the interceptor, then the content provider, and a null
     * result also means a network load.
     */
    private WebResourceResponse shouldInterceptRequest(Uri url, String method) {
        String urlStr = url.toString();

        H5Log.debug(TAG, "shouldInterceptRequest " + urlStr + " method " + method);

        if ("POST".equalsIgnoreCase(method)) {
            if (H5UrlAccessUtil.urlBlock(urlStr, h5Page)) {
                H5Log.e(TAG, "访问受限URL :" + urlStr + ",请检查是否开启了URL黑白名单或者小程序访问权限控制功能。");
                return H5UrlAccessUtil.forbidContent();
            } else {
                H5Log.d(TAG, "onlineUrl->" + urlStr + " 外部POST请求走浏览器");
                return null; // 安全控制后，其余外部POST请求走浏览器
            }
        }

        // An interceptor hit returns an empty text/html body, so the resource loads as blank
        // instead of going to the network.
        H5UrlIntercepterProvider intercepterProvider = (H5UrlIntercepterProvider) WebCore.INSTANCE.getProvider(H5UrlIntercepterProvider.class.getName());
        if (intercepterProvider != null && h5Page != null) {
            if (intercepterProvider.shouldInterceptRequest(h5Page.getActivity(), urlStr, TextUtils.isEmpty(pageData.getAppId()) ? pageData.getOriginalUrl() : pageData.getAppId())) {
                //空链接代表拦截
                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream("".getBytes()));
            }
        }

        if (provider != null) {
            // isHtml marks the request for the page's main document; if the provider has no local
            // content for it, the page is recorded as not local ("NO").
            boolean isHtml = TextUtils.equals(pageData.getPageUrl(), urlStr);
            long start = System.currentTimeMillis();
            WebResourceResponse response = provider.getContent(urlStr, h5Page, true);
            H5TimeUtil.timeLog(TAG, "onCreateView111 WebResourceResponse " + urlStr, start);
            if (response != null) {
                return response;
            }
            if (isHtml) {
                pageData.setIsLocal("NO");
            }
        }

        return null;
    }

    /**
     * Too many redirects always cancels the load instead of continuing.
     */
    @Override
    public void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg) {
        cancelMsg.sendToTarget();
    }

    /**
     * webDriverHelper and pageData get the error code even after onRelease; only the page event
     * depends on h5Page.
     */
    @Override
    public void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
        webDriverHelper.onReceivedError(webView,errorCode,description,failingUrl);
        pageData.setErrorCode(errorCode);
        H5Log.d(TAG, "onReceivedError errorCode " + errorCode + " description " + description + " failingUrl " + failingUrl);
        loadErrorPage(webView, failingUrl, errorCode);
        H5Log.d(TAG, "hander_time_执行了一次结束广播。。。");
        if (h5Page != null) {
            h5Page.sendEvent("h5PageErrorNEW", new JSONObject());
        }
    }


    /**
     * If the page handles the error itself through onInterceptError, nothing else runs; otherwise
     * the script bridge is reset and the error strings are chosen from the code. Example: -8
     * selects the timeout message, while 404 matches no branch and keeps h5_unknown_error.
     */
    private void loadErrorPage(APWebView webView, String failingUrl, int errorCode) {

        H5Log.d(TAG, "loadErrorPage " + failingUrl + " statusCode " + errorCode);
        if (h5Page == null) {
            return;
        }
        if (h5Page.onInterceptError(failingUrl, errorCode)) {
            return;
        }
        h5Page.getScriptLoader().resetBridge();

        String title = H5Environment.Companion.getResources().getString(R.string.h5_loading_failed);
        String result = H5Environment.Companion.getResources().getString(R.string.h5_unknown_error);
        String buttonText = H5Environment.Companion.getResources().getString(R.string.h5_menu_refresh);
        String checkText = H5Environment.Companion.getResources().getString(R.string.h5_network_check);
        String cancelText = H5Environment.Companion.getResources().getString(R.string.h5_close);

        // Map WebView error codes, SSL error codes (0..6) and HTTP status codes to a message
        if (errorCode == -6 || errorCode == -7) {
            result = H5Environment.Companion.getResources().getString(R.string.h5_network_unavailable);
        } else if (errorCode == -2) {
            result = H5Environment.Companion.getResources().getString(R.string.h5_DNS_resolution_failed_new);
        } else if (errorCode == -4 || errorCode == -12 || errorCode == -5 || errorCode == -10 || errorCode == -11) {
            result = H5Environment.Companion.getResources().getString(R.string.h5_URL_error_new);
        } else if (errorCode == -8) {
            result = H5Environment.Companion.getResources().getString(R.string.h5_error_timeout_new);
        } else if (errorCode == -9) {
            result = H5Environment.Companion.getResources().getString(R.string.h5_redirect_loop);
        } else if (errorCode >= 0 && errorCode <= 6) {
            result = H5Environment.Companion.getResources().getString(R.string.h5_SSL_certificate_error_new);
        } else if (errorCode == -1 || errorCode == -3 || errorCode == -13 || errorCode == -14 || errorCode == -15) {
            result = H5Environment.Companion.getResources().getString(R.string.h5_network_error_new);
        } else if (errorCode == 400 || errorCode == 503 || errorCode == 401 || errorCode == 409
                || errorCode == 410 || errorCode == 411 || errorCode == 412 || errorCode == 500
                || errorCode == 501 || errorCode == 502) {
            result = H5Environment.Companion.getResources().getString(R.string.h5_server_error_new);
        }

        H5Log.d(TAG, "load error page for: statusCode:" + errorCode + " errorResult:" + result + " buttonText:" + buttonText);
    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm) {

    }

    @Override
    public void onReceivedLoginRequest(APWebView view, String realm, String account, String args) {

    }

    /**
     * Every SSL error cancels the request, so the page does not load over that connection; the
     * error is only logged.
     */
    @Override
    public void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error) {
        if (error != null) {
            H5Log.d(TAG, "onReceivedSslError->" + error.toString());
            H5Log.d(TAG, "onReceivedSslError.getPrimaryError->" + error.getPrimaryError());
        }
        handler.cancel();
    }

    /**
     * Returns false for codes 101 to 399, for a null view, and for 403 and 404, so the WebView
     * handles them; any other code, such as 500, returns true. Example: "httpcode" 302 gives
     * false, and 503 gives true.
     */
    @Override
    public boolean shouldInterceptResponse(APWebView view, HashMap<String, String> responseMap) {
        int errorCode = H5Utils.Companion.parseInt(responseMap.get("httpcode"));
        String errorUrl = responseMap.get("url");

        if ((errorCode > 100 && errorCode < 400) || view == null) {
            return false;
        }
        if (errorCode != 404 && errorCode != 403) {
            H5Utils.Companion.runOnMain(new Runnable() {
                @Override
                public void run() {

                }
            }, 20);
            return true;
        }
        H5Log.d(TAG, "404 or 403,shouldInterceptResponse return false ");
        //如果是 404/403 error那么也要直接返回
        return false;
    }

    @Override
    public void onWebViewEvent(APWebView webview, int eventId, Object param) {
        H5Log.d(TAG, "onWebViewEvent " + eventId);
    }

    @Override
    public void onFirstVisuallyRender(APWebView view) {
        H5Log.d(TAG, "onFirstVisuallyRender " + System.currentTimeMillis());
        JSONObject object = new JSONObject();
        if (view != null) {
            try {
                object.put(H5Param.Companion.getLONG_URL(), view.getUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (h5Page != null) {
            h5Page.sendEvent("h5PageRender", object);
        }
    }

    /**
     * webDriverHelper is not told about about:blank entries, but pageUpdated and shareUrl change
     * for every URL, including about:blank.
     */
    @Override
    public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {
        if (!TextUtils.equals(url, H5Param.Companion.getABOUT_BLANK())) {
            webDriverHelper.doUpdateVisitedHistory(view,url,isReload);
        }

        H5Log.d(TAG, "doUpdateVisitedHistory " + url + " isReload " + isReload);
        pageUpdated = true;
        shareUrl = url;
    }

    /**
     * Only URLs already in requestMap are counted. Example counts: 302 adds to num302 and num300,
     * 304 only to num304, 404 to num404 and num400, and 503 to num500. For the main document,
     * statusCode is replaced only while it is still 200, while errorCode always takes the new
     * code.
     */
    @Override
    public void onResourceResponse(APWebView view, HashMap<String, String> responseMap) {
        int statusCode = H5Utils.Companion.parseInt(responseMap.get("httpcode"));
        String url = responseMap.get("url");

        if (!requestMap.containsKey(url)) {
            return;
        }
        ResourceInfo resourceInfo = requestMap.get(url);
        H5Log.d(TAG, "onResourceResponse statusCode " + statusCode + " url " + url);
        if (h5Page != null && resourceInfo != null) {
            if (this.availablePageData != null) {
                this.availablePageData.reportReqEnd();
            }
            resourceInfo.mimeType = responseMap.get("mimetype");
            resourceInfo.statusCode = statusCode;

            if (resourceInfo.html) {
                pageData.setErrorCode(statusCode);
                if (pageData.getStatusCode() == 200) {
                    pageData.setStatusCode(statusCode);
                }
                pageData.setFirstByte(System.currentTimeMillis() - pageData.getStart());
            }

            if (statusCode == 302) {
                pageData.setNum302(pageData.getNum302() + 1);
            } else if (statusCode == 304) {
                pageData.setNum304(pageData.getNum304() + 1);
            }

            if (statusCode >= 300 && statusCode < 400 && statusCode != 304) {
                pageData.setNum300(pageData.getNum300() + 1);
            }

            if (statusCode == 404) {
                pageData.setNum404(pageData.getNum404() + 1);
            }

            if (statusCode >= 400 && statusCode < 500) {
                pageData.setNum400(pageData.getNum400() + 1);
            }
            if (statusCode >= 500) {
                pageData.setNum500(pageData.getNum500() + 1);
            }

            if (resourceInfo.statusCode < 400) {

            }
        }
    }

    /**
     * Removing the entry means each tracked URL is counted once; URLs missing from requestMap add
     * nothing.
     */
    @Override
    public void onResourceFinishLoad(APWebView webView, String url, long length) {
        H5Log.debug(TAG, "onResourceFinishLoad " + url + " size " + length);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ResourceInfo info = requestMap.remove(url);
        if (info == null) {
            return;
        }
        if (info.html) {
            pageData.setHtmlSize(pageData.getHtmlSize() + length);
            pageData.setPageNetLoad(System.currentTimeMillis() - pageData.getStart());
            H5Log.debug(TAG, "url " + url + " pageNetLoad " + pageData.getPageNetLoad());
        }

        pageData.setPageLoadSize(pageData.getPageLoadSize() + length);
        pageData.setPageSize(pageData.getPageSize() + length);
        // Example: a 300 KB script (307200 bytes) before completion increments sizeLimit200 and
        // appends "url(300KB)", separated from earlier entries by "|"; images are counted but not
        // listed.
        if (pageData.getComplete() == 0 && length >= SIZE_200_KB) {
            pageData.setSizeLimit200(pageData.getSizeLimit200() + 1);
            if (!H5Utils.Companion.isImage(url)) {
                if (TextUtils.isEmpty(pageData.getSizeLimit200Urls())) {
                    pageData.setSizeLimit200Urls(pageData.getSizeLimit200Urls() + url + "(" + (int) (length / 1024) + "KB)");
                } else {
                    pageData.setSizeLimit200Urls(pageData.getSizeLimit200Urls() + "|" + url + "(" + (int) (length / 1024) + "KB)");
                }
            }
        }

        // The load sizes grow only until complete is set, while the total sizes keep growing after
        // it.
        if (H5Utils.Companion.isCss(url)) {
            if (pageData.getComplete() == 0) {
                pageData.setCssLoadSize(pageData.getCssLoadSize() + length);
            }
            pageData.setCssSize(pageData.getCssSize() + length);
        } else if (H5Utils.Companion.isJavascript(url)) {
            if (pageData.getComplete() == 0) {
                pageData.setJsLoadSize(pageData.getJsLoadSize() + length);
            }
            pageData.setJsSize(pageData.getJsSize() + length);
        } else {
            if (pageData.getComplete() == 0) {
                pageData.setOtherLoadSize(pageData.getOtherLoadSize() + length);
            }
            pageData.setOtherSize(pageData.getOtherSize() + length);
        }
        if (System.currentTimeMillis() - info.start < DURATION_ERROR) {
            return;
        }
    }

    /**
     * No native view is supplied for embedded elements; the attach and detach callbacks only log.
     */
    @Override
    public View getEmbedView(int cdpId, int nodeId, String type, String jsId, Map<String, String> attributes) {
        H5Log.d(TAG, "H5WebViewClient getEmbedView");
        return null;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int cdpId, int nodeId, String type, String jsId, Map<String, String> attributes) {
        H5Log.d(TAG, "H5WebViewClient onEmbedViewAttachedToWebView");
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int cdpId, int nodeId, String type, String jsId, Map<String, String> attributes) {
        H5Log.d(TAG, "H5WebViewClient onEmbedViewDetachedFromWebView");
    }

    @Override
    public void onFormResubmission(APWebView view, Message dontResend, Message resend) {

    }

    @Override
    public void onLoadResource(APWebView view, String url) {

    }

    @Override
    public void onScaleChanged(APWebView view, float oldScale, float newScale) {

    }

    @Override
    public void onUnhandledKeyEvent(APWebView view, KeyEvent event) {

    }

    /**
     * Returning false leaves every key event to the WebView.
     */
    @Override
    public boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event) {

        return false;
    }

    public String getSubAppId() {
        return subAppId;
    }

    /**
     * Without a content provider the native app id is the empty string.
     */
    public String getNativeAppId() {
        return provider != null ? provider.getNativeAppId() : "";
    }


    @Override
    public String getJSBridge() {
        return null;
    }

}
