package com.dranolia.mobile.cherryx.webcore.api;

import java.util.HashSet;

/**
 * What one page loaded and when: its identity, timings, sizes and status counts, and the
 * sub-app's domain and JS API whitelists.
 */
public class H5PageData {

    /**
     * When the container service was asked for the first page.
     */
    public static long walletServiceStart;

    private String appId;
    private String publicId;
    private String appVersion;
    private String customParams;
    private String releaseType;
    private String pageUrl;
    private String originalUrl;
    private String navUrl;
    private String pageToken;
    private String referer;
    private String mErrorText;
    private long appear;
    private long appearFromNative;
    private long complete;
    private long firstByte;
    private long pageNetLoad;
    private int statusCode;
    private int errorCode;
    private int pageIndex;
    private int webViewIndex;
    private int aboutBlankNum;
    private String isLocal;
    private long pageSize;
    private long htmlLoadSize;
    private long htmlSize;
    private long pageLoadSize;
    private long cssLoadSize;
    private long cssSize;
    private long jsLoadSize;
    private long jsSize;
    private long otherLoadSize;
    private long otherSize;
    private int num300;
    private int num302;
    private int num304;
    private int num400;
    private int num404;
    private int num500;
    private int sizeLimit200;
    private String sizeLimit200Urls;
    private String createType;
    private long start;
    private boolean privilegeSwitch;
    private final HashSet<String> requestDomains = new HashSet<>();
    private final HashSet<String> jsApis = new HashSet<>();
    private final HashSet<String> loadUrlDomains = new HashSet<>();

    public H5PageData() {
        start = System.currentTimeMillis();
    }

    public void setCreate(long time, String type) {
        this.start = time;
        this.createType = type;
    }

    public long getStart() {
        return start;
    }

    public void onPageStarted(String url) {
        this.pageUrl = url;
        this.statusCode = 0;
        this.errorCode = 0;
        this.firstByte = 0;
        this.complete = 0;
    }

    public void clear() {
        pageUrl = null;
        originalUrl = null;
        navUrl = null;
        referer = null;
        mErrorText = null;
        appear = 0;
        appearFromNative = 0;
        complete = 0;
        firstByte = 0;
        pageNetLoad = 0;
        statusCode = 0;
        errorCode = 0;
        pageSize = htmlLoadSize = htmlSize = pageLoadSize = cssLoadSize = cssSize = 0;
        jsLoadSize = jsSize = otherLoadSize = otherSize = 0;
        num300 = num302 = num304 = num400 = num404 = num500 = sizeLimit200 = 0;
        sizeLimit200Urls = null;
    }

    public boolean getPrivilegeSwitch() {
        return privilegeSwitch;
    }

    public void setPrivilegeSwitch(boolean privilegeSwitch) {
        this.privilegeSwitch = privilegeSwitch;
    }

    public void addRequestDomain(String domain) {
        requestDomains.add(domain);
    }

    public HashSet<String> getRequestDomains() {
        return requestDomains;
    }

    public void addJsApi(String jsApi) {
        jsApis.add(jsApi);
    }

    public HashSet<String> getJSApiMap() {
        return jsApis;
    }

    public void addLoadUrlDomain(String domain) {
        loadUrlDomains.add(domain);
    }

    public HashSet<String> getLoadUrlDomains() {
        return loadUrlDomains;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCustomParams() {
        return customParams;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getmErrorText() {
        return mErrorText;
    }

    public void setmErrorText(String mErrorText) {
        this.mErrorText = mErrorText;
    }

    public long getAppear() {
        return appear;
    }

    public void setAppear(long appear) {
        this.appear = appear;
    }

    public long getAppearFromNative() {
        return appearFromNative;
    }

    public void setAppearFromNative(long appearFromNative) {
        this.appearFromNative = appearFromNative;
    }

    public long getComplete() {
        return complete;
    }

    public void setComplete(long complete) {
        this.complete = complete;
    }

    public long getFirstByte() {
        return firstByte;
    }

    public void setFirstByte(long firstByte) {
        this.firstByte = firstByte;
    }

    public long getPageNetLoad() {
        return pageNetLoad;
    }

    public void setPageNetLoad(long pageNetLoad) {
        this.pageNetLoad = pageNetLoad;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getWebViewIndex() {
        return webViewIndex;
    }

    public void setWebViewIndex(int webViewIndex) {
        this.webViewIndex = webViewIndex;
    }

    public int getAboutBlankNum() {
        return aboutBlankNum;
    }

    public void setAboutBlankNum(int aboutBlankNum) {
        this.aboutBlankNum = aboutBlankNum;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getHtmlLoadSize() {
        return htmlLoadSize;
    }

    public void setHtmlLoadSize(long htmlLoadSize) {
        this.htmlLoadSize = htmlLoadSize;
    }

    public long getHtmlSize() {
        return htmlSize;
    }

    public void setHtmlSize(long htmlSize) {
        this.htmlSize = htmlSize;
    }

    public long getPageLoadSize() {
        return pageLoadSize;
    }

    public void setPageLoadSize(long pageLoadSize) {
        this.pageLoadSize = pageLoadSize;
    }

    public long getCssLoadSize() {
        return cssLoadSize;
    }

    public void setCssLoadSize(long cssLoadSize) {
        this.cssLoadSize = cssLoadSize;
    }

    public long getCssSize() {
        return cssSize;
    }

    public void setCssSize(long cssSize) {
        this.cssSize = cssSize;
    }

    public long getJsLoadSize() {
        return jsLoadSize;
    }

    public void setJsLoadSize(long jsLoadSize) {
        this.jsLoadSize = jsLoadSize;
    }

    public long getJsSize() {
        return jsSize;
    }

    public void setJsSize(long jsSize) {
        this.jsSize = jsSize;
    }

    public long getOtherLoadSize() {
        return otherLoadSize;
    }

    public void setOtherLoadSize(long otherLoadSize) {
        this.otherLoadSize = otherLoadSize;
    }

    public long getOtherSize() {
        return otherSize;
    }

    public void setOtherSize(long otherSize) {
        this.otherSize = otherSize;
    }

    public int getNum300() {
        return num300;
    }

    public void setNum300(int num300) {
        this.num300 = num300;
    }

    public int getNum302() {
        return num302;
    }

    public void setNum302(int num302) {
        this.num302 = num302;
    }

    public int getNum304() {
        return num304;
    }

    public void setNum304(int num304) {
        this.num304 = num304;
    }

    public int getNum400() {
        return num400;
    }

    public void setNum400(int num400) {
        this.num400 = num400;
    }

    public int getNum404() {
        return num404;
    }

    public void setNum404(int num404) {
        this.num404 = num404;
    }

    public int getNum500() {
        return num500;
    }

    public void setNum500(int num500) {
        this.num500 = num500;
    }

    public int getSizeLimit200() {
        return sizeLimit200;
    }

    public void setSizeLimit200(int sizeLimit200) {
        this.sizeLimit200 = sizeLimit200;
    }

    public String getSizeLimit200Urls() {
        return sizeLimit200Urls;
    }

    public void setSizeLimit200Urls(String sizeLimit200Urls) {
        this.sizeLimit200Urls = sizeLimit200Urls;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }
}
