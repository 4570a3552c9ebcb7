package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.enums.ResourceStatus;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRDevice;
import com.brarator.asp.cherry.api.outer.CRH5ResCheck;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRResCheck;
import com.brarator.asp.cherry.api.outer.CRSecurity;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5ContentProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5ResourceRequestProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5WebConfigProvider;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5FileUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5ThreadType;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlAccessUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlHelper;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ContentProviderImpl implements H5ContentProvider {
    public static final String TAG = "H5ContentProviderImpl";
    /**
     * Page whose bundle supplied the parameters; releaseContent clears it, and buildContent writes
     * errorCode into its page data only while it is still set.
     */
    private H5Page h5Page;
    /**
     * Filled by mapContent with key to content pairs.
     */
    private HashMap<String, String> contentMap;
    /**
     * Mini-app id taken from the page bundle; it keys the resource map, the local path map, the
     * sub-app info and the virtual-host lookups.
     */
    private String appId;
    // 宿主APPID
    private String nativeAppId;
    /**
     * Maps a normalized URL (no duplicate slashes, no query, no "#/" route) to the encrypted bytes
     * of that resource; used only in the in-memory map-host mode and left null when the service is
     * missing.
     */
    private ConcurrentHashMap<String, byte[]> appH5Data = null;
    private Bundle bundle;
    /**
     * Read from the bundle with a default of true; when false, URLs under the online base URL skip
     * the download-and-decrypt branch, and the value is also passed to the V3 common-resource
     * helper.
     */
    private Boolean onlineSourceSecurity = true;
    private WebCoreCherryService webCoreCherryService;
    /**
     * These three sub-app fields stay null unless the service returns sub-app info that parses as
     * JSON; optString turns a missing key into an empty string.
     */
    private String subAppResourceId;
    private String subAppResourceHash;
    private String subAppResourceVersion;
    /**
     * "YES" when the first resolved request was answered from a built response, "NO" when it was
     * left to the web.
     */
    private String isLocal = "YES";
    /**
     * True until the first request is resolved either way; setLocal also clears it.
     */
    private boolean firstReq = true;
    /**
     * Maps a normalized URL to a local file path for the on-disk offline mode.
     */
    private ConcurrentHashMap<String,String> appH5LocalPath;
    private boolean mapHost;
    /**
     * When a request URL ends with this bundle-supplied suffix, getContent strips it before any
     * lookup.
     */
    private String homePageSuffix;
    private H5ResourceRequestProvider h5ResourceRequestProvider;
    private H5WebConfigProvider mH5WebConfigProvider;
    /**
     * Comma-separated folder names from the bundle; the constructor splits them into extFolder.
     */
    private String onlineSourceExtFloder;
    /**
     * First path segments whose online resources count as app resources and get decrypted, as
     * checked by containExtFolder.
     */
    private ArrayList<String> extFolder = new ArrayList<>();
    /**
     * 设置 错误信息
     */
    private String  errorCode = "未知异常，请稍后重试";

    /**
     * The service lookup runs first because appH5Data, nativeAppId and the sub-app fields all come
     * from it; without the service those stay null and getContent only takes the plain file/web
     * path.
     */
    public H5ContentProviderImpl(H5Page h5Page) {
        webCoreCherryService = (WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName());
        this.bundle = h5Page.getParams();
        this.h5Page = h5Page;
        contentMap = new HashMap<>();
        // 从参数中获取小程序id
        appId = H5Utils.Companion.getString(bundle, H5Param.Companion.getAPP_ID());
        H5Log.w(TAG, "appId->" + appId);
        if (webCoreCherryService != null) {
            appH5Data = webCoreCherryService.getMircoAppResourceMap(appId);
            //融合应用的时候，直接获取主App的Appid
            nativeAppId = webCoreCherryService.getMircoAppByNativeMainAppId(appId);
            H5Log.w(TAG, "nativeAppId->" + nativeAppId);
            // Both error codes apply only when the fused-app strategy is on; a missing nativeAppId
            // takes precedence over a missing common encrypt key, and otherwise the default
            // message is kept.
            if(CherryFramework.INSTANCE.getFormatStrategy().openFusedApp() && TextUtils.isEmpty(nativeAppId)){
                errorCode = "网络异常,请稍后重试,错误码：000002";
            }else if(CherryFramework.INSTANCE.getFormatStrategy().openFusedApp() && TextUtils.isEmpty(CRHandshake.INSTANCE.commonEncryptKey())){
                errorCode = "网络异常,请稍后重试,错误码：000001";
            }
            // A JSON parse error is only printed, so the sub-app fields stay null and construction
            // goes on.
            try {
                String subAppResInfo = webCoreCherryService.getSubAppResInfo(appId);
                if (subAppResInfo != null) {
                    JSONObject jsonObject = new JSONObject(subAppResInfo);
                    subAppResourceId = jsonObject.optString("subAppResourceId");
                    subAppResourceHash = jsonObject.optString("subAppResourceHash");
                    subAppResourceVersion = jsonObject.optString("subAppResourceVersion");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mapHost = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getMAP_HOST(), false);
        // This path map is fetched whether or not the mini-app service was found.
        appH5LocalPath = WebCore.INSTANCE.getService().getH5PathPackageMap(appId);
        H5Log.w(TAG, "mapHost->" + mapHost);
        homePageSuffix = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_HOMEPAGE_SUFFIX());
        H5Log.w(TAG, "homePageSuffix->" + homePageSuffix);
        onlineSourceSecurity = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_ONLINE_SOURCE_SECURITY(), true);
        H5Log.w(TAG, "onlineSourceSecurity->" + onlineSourceSecurity);
        h5ResourceRequestProvider = (H5ResourceRequestProvider)
                WebCore.INSTANCE.getProvider(H5ResourceRequestProvider.class.getName());
        mH5WebConfigProvider = (H5WebConfigProvider) WebCore.INSTANCE.getProvider(H5WebConfigProvider.class.getName());
        // e.g. "static,assets" becomes ["static","assets"]; the entries are not trimmed, so a
        // space after a comma stays part of the next name.
        onlineSourceExtFloder = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_ONLINE_SOURCE_EXT_FOLDER());
        if (!TextUtils.isEmpty(onlineSourceExtFloder)) {
            extFolder.clear();
            String[] split = onlineSourceExtFloder.split(",");
            for (String value:split) {
                extFolder.add(value);
            }
        }
        H5Log.w(TAG, "onlineSourceExtFloder->" + onlineSourceExtFloder);
    }

    /**
     * 去掉url中的多余的/ 但是针对http://和https://这种形式的不做过滤，并去掉 URL ? 后面的参数信息
     */
    public static String removeExtraSlashOfUrl(String url) {
        if (url == null || url.length() == 0) {
            return url;
        }

        if(url.startsWith("file://")){
            url = url.replaceAll("\\?.*", "");
        }else {
            String pattern = "(?<!(http:|https:))/+";
            url = url.replaceAll(pattern, "/").replaceAll("\\?.*", "");
        }
        return url;
    }

    /**
     * Handlers are tried in order and the first one that produces a response wins; null means the
     * WebView should fetch the URL itself. Any Throwable ends in null as well.
     */
    public WebResourceResponse getContent(String webViewUrl, H5Page tmpPage, boolean canUseFallback) {
        try {
            if(WebCore.INSTANCE.getDEBUG()){
                H5Log.d(TAG, "拦截器进行webView传递过来的地址-webViewUrl："+webViewUrl);
            }
            // Bundle.getInt returns 0 when the key is absent; the value is compared with the
            // APP_MAP_HOST and APP_OFFLINE mode constants.
            int mapHostPreference = bundle.getInt(H5Param.Companion.getMAP_HOST());
            String originUrl = webViewUrl;
            H5Log.d(TAG, "getContent originUrl："+originUrl);
            if(webCoreCherryService != null && (mapHostPreference == H5Param.Companion.getAPP_MAP_HOST() ||  mapHostPreference == H5Param.Companion.getAPP_OFFLINE())){
                String appVirulHostPath = webCoreCherryService.getMircoAppVirulHostPath(appId);
                H5Log.d(TAG, "appVirulHostPath："+appVirulHostPath);
                URI uri1 =URI.create(appVirulHostPath);
                URI uri2 =URI.create(originUrl);
                String uri1Authority = uri1.getAuthority();
                String uri2Authority = uri2.getAuthority();
                String h5VirtualOnlineHost = CRH5ResCheck.INSTANCE.getH5VirtualOnlineHost(appId);
                H5Log.i(TAG,"getContent appAuthority:" + uri1Authority);
                H5Log.i(TAG,"getContent webAuthority:" + uri2Authority);
                H5Log.i(TAG,"getContent h5VirtualOnlineHost:"+ h5VirtualOnlineHost);
                if(!TextUtils.isEmpty(uri1Authority) && !TextUtils.isEmpty(uri2Authority) && !uri1.getAuthority().equals(uri2.getAuthority()) && null != uri2Authority && uri2Authority.endsWith(h5VirtualOnlineHost)){
                    //忽略掉大小写
                    String newHost = uri1.getAuthority();
                    originUrl = originUrl.replace(uri2.getAuthority(),newHost);
                }
            }
            if(WebCore.INSTANCE.getDEBUG()){
                H5Log.d(TAG, Thread.currentThread().getName()+"_拦截器替换大小写后业务实际使用地址-originUrl："+originUrl);
            }
            H5Log.d(TAG, "originUrl "+originUrl + " canUseFallback:" + canUseFallback);
            // The suffix is only removed when the URL ends with it, so a home page URL with the
            // suffix resolves to the same key as one without it.
            if(!homePageSuffix.isEmpty()){
                if(originUrl.endsWith(homePageSuffix)){
                    originUrl = originUrl.replace(homePageSuffix,"");
                    H5Log.d(TAG, "has suffix , new url -> " + originUrl);
                }
            }

            if (TextUtils.isEmpty(originUrl)) {
                H5Log.e(TAG, "invalid url parameter");
                return buildContent((String)null, (InputStream)null);
            }
            if (webCoreCherryService ==null){
                if(originUrl.startsWith("file://")){
                    File htmlFile = new File(originUrl.replace("file://",""));
                    byte[] bytes = H5FileUtil.Companion.readByte(htmlFile);
                    if(null != bytes && bytes.length > 0){
                        return buildContent(originUrl, new ByteArrayInputStream(bytes));
                    }
                }
                if (!originUrl.startsWith("file://") && !originUrl.startsWith("http://") && !originUrl.startsWith("https://")) {
                    H5Log.d(TAG, "skip load resource for " + originUrl);
                    return null;
                } else if (originUrl.endsWith("/favicon.ico") || originUrl.endsWith("/favicon.png")) {
                    H5Log.d(TAG, "favicon request intercepted");
                    return buildContent("image/x-icon", "");
                }
                H5Log.d(TAG, "load response from web " + originUrl);
                // Only the first request resolved this way marks the page as loaded from the web.
                if(firstReq) {
                    setLocal("NO");
                    firstReq = false;
                }
                return null;
            }
            WebResourceResponse webResourceResponse = processH5PatchResource(originUrl);
            if(webResourceResponse !=null){
                return webResourceResponse;
            }
            // 使用媒体资源标签
            if (originUrl.toLowerCase().startsWith("media://")) {
                byte[] mediaSource = H5MediaSourceHelper.processMediaResource(originUrl, webCoreCherryService);
                return buildContent(originUrl, new ByteArrayInputStream(mediaSource));
            }
            //回调小程序的虚拟域名判断，如果是小程序的虚拟域名则需要进行离线处理。
            String appVirtualHostPath = webCoreCherryService.getMircoAppVirulHostPath(appId);
            H5Log.d(TAG, "appVirtualHostPath :"+appVirtualHostPath);
            H5Log.d(TAG, "originUrl:"+originUrl);
            // URLs on the app's own virtual host skip the access check; any other URL that
            // H5UrlAccessUtil blocks for this page gets its forbid response.
            if (!originUrl.startsWith(appVirtualHostPath) && H5UrlAccessUtil.urlBlock(originUrl, tmpPage)) {
                H5Log.e(TAG,"访问受限URL :"+originUrl+",请检查是否开启了URL黑白名单或者小程序访问权限控制功能。");
                return H5UrlAccessUtil.forbidContent();
            }
            if(originUrl.startsWith(appVirtualHostPath)){
                H5Log.d(TAG, "小程序进入离线加载模式，虚拟域名URL:"+appVirtualHostPath);
                if(mapHostPreference==H5Param.Companion.getAPP_MAP_HOST()){
                    H5Log.d(TAG, "离线小程序内存解压模式");
                    H5Log.d(TAG, "offline mode , originUrl:"+originUrl);
                    String removeExtraSlashUrl = removeExtraSlashOfUrl(originUrl);
                    H5Log.d(TAG, "offline mode , removeExtraSlashOfUrl:"+removeExtraSlashUrl);
                    String lastUrl = removeExtraSlashUrl;
                    if(lastUrl.endsWith("#/")){
                        lastUrl = lastUrl.replace("#/","");
                    }
                    if (!TextUtils.isEmpty(lastUrl) && lastUrl.contains("#/")) {
                        String originUrlTemp[] = lastUrl.split("#/");
                        lastUrl = originUrlTemp[0];
                    }
                    H5Log.d(TAG, "offline mode , last url :"+lastUrl);
                    byte[] bytes = appH5Data != null && appH5Data.containsKey(lastUrl) ? appH5Data.get(lastUrl) : null;
                    H5Log.i(TAG,"offline mode ,match data size:"+(bytes!=null?bytes.length:0));
                    // When decryptData returns null, the stored bytes are served as they are.
                    if (bytes != null && bytes.length > 0) {
                        byte[] dec = webCoreCherryService.decryptData(bytes, nativeAppId);
                        // Debug logging shows at most the first 300 bytes of either the decrypted
                        // or the raw data.
                        if (H5Log.isDebug) {
                            byte[] t = null;
                            if (dec != null) {
                                t = new byte[dec.length > 300 ? 300 : dec.length];
                                System.arraycopy(dec, 0, t, 0, t.length);
                                H5Log.i(TAG, "dec url->[" + removeExtraSlashUrl + "] data->[" + new String(t) + "]");
                            } else {
                                t = new byte[bytes.length > 300 ? 300 : bytes.length];
                                System.arraycopy(bytes, 0, t, 0, t.length);
                                H5Log.i(TAG, "dec url->[" + removeExtraSlashUrl + "] data->[ decrypt data is return null ,will return origin data to web: " + new String(t) + " ]");
                            }
                        }
                        return buildContent(removeExtraSlashUrl, dec != null ? new ByteArrayInputStream(dec) : new ByteArrayInputStream(bytes));
                    } else {
                        H5Log.d(TAG,"没有找到资源");
                        return buildContent(removeExtraSlashUrl,(InputStream)null);
                    }
                } else if(mapHostPreference==H5Param.Companion.getAPP_OFFLINE()){
                    H5Log.d(TAG, "离线小程序本地解压模式");
                    H5Log.d(TAG, "offline mode , originUrl:"+originUrl);
                    originUrl = removeExtraSlashOfUrl(originUrl);
                    H5Log.d(TAG, "offline mode , removeExtraSlashOfUrl:"+originUrl);
                    String removeExtraSlashUrl = originUrl;
                    if(removeExtraSlashUrl.endsWith("#/")){
                        removeExtraSlashUrl = removeExtraSlashUrl.replace("#/","");
                    }
                    if (!TextUtils.isEmpty(removeExtraSlashUrl) && removeExtraSlashUrl.contains("#/")) {
                        String originUrlTemp[] = removeExtraSlashUrl.split("#/");
                        removeExtraSlashUrl = originUrlTemp[0];
                    }
                    H5Log.d(TAG, "offline mode , last url :"+removeExtraSlashUrl);
                    //查找你本地资源路径
                    String path = appH5LocalPath != null && appH5LocalPath.containsKey(removeExtraSlashUrl)?appH5LocalPath.get(removeExtraSlashUrl):null;
                    H5Log.i(TAG,"offline mode ,match url:"+path);
                    if (TextUtils.isEmpty(path) && (originUrl.contains("ttf?"))) {
                        // 解决/node_modules/.vite/iconfont.ttf?v=896caf00 类似这种问题
                        String url = originUrl.substring(0,originUrl.indexOf("ttf?") + 3);
                        path = appH5LocalPath.get(url);
                    }
                    H5FileUtil.Companion companion = H5FileUtil.Companion;
                    H5Log.d("localPath-path==",""+path);

                    // No mapped path gives a null-stream response; a mapped file that reads as
                    // empty skips the return below and falls through to the online checks.
                    if (TextUtils.isEmpty(path)) {
                        H5Log.d(TAG,"没有找到资源");
                        return buildContent(originUrl,(InputStream)null);
                    }
                    File htmlFile = new File(path);
                    byte[] bytes = companion.readByte(htmlFile);
                    if(null != bytes && bytes.length > 0){
                        long startLocalDec = System.currentTimeMillis();
                        byte[] dec = webCoreCherryService.decryptData(bytes, nativeAppId);
                        H5Log.d(TAG, "解密本地加密的H5资源 url->["+originUrl+"] localUrl->["+path+"],解密文件长度:"+bytes.length+",耗时(ms):"+(System.currentTimeMillis()-startLocalDec));
                        if(H5Log.isDebug){
                            byte[] t = null;
                            if (dec != null) {
                                t = new byte[dec.length > 300 ? 300 : dec.length];
                                System.arraycopy(dec, 0, t, 0, t.length);
                                H5Log.i(TAG, "dec url->[" + originUrl + "] data->[" + new String(t) + "]");

                            } else {
                                t = new byte[bytes.length > 300 ? 300 : bytes.length];
                                System.arraycopy(bytes, 0, t, 0, t.length);
                                H5Log.i(TAG, "dec url->[" + originUrl + "] data->[ decrypt data is return null ,will return origin data to web: " + new String(t) + " ]");

                            }
                        }
                        H5Log.d("localPath-data.len==",""+(dec != null ? dec.length : 0));
                        if(dec != null){
                            return buildContent(originUrl, new ByteArrayInputStream(dec));
                        }
                        return buildContent(originUrl, new ByteArrayInputStream(bytes));
                    }
                }
            }
            // URLs under the online base URL (see isInRule), with an appId and
            // onlineSourceSecurity on, are downloaded on the calling thread and decrypted, with
            // the raw bytes as fallback. A failed download still answers with a null-stream
            // response instead of falling back to the web.
            String onLineAppUrl = webCoreCherryService.getOnLineBaseUrl();
            H5Log.d(TAG, "小程序在线访问地址根路径："+onLineAppUrl);
            if (!TextUtils.isEmpty(onLineAppUrl) &&isInRule(onLineAppUrl, originUrl) && !TextUtils.isEmpty(appId) &&  onlineSourceSecurity) {
                H5Log.d(TAG, "onlineUrl->" + originUrl+ "threadName->"+Thread.currentThread().getName());
                long startSync = System.currentTimeMillis();
                byte[] originArrays = webCoreCherryService.syncGet(originUrl);
                H5Log.d(TAG, "下载在线的H5资源 url->["+originUrl+"],耗时(ms):"+(System.currentTimeMillis()-startSync));
                if (originArrays != null && originArrays.length > 0) {
                    long startOnLineDec = System.currentTimeMillis();
                    byte[] decByte = webCoreCherryService.decryptData(originArrays, nativeAppId);
                    H5Log.d(TAG, "解密在线加载加密的H5资源 url->["+originUrl+"],解密文件长度:"+originArrays.length+",耗时(ms):"+(System.currentTimeMillis()-startOnLineDec));
                    if(H5Log.isDebug){
                        byte[] t = null;
                        if (decByte != null) {
                            t = new byte[decByte.length > 300 ? 300 : decByte.length];
                            System.arraycopy(decByte, 0, t, 0, t.length);
                            H5Log.i(TAG, "dec url->[" + originUrl + "] data->[" + new String(t) + "]");

                        } else {
                            t = new byte[originArrays.length > 300 ? 300 : originArrays.length];
                            System.arraycopy(originArrays, 0, t, 0, t.length);
                            H5Log.i(TAG, "dec url->[" + originUrl + "] data->[ decrypt data is return null ,will return origin data to web: " + new String(t) + " ]");

                        }
                    }
                    return buildContent(originUrl, decByte != null ? new ByteArrayInputStream(decByte) : new ByteArrayInputStream(originArrays));
                } else {
                    H5Log.d(TAG, "资源下载失败");
                    return buildContent(originUrl, (InputStream)null);
                }
            }else {
                // 平台级别的H5加载
                // 店铺页面的图标，都是 /favicon.ico 的形式，不应该通过平台方的http请求
                if (!TextUtils.isEmpty(originUrl) && isInPingTaiRule(originUrl) && !TextUtils.isEmpty(appId)
                        && !originUrl.endsWith("/favicon.ico") && !originUrl.endsWith("/favicon.png")) {
                    // 字体资源直接走浏览器
                    if (isEndWithRule(originUrl)) {
                        // Reaching this point needs an http(s) URL whose host does not contain the
                        // virtual online host (see isInPingTaiRule), a non-empty appId and a
                        // non-favicon path.
                        H5Log.d(TAG, "onlineUrl->" + originUrl+ " 字体直接走浏览器");
                        return null;
                    }
                    //调试开关
                    Boolean requestThirdRequestFromNative = false;
                    if(null != h5ResourceRequestProvider){
                        requestThirdRequestFromNative = h5ResourceRequestProvider.thirdResourceFromNativeRequest();
                    }
                    H5Log.d(TAG,"requestThirdRequestFromNative->"+requestThirdRequestFromNative);
                    //判断是否需要拦截
                    if(isGetIntercept(originUrl) || requestThirdRequestFromNative ){
                        H5Log.d(TAG, "onlineUrl->" + originUrl+ "  threadName->"+Thread.currentThread().getName());
                        byte[] originArrays = webCoreCherryService.syncGet(originUrl);
                        H5Log.d(TAG,"下载路径地址："+originUrl + " size:"+(originArrays!=null?originArrays.length:""));
                        if (originArrays!=null && originArrays.length >0) {
                            byte[] decByte =null;
                            if(containExtFolder(originUrl)){
                                H5Log.d(TAG,"开始解密路径地址："+originUrl);
                                decByte = webCoreCherryService.decryptData(originArrays, nativeAppId);
                                if(H5Log.isDebug){
                                    byte[] t = null;
                                    if (decByte != null) {
                                        t = new byte[decByte.length > 300 ? 300 : decByte.length];
                                        System.arraycopy(decByte, 0, t, 0, t.length);
                                        H5Log.i(TAG, "dec url->[" + originUrl + "] data->[" + new String(t) + "]");

                                    } else {
                                        t = new byte[originArrays.length > 300 ? 300 : originArrays.length];
                                        System.arraycopy(originArrays, 0, t, 0, t.length);
                                        H5Log.i(TAG, "dec url->[" + originUrl + "] data->[ decrypt data is return null ,will return origin data to web: " + new String(t) + " ]");

                                    }
                                }
                            }
                            byte[] result =originArrays;
                            if(null != decByte){
                                result = decByte;
                            }
                            return buildContent(originUrl, new ByteArrayInputStream(result));
                        }
                    }else{
                        H5Log.d(TAG, "onlineUrl->" + originUrl+ " 外部GET请求走浏览器");
                        return null;
                    }
                }
            }
            if(originUrl.startsWith("file://")){
                //读取本地文件内容返回给加载层
                File htmlFile = new File(originUrl.replace("file://",""));
                byte[] bytes = H5FileUtil.Companion.readByte(htmlFile);
                if(null != bytes && bytes.length > 0){
                    return buildContent(originUrl, new ByteArrayInputStream(bytes));
                }
            }
            if (!originUrl.startsWith("file://") && !originUrl.startsWith("http://") && !originUrl.startsWith("https://")) {
                H5Log.d(TAG, "skip load resource for " + originUrl);
                return null;
            } else if (originUrl.endsWith("/favicon.ico") || originUrl.endsWith("/favicon.png")) {
                H5Log.d(TAG, "favicon request intercepted");
                return buildContent("image/x-icon", "");
            }
            H5Log.d(TAG, "load response from web " + originUrl);
            if(firstReq) {
                setLocal("NO");
                firstReq = false;
            }
            return null;
        } catch (Throwable e) {
            H5Log.e(TAG, "load response from web catch exception ", e);
        }
        return null;
    }

    /**
     * The V3 strategy asks the common-resource helper and returns null when it has no data, so
     * getContent goes on with its later handlers; the other strategy always returns a response
     * here.
     */
    private WebResourceResponse processH5PatchResource(String originUrl) {

        if(originUrl.startsWith("libs://")){
            if(CherryFramework.INSTANCE.getFormatStrategy().openResourceV3()){
                byte[] data = H5CommResContentHelperV3.INSTANCE.getCommResourceBytes(nativeAppId, appId,subAppResourceId,subAppResourceVersion,originUrl,onlineSourceSecurity);
                if(data !=null){
                    return buildContent(originUrl, new ByteArrayInputStream(data));
                }
            }else{
                return getH5PatchLocalData( originUrl);
            }
        }
        return null;
    }
    //libs://web-vendors/vue@2.6.11/dist/vue.min.js
    private WebResourceResponse getH5PatchLocalData(String originUrl) {
//这里版本分包做一次选择 如果判定回到了原来的版本 使用下面的原始流程
        if (CherryFramework.INSTANCE.getFormatStrategy().openOriginalSubPackage()){
            // The original sub-package strategy goes to getH5PatchData, which downloads and caches
            // resources per URL.
            H5Log.d(TAG, "[resource] onlineUrl->" + originUrl+ "进入老版本分包模式");
            return getH5PatchData(originUrl);
        }
        //使用缓存分包流程
        String fileUrl = originUrl.replace("libs://","");
        H5Log.d(TAG, "[resource] onlineUrl->" + originUrl+ "  threadName->"+Thread.currentThread().getName());
        H5Log.d(TAG,"[resource] CRResCheck- CheckStatus->"+CRResCheck.INSTANCE.getCheckStatus().toString());
        // Starts as an empty array, so any check status other than FINISH, or a file that is
        // missing, yields an empty body.
        byte[] dec = "".getBytes();
        if(CRResCheck.INSTANCE.getCheckStatus() == ResourceStatus.FINISH){
            H5Log.d(TAG,"[resource]  current status is FINISH ,read local file");
            String absolutePath = CherryFramework.INSTANCE.getApplication().getFilesDir().getAbsolutePath()+ File.separator+"commResource"+File.separator+"commSourceFolder";
            File file = new File(absolutePath + File.separator + fileUrl);
            if(isInsideFolder(new File(absolutePath), file) && file.exists()){
                byte[] bytes = H5FileUtil.Companion.readFile2BytesByChannel(file);
                dec = webCoreCherryService.decryptData(bytes, nativeAppId);
                if(H5Log.isDebug){
                    byte[] t = null;
                    if (dec != null) {
                        t = new byte[dec.length > 300 ? 300 : dec.length];
                        System.arraycopy(dec, 0, t, 0, t.length);
                        H5Log.i(TAG, "dec url->[" + originUrl + "] data->[" + new String(t) + "]");

                    } else {
                        t = new byte[bytes.length > 300 ? 300 : bytes.length];
                        System.arraycopy(bytes, 0, t, 0, t.length);
                        H5Log.i(TAG, "dec url->[" + originUrl + "] data->[ decrypt data is return null ,will return null data to web ]");

                    }
                }
                H5Log.d(TAG, "[resource] 加载小程序分包的资源 来自本地缓存数据 fileURL : " + originUrl+"  本地路径："+file.getAbsolutePath());
            }else {
                H5Log.d(TAG, "[resource] 加载小程序分包的资源 文件不存在："+file.getAbsolutePath());
            }
        }else if(CRResCheck.INSTANCE.getCheckStatus() == ResourceStatus.ERROR){
            H5Log.e(TAG,"[resource]  current status is ERROR ");
        }
        // A null result from decryptData is served as an empty body.
        return buildContent(originUrl, new ByteArrayInputStream(dec != null ? dec : new byte[0]));
    }

    private WebResourceResponse getH5PatchData(String originUrl) {
        String fileUrl = originUrl.replace("libs://","");
        H5Log.d(TAG, "onlineUrl->" + originUrl+ "  threadName->"+Thread.currentThread().getName());
        String h5PatchBaseUrl = CherryFramework.INSTANCE.getFormatStrategy().h5PatchResourcesUrl();
        String temp = h5PatchBaseUrl.endsWith("/") ?h5PatchBaseUrl.substring(0,h5PatchBaseUrl.length()-1):h5PatchBaseUrl;
        String onlineUrl = temp + "/" + fileUrl;
        H5Log.d(TAG, "加载小程序分包的资源 fileURL : " + onlineUrl);
        // Downloaded files are cached under filesDir/h5patchCache with the same relative path.
        String absolutePath = CherryFramework.INSTANCE.getApplication().getFilesDir().getAbsolutePath()+"/h5patchCache";
        File file = new File(absolutePath + "/" + fileUrl);
        // A path that resolves outside the cache directory gets an empty response and is never
        // fetched.
        if(!isInsideFolder(new File(absolutePath), file)){
            H5Log.e(TAG, "加载小程序分包的资源 路径不在缓存目录内：" + fileUrl);
            return buildContent(onlineUrl, new ByteArrayInputStream(new byte[0]));
        }
        if(file.exists()){
            byte[] bytes = H5FileUtil.Companion.readFile2BytesByChannel(file);
            H5Log.d(TAG, "加载小程序分包的资源 来自本地缓存数据 fileURL : " + onlineUrl+"  本地路径："+file.getAbsolutePath());
            // On rooted devices, a cached file is served only if its MD5 equals the hash saved
            // under the online URL when the file was written. On a mismatch the file and the hash
            // are deleted and the code goes on to download. On other devices the cache is served
            // without the check.
            boolean rooted = CRDevice.INSTANCE.deviceRoot();
            if(rooted){
                //校验是否被篡改
                String fileHashValue = CRSecurity.INSTANCE.md5(bytes);
                String cacheHashValue = CRDbUtil.INSTANCE.getKvData(onlineUrl,CacheLevel.ALL);
                boolean isOriginalFile = fileHashValue.equals(cacheHashValue);
                H5Log.d(TAG, "加载小程序分包的资源 fileHashValue : " + fileHashValue+"  cacheHashValue："+cacheHashValue);
                H5Log.d(TAG, "加载小程序分包的资源 Root手机校验防篡改 fileURL : " + onlineUrl+"  isOriginalFile："+isOriginalFile);

                if(isOriginalFile){
                    return buildContent(onlineUrl, new ByteArrayInputStream(bytes));
                }else {
                    //删除异常文件
                    file.delete();
                    CRDbUtil.INSTANCE.removeKvData(onlineUrl, CacheLevel.ALL);
                    H5Log.d(TAG, "加载小程序分包的资源 来自本地缓存数据 fileURL : " + onlineUrl+"  本地路径："+file.getAbsolutePath());
                }
            }
            if(!rooted){
                return buildContent(onlineUrl, new ByteArrayInputStream(bytes));
            }
        }
        // checkPatchContent rejects empty and JSON-looking bodies, so those are not cached, but
        // the downloaded bytes are still returned to the page.
        byte[] originArrays = webCoreCherryService.syncGet(onlineUrl);
        boolean checkPatchContent = checkPatchContent(originArrays);
        H5Log.d(TAG, "加载小程序分包的资源 来自网络数据 checkPatchContent : " + checkPatchContent);
        if(checkPatchContent){
            H5Log.d(TAG, "加载小程序分包的资源 来自网络数据 fileURL : " + onlineUrl+"  本地路径："+file.getAbsolutePath());
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            // After a successful write, the MD5 is stored under the online URL for the
            // rooted-device check; after a failed write the partial file is deleted.
            boolean writeSuccess = H5FileUtil.Companion.writeFileFromBytesByChannel(file, originArrays, true);
            if(writeSuccess){
                String fileHashValue = CRSecurity.INSTANCE.md5(originArrays);
                H5Log.d(TAG, "加载小程序分包的资源 文件写入成功 fileHashValue："+fileHashValue);
                CRDbUtil.INSTANCE.saveKvData(onlineUrl, fileHashValue, CacheLevel.ALL);
            }else {
                H5Log.d(TAG, "加载小程序分包的资源 文件写入失败删除文件 本地路径："+file.getAbsolutePath());
                file.delete();
            }
        }
        if(WebCore.INSTANCE.getDEBUG()){
            H5Log.d(TAG, onlineUrl+"加载小程序分包的资源 >>> length:"+(originArrays != null ? originArrays.length : 0)+"  ");
        }
        return buildContent(onlineUrl, new ByteArrayInputStream(originArrays != null ? originArrays : new byte[0]));
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The separator suffix means "/a/cacheX" does
     * not count as inside "/a/cache" and the base itself does not count as inside. An IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Bodies under 200 bytes are rejected if they parse as a JSON object; longer ones only if they
     * start with '{' and end with '}', with no trimming. Example: a 40-byte {"code":404} body
     * returns false.
     */
    private boolean checkPatchContent(byte[] originArrays) {
        if(null == originArrays || originArrays.length == 0){
            return false;
        }
        if(originArrays.length <200){
            return !isJSONObject(new String(originArrays));
        }
        String fileContent = new String(originArrays);
        return !(fileContent.startsWith("{") && fileContent.endsWith("}"));
    }

    /**
     * True only when the text parses as a JSON object; null, empty and invalid text give false.
     */
    private boolean isJSONObject(String pData) {
        if(null == pData || pData.length() == 0){
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(pData);
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

    private Boolean isInRule(String onLineAppUrl, String originUrl) {
        H5Log.d(TAG, "originUrl->["+originUrl+"] onLineBaseUrl->["+onLineAppUrl+"]");
        if(originUrl.startsWith(onLineAppUrl)){
            return true;
        }
        URI uri = URI.create(onLineAppUrl);
        String authority = uri.getScheme()+"://"+ uri.getAuthority();
        H5Log.d(TAG,"authority->"+authority);
        if(originUrl.startsWith(authority)){
            //排除掉域名信息
            String newUrl = originUrl.replace(authority, "");
            if(containExtFolder(newUrl)){
                return true;
            }
        }
        return false;
    }

    //判断新url是否包含扩展目录集合
    private Boolean containExtFolder(String originUrl) {
        // Takes the URI path, drops one leading slash and compares the text before the next slash
        // with extFolder, so a single-segment path such as "/a.js" never matches.
        if(null == extFolder  || TextUtils.isEmpty(originUrl)){
            return false;
        }
        URI uri = URI.create(originUrl);
        String path = uri.getPath();
        H5Log.d(TAG,"path->"+path);
        if(path.startsWith("/")){
            path = path.replaceFirst("/", "");
        }
        int sepIdx = path.indexOf("/");
        if(sepIdx != -1){
            String substring = path.substring(0, sepIdx);
            return extFolder.contains(substring);
        }
        return false;
    }

    /**
     * No page is passed, so the access check in the main overload receives a null page.
     */
    @Override
    public WebResourceResponse getContent(String originUrl) {
        return getContent(originUrl, null, true);
    }

    @Override
    public WebResourceResponse getContent(String originUrl, boolean fallback) {
        return getContent(originUrl, null, fallback);
    }

    /**
     * Runs the lookup on the IO executor and calls the listener on that thread; with a null
     * listener nothing is fetched.
     */
    @Override
    public void getContent(final String url, final ResponseListen onGetResponse) {
        //子线程获取请求内容
        H5Utils.Companion.getExecutor(H5ThreadType.Companion.getIO()).execute(new Runnable() {
            public void run() {
                if (onGetResponse != null) {
                    onGetResponse.onGetResponse(getContent(url));
                }
            }
        });
    }


    /**
     * Copies the stream in 2048-byte chunks; a null stream or a read error gives null.
     */
    public byte[] inputToByte(InputStream inStream) {

        if (inStream == null) {
            return null;
        }
        try {
            byte[] in2b = null;
            byte[] buf = new byte[2048];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            for (int n;(n = inStream.read(buf)) != -1;) {
                byteArrayOutputStream.write(buf, 0, n);
            }
            in2b = byteArrayOutputStream.toByteArray();
            return in2b;

        }catch (Exception e){
            H5Log.e(TAG,e);
        }
        return null;

    }

    @Override
    public void setEnableFallbackUrl(boolean enableFallbackUrl) {
        return;
    }

    /**
     * After this, buildContent no longer records error text on the page.
     */
    @Override
    public void releaseContent() {
        H5Log.d(TAG, "releaseContent");
        h5Page = null;
    }

    @Override
    public void mapContent(String key, String content) {
        contentMap.put(key, content);
    }

    /**
     * Wraps a raw Android resource as a UTF-8 text/html response.
     */
    private WebResourceResponse buildContent(int resId) {
        InputStream is = H5Environment.Companion.getResources().openRawResource(resId);

        return new WebResourceResponse("text/html", "UTF-8", is);
    }

    /**
     * Null content becomes an empty body encoded as UTF-8; getContent uses this with an empty body
     * for favicon requests.
     */
    private WebResourceResponse buildContent(String type, String content) {
        content = (content == null) ? "" : content;

        byte[] bytes = null;
        try {
            bytes = content.getBytes("utf-8");
        } catch (Exception e) {
            H5Log.e(TAG, "failed to get byte array", e);
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        return new WebResourceResponse(type, "UTF-8", bis);
    }

    /**
     * @param url    url
     * @param stream 流
     * @return WebResourceResponse
     */
    private WebResourceResponse buildContent(String url, InputStream stream) {
        String mimeType = null;
        if (!TextUtils.isEmpty(url)) {
            String path = H5UrlHelper.getPath(url);
            if (TextUtils.isEmpty(path)) {
                path = url;
            }

            mimeType = H5FileUtil.Companion.getMimeType(path);
            H5Log.d(TAG, "H5MediaSourceHelper getMimeType url:" + url + " mimeType:" + mimeType);
            if (TextUtils.isEmpty(mimeType) && (url.startsWith("media://userAvatar/") || url.toLowerCase().endsWith(".png")
                    || url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".jpeg"))) {
                mimeType = "image/png";
            }
            H5Log.d(TAG, "H5MediaSourceHelper url:" + url + " mimeType:" + mimeType);
        }
        // The first response built here marks the page as locally served.
        if (firstReq) {
            setLocal("YES");
            setFirstReq(false);
        }
        if (mimeType == null && !TextUtils.isEmpty(url)) {
            try {
                String authority = URI.create(url).getAuthority();

                String h5VirtualOnlineHost = CRH5ResCheck.INSTANCE.getH5VirtualOnlineHost(appId);
                H5Log.i(TAG,"buildContent authority:"+ authority);
                H5Log.i(TAG,"buildContent h5VirtualOnlineHost:"+ h5VirtualOnlineHost);

                boolean residentHost = authority.contains(h5VirtualOnlineHost);
                boolean offLineBaseUrl = webCoreCherryService != null && webCoreCherryService.getOnLineBaseUrl().contains(authority);
                if (!residentHost && !offLineBaseUrl) {
                    return null;
                }
            } catch (Exception ignore) {
                // 解析失败时按原流程继续
            }
        }
        // The HTML check is skipped only when the provider exists and forceCheckHtmlFormat()
        // returns FALSE; a missing provider or a null value means the check runs.
        if(url.endsWith(".html") || url.endsWith(".htm")){
            if(mH5WebConfigProvider != null && mH5WebConfigProvider.forceCheckHtmlFormat() != null && !mH5WebConfigProvider.forceCheckHtmlFormat()){
                return new WebResourceResponse(mimeType, "UTF-8", stream);
            }else {
                H5Log.i(TAG, "需要校验HTML");
                // Reading the body consumes the stream, so it is wrapped again in a new stream
                // before any return.
                ByteArrayOutputStream byteArrayOutputStream = input2OutputStream(stream);
                byte[] htmlData = byteArrayOutputStream != null ? byteArrayOutputStream.toByteArray() : new byte[0];
                stream = new ByteArrayInputStream(htmlData);
                String htmlDataStr = new String(htmlData);
                H5Log.i(TAG, "htmlDataStr:" + htmlDataStr);
                // 如果不是html 返回自定义页面
                if(!htmlDataStr.contains("<html")){
                    if (h5Page != null && h5Page.getPageData()!= null){
                        h5Page.getPageData().setmErrorText(errorCode+"");
                    }
                    String errorHtml = "<html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width,initial-scale=1,user-scalable=0\"></head><body><h4 style=\"text-align:center;\">" + errorCode + "</h4></body></html>";
                    byte[] errorHtmlBytes = errorHtml.getBytes();
                    ByteArrayInputStream bis = new ByteArrayInputStream(errorHtmlBytes);
                    return new WebResourceResponse("text/html","utf-8",bis);
                }
            }
        }
        return new WebResourceResponse(mimeType, "UTF-8", stream);
    }

    /**
     * Copies the stream in 8192-byte chunks and always closes the input; a null input or an
     * IOException gives null.
     */
    public static ByteArrayOutputStream input2OutputStream(final InputStream is) {
        if (is == null) return null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int len;
            while ((len = is.read(b, 0, b.length)) != -1) {
                os.write(b, 0, len);
            }
            return os;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only strings starting with "http" can match; the result is true when the host does not
     * contain the app's virtual online host.
     */
    private Boolean isInPingTaiRule(String originUrl) {
        Boolean flag = false;
        if (originUrl == null) return false;
        if (originUrl.startsWith("http")) {
            URI uri = URI.create(originUrl);
            String authority = uri.getAuthority();

            String h5VirtualOnlineHost = CRH5ResCheck.INSTANCE.getH5VirtualOnlineHost(appId);
            H5Log.i(TAG,"isInPingTaiRule authority:"+ authority);
            H5Log.i(TAG,"isInPingTaiRule h5VirtualOnlineHost:"+ h5VirtualOnlineHost);

            flag = !authority.contains(h5VirtualOnlineHost);
        }
        return flag;
    }

    /**
     * 根据远程请求地址判断是否拦截
     */
    private Boolean isGetIntercept(String originUrl) {
        // Uses a substring match, not a prefix match, so the base URL may appear anywhere in the
        // request URL.
        String onLineAppUrl = webCoreCherryService.getOnLineBaseUrl();
        if (!TextUtils.isEmpty(onLineAppUrl) &&originUrl.contains(onLineAppUrl)
        ) {
            return true;
        }
        return false;
    }

    public String getNativeAppId() {
        return nativeAppId;
    }

    /**
     * 判断是否为字体资源，字体资源直接走浏览器
     */
    private Boolean isEndWithRule(String originUrl) {
        // The suffix match is case-sensitive and has no query handling, so "a.ttf?v=1" does not
        // match.
        if (originUrl.endsWith("ttf")  || originUrl.endsWith("woff2")  || originUrl.endsWith("woff")) {
            return true;
        }
        return false;
    }

    /**
     * Also clears firstReq, so a later first-request check does not overwrite this value.
     */
    public void setLocal(String isLocal) {
        this.isLocal = isLocal;
        firstReq = false;
    }

    public String getLocal() {
        return isLocal;
    }

    public void setFirstReq(boolean firstReq) {
        this.firstReq = firstReq;
    }
}
