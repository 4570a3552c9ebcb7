/*
 * Turns a JSON request from a web page into an HTTP call and answers through the callback with
 * either the response text or a JSON error. handler reads each field with a default, builds a URL
 * from url or from sc, md and ac, and resolves it with getRequestURL. It then picks one of three
 * paths: an SM4-encrypted asynchronous POST, a blocking GET run on an IO thread, or a plain OkHttp
 * call for external addresses. Each path shows a loading dialog before the call and hides it
 * after, and getRequestHeaders turns header or query JSON into string maps for all of them. Each
 * path ends by calling the callback with the response or an error object.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.api.outer.CRSecurity;
import com.brarator.asp.cherry.api.outer.CRUtil;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5SubAppRequestAuthProvider;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;
import com.dranolia.mobile.lib.jsbridge.JsBridgeFramework;
import com.dranolia.appstore.utils.JsonUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：h5 正常请求数据接口
 **/
public class RequestBridgeHandler extends BaseBridgeHandler {

    /**
     * requestSource value that selects the encrypted business paths; any other value, including an
     * empty one, goes to requestExternalData.
     */
    private String REQUEST_TYPE_INTERNET = "internetRequest";// 支持加密，访问可交互的接口
    private String REQUEST_TYPE_EXTERNAL = "externalRequest";// 支持外链
    /**
     * Compared ignoring case, so "post" and "Post" also pick the encrypted POST path.
     */
    private String POST                  = "POST";
    /**
     * Compared with equals in requestExternalData, so only the exact upper-case "GET" sends a GET
     * there; any other method, including "get", is sent as a POST.
     */
    private String GET                   = "GET";
    /**
     * Relative prefix for URLs built from sc, md and ac when the page sends no url; getRequestURL
     * later puts the framework base URL in front of it.
     */
    private String URL_BUSINESS_LOGIN    = "inf/api/appInterface/security/authc/";
    private String TAG                   = "RequestBridgeHandler";

    /**
     * Absent keys get defaults through has checks, so only malformed data reaches the
     * JSONException handler at the end, which replies with status -1 and errorInfo.
     */
    @Override
    public void handler(Context context, IWebView view, String data, CallBackFunction callBackFunction) {
        CRLog.i("bqt", "【JS调用网络参数】" + data);
        String requestSource;//internetRequest / externalRequest
        String url;
        String method;
        String decryptResult;
        String headers;
        String params;
        boolean isShowDebugDialog = false;//是否显示调试弹窗
        boolean isShowLoading     = true;
        boolean isShowCancelButton = false;
        String ac                  = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("requestSource")) {
                requestSource = jsonObject.getString("requestSource");
            } else {
                requestSource = "";
            }
            // When requestSource is empty, the key requstSource is read as a second source, so a
            // page sending either key selects the same path.
            if (TextUtils.isEmpty(requestSource)) {
                if (jsonObject.has("requstSource")) {
                    requestSource = jsonObject.getString("requstSource");
                } else {
                    requestSource = "";
                }
            }
            if (jsonObject.has("url")) {
                url = jsonObject.getString("url");
            } else {
                url = "";
            }
            if (jsonObject.has("type")) {
                method = jsonObject.optString("type");
            } else {
                method = "";
            }
            if (jsonObject.has("decryptResult")) {
                decryptResult = jsonObject.optString("decryptResult");
            } else {
                // The default "0" makes the GET path return the raw response as Base64 instead of
                // decrypting it.
                decryptResult = "0";
            }
            if (jsonObject.has("headers")) {
                headers = jsonObject.optString("headers");
            } else {
                headers = "";
            }
            if (jsonObject.has("params")) {
                params = jsonObject.optString("params");
            } else {
                params = "";
            }
            // An empty or absent params becomes "{}", so the custom-parameter merge can parse it
            // and the GET path gets an empty query map.
            if (TextUtils.isEmpty(params)) {
                params = "{}";
            }
            String md;
            if (jsonObject.has("md")) {
                md = jsonObject.getString("md");
            } else {
                md = "";
            }
            String sc;
            if (jsonObject.has("sc")) {
                sc = jsonObject.getString("sc");
            } else {
                sc = "";
            }
            if (jsonObject.has("ac")) {
                ac = jsonObject.getString("ac");
            }
            //是否显示取消按钮(0：可取消 ；1：不可取消)
            String loadingCancel = jsonObject.optString("loadingCancel", "0");
            // loadingCancel defaults to "0", so the cancel button is shown unless the page sends
            // another value such as "1".
            if ("0".equals(loadingCancel)) {
                isShowCancelButton = true;
            }
            // Only the exact string "1" turns the debug flag on; a missing key or any other value
            // leaves it off.
            if (jsonObject.has("showDialog") && "1".equals(jsonObject.getString("showDialog"))) {
                isShowDebugDialog = true;
            } else {
                isShowDebugDialog = false;
            }
            // Only "0" hides the loading dialog; a missing key or any other value keeps it.
            if (jsonObject.has("showLoading") && "0".equals(jsonObject.getString("showLoading"))) {
                isShowLoading = false;
            } else {
                isShowLoading = true;
            }
            // Without a url, both sc and md are required and ac is optional. For example, sc "s1",
            // md "m1" and an empty ac give "inf/api/appInterface/security/authc/sc_s1/md_m1".
            if (TextUtils.isEmpty(url)) {
                // Replies with status -1 and returns before any dialog or request starts, so
                // nothing has to be cleaned up.
                if (TextUtils.isEmpty(md) || TextUtils.isEmpty(sc)) {
                    CRLog.d(TAG, "请检查参数是否传递正确");
                    JSONObject resultObject = new JSONObject();
                    JsonUtil.jsonPutString(resultObject, "status", "-1");
                    JsonUtil.jsonPutString(resultObject, "errorInfo", "请检查参数是否传递正确");
                    callBackFunction.onCallBack(resultObject.toString());
                    return;
                }
                url = URL_BUSINESS_LOGIN + "sc_" + sc + "/md_" + md;
                if (!TextUtils.isEmpty(ac)) {
                    url = url + "/ac_" + ac;
                }
            }
            CRLog.d(TAG, "url->" + url);
            // view.getAppId() is what getRequestURL may append as "/ac_" plus that id when the URL
            // has no ac yet.
            String requestURL = getRequestURL(url, view.getAppId());
            CRLog.d(TAG, "requestURL->" + requestURL);
            if (REQUEST_TYPE_INTERNET.equals(requestSource)) {
                // An empty type also counts as POST on the internal path; any other non-POST value
                // takes the GET path.
                if (TextUtils.isEmpty(method) || (!TextUtils.isEmpty(method) && POST.equalsIgnoreCase(method))) {
                    postTypeRequestData(context, requestURL, params, headers, isShowDebugDialog, isShowLoading, isShowCancelButton,
                            callBackFunction);
                } else {
                    getTypeRequestData(context, requestURL, params, headers, decryptResult, isShowDebugDialog, isShowLoading,
                            isShowCancelButton, callBackFunction);
                }
            } else {
                // External requests ignore decryptResult, showDialog and showLoading. Only the
                // cancel-button flag reaches them.
                requestExternalData(context, requestURL, method, params, headers, isShowCancelButton, callBackFunction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject resultObject = new JSONObject();
            JsonUtil.jsonPutString(resultObject, "status", "-1");
            JsonUtil.jsonPutString(resultObject, "errorInfo", "请检查参数是否传递正确");
            callBackFunction.onCallBack(resultObject.toString());
        }
    }

    /**
     * The same startTime value is given to showLoadingDialog and hideLoadingDialog, so each hide
     * matches its own show. The body is sent through CRNetwork with SM4 encryption and the header
     * map. A success forwards the result string unchanged. Any error becomes a JSON reply with
     * status -1 and errorInfo.
     */
    private void postTypeRequestData(Context context, String requestURL, String params, String headers, boolean isShowDebugDialog,
                                     boolean isShowLoading, boolean isShowCancelButton, CallBackFunction callBackFunction) {
        Map<String, String> headerParams = getRequestHeaders(headers);
        long                startTime    = System.currentTimeMillis();
        if (isShowLoading) {
            showLoadingDialog(context, startTime, isShowCancelButton, "加载中");
        }
        HashMap<String, String> customParamMap = JsBridgeFramework.INSTANCE.getCustomParams();
        //附加自定义参数
        if (customParamMap != null && !customParamMap.isEmpty()) {
            CRLog.d(TAG, "请求参数old->" + params);
            try {
                JSONObject jsonObject = new JSONObject(params);
                for (Map.Entry<String, String> entry : customParamMap.entrySet()) {
                    // Only keys the page did not send are added, so page values win. For example,
                    // params {"a":1} with custom a=2 and b=3 becomes {"a":1,"b":"3"}, and the
                    // custom values stay strings.
                    if (!jsonObject.has(entry.getKey())) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
                params = jsonObject.toString();
                CRLog.d(TAG, "请求参数new->" + params);
            } catch (JSONException e) {
                // If params is not a JSON object, parsing fails here and the original params text
                // is posted without the custom parameters.
                e.printStackTrace();
            }
        }
        Flowable<String> result = CRNetwork.INSTANCE.asyncPost(requestURL, params, EncryptType.SM4, headerParams);
        result.subscribe(result1 -> {
            if (isShowLoading) {
                hideLoadingDialog(startTime);
            }
            callBackFunction.onCallBack(result1);
        }, throwable -> {
            if (isShowLoading) {
                hideLoadingDialog(startTime);
            }
            JSONObject resultObject = new JSONObject();
            resultObject.put("status", "-1");
            resultObject.put("errorInfo", "请求异常，请稍后重试");
            callBackFunction.onCallBack(resultObject.toString());
        });
    }

    private void getTypeRequestData(Context context, String requestURL, String params, String headers, String decryptResult,
                                    boolean isShowDebugDialog, boolean isShowLoading, boolean isShowCancelButton,
                                    CallBackFunction callBackFunction) {
        Map<String, String> headerParams = getRequestHeaders(headers);
        long                startTime    = System.currentTimeMillis();
        if (isShowLoading) {
            showLoadingDialog(context, startTime, isShowCancelButton, "加载中");
        }
        // observeOn(Schedulers.io()) moves the flatMap, and so the blocking syncGet, off the
        // caller's thread. The second observeOn delivers the result, hides the dialog and calls
        // back on the Android main thread.
        Flowable<String> result = Flowable.just("").observeOn(Schedulers.io()).flatMap(s -> {
            // params is flattened by getRequestHeaders into the query map for the GET, and the
            // header JSON is sent as request headers.
            byte[] responseBody = CRNetwork.INSTANCE.syncGet(requestURL, getRequestHeaders(params), headerParams);
            String json               = "";
            // "1" treats the bytes as text and decrypts them with decryptBusinessData. Any other
            // value, including the default "0", returns the bytes as Base64, so binary content can
            // pass as a string.
            if (decryptResult.equals("1")) {
                String responseStr = new String(responseBody);
                json = CRUtil.Companion.decryptBusinessData(responseStr);
            } else {
                json = CRSecurity.INSTANCE.bytesToBase64(responseBody);
            }
            return Flowable.just(json);
        }).observeOn(AndroidSchedulers.mainThread());

        result.subscribe(s -> {
            if (isShowLoading) {
                hideLoadingDialog(startTime);
            }
            callBackFunction.onCallBack(s);
        }, throwable -> {
            if (isShowLoading) {
                hideLoadingDialog(startTime);
            }
            throwable.getLocalizedMessage();
            JSONObject resultObject = new JSONObject();
            resultObject.put("status", "-1");
            resultObject.put("errorInfo", "请求异常，请稍后重试");
            callBackFunction.onCallBack(resultObject.toString());
        });
    }

    /**
     * An empty or null text gives an empty map. Values come from optString, so a number 5 becomes
     * "5" and a nested object becomes its JSON text. The map is used both for header JSON and, in
     * the GET path, for query parameters.
     */
    public static Map<String, String> getRequestHeaders(String headers) {
        Map<String, String> headersMap = new HashMap<>();
        if (!TextUtils.isEmpty(headers)) {
            JSONObject headersObj = JsonUtil.createJsonObj(headers);
            Iterator<String> ite  = headersObj.keys();
            while (ite.hasNext()) {
                String key   = ite.next();
                String value = headersObj.optString(key);
                headersMap.put(key, value);
            }
        }
        return headersMap;
    }

    /**
     * A url starting with "http" is kept as is. Otherwise one leading slash is dropped and the
     * framework base URL is put in front, joined with File.separator, which is "/" on Android,
     * when the base lacks a trailing slash. For example, base "B" or "B/" with "/inf/x" both give
     * "B/inf/x".
     */
    private String getRequestURL(String url, String appVersionId) {
        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = url.replaceFirst("/", "");
            }
            String baseUrl = CherryFramework.INSTANCE.getFormatStrategy().baseUrl();
            if (baseUrl.endsWith("/")) {
                url = baseUrl + url;
            } else {
                url = baseUrl + File.separator + url;
            }
        }

        //添加版本Id
        H5SubAppRequestAuthProvider requestAuthProvider = (H5SubAppRequestAuthProvider) WebCore.INSTANCE.getProvider(H5SubAppRequestAuthProvider.class.getName());
        // A null auth status counts as off. The suffix is added only when the app id is not empty
        // and the url is a security interface URL that carries sc and md but no ac yet, so an ac
        // from the page is never replaced. For example, ".../sc_s1/md_m1" with app id "7" becomes
        // ".../sc_s1/md_m1/ac_7".
        if (requestAuthProvider != null && requestAuthProvider.getRequestAuthStatus() != null && requestAuthProvider.getRequestAuthStatus()) {
            if (!TextUtils.isEmpty(appVersionId) && url.contains("inf/api/appInterface/security")
                    && url.contains("/sc_") && url.contains("/md_") && !url.contains("/ac_")) {
                url = url + "/ac_" + appVersionId;
            }
        }
        return url;
    }

    /**
     * This path always shows the loading dialog, because no showLoading flag is passed in, and
     * each call builds its own OkHttpClient with LoggingInterceptor. OkHttp runs Callback methods
     * on its own background thread, so hideLoadingDialog and the page callback are called from
     * there. Errors on this path use status "fail" rather than "-1".
     */
    private void requestExternalData(Context context, String requestURL, String method, String params, String headers,
                                     boolean isShowCancelButton, CallBackFunction callBackFunction) {
        final long startTime = System.currentTimeMillis();
        showLoadingDialog(context, startTime, isShowCancelButton, "加载中");
        Map<String, String>     headerParams = getRequestHeaders(headers);
        final Request.Builder       builder      = new Request.Builder().url(requestURL);
        // addHeader appends rather than replaces, so a header the builder already holds would be
        // sent twice.
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        if (GET.equals(method)) {
            Request request = builder.get().build();
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new LoggingInterceptor())
                    .build();
            Call mcall = httpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hideLoadingDialog(startTime);
                    JSONObject result = new JSONObject();
                    JsonUtil.jsonPutString(result, "status", "fail");
                    JsonUtil.jsonPutString(result, "errorInfo", "请求异常，请稍后重试");
                    callBackFunction.onCallBack(result.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    hideLoadingDialog(startTime);
                    ResponseBody responseBody = response.body();
                    // The HTTP status code is not checked, so an error page body is handed to the
                    // page like a normal response. Only a null body or a failed read produce the
                    // "fail" reply.
                    if (null != responseBody) {
                        String bodyJsonStr = "";
                        try {
                            // string() reads and closes the body, and a body can be read only
                            // once. That is why LoggingInterceptor peeks instead of reading.
                            bodyJsonStr = responseBody.string();
                        } catch (Exception e) {
                            e.printStackTrace();
                            JSONObject result = new JSONObject();
                            JsonUtil.jsonPutString(result, "status", "fail");
                            JsonUtil.jsonPutString(result, "errorInfo", "请求异常，请稍后重试");
                            callBackFunction.onCallBack(result.toString());
                            return;
                        }
                        callBackFunction.onCallBack(bodyJsonStr);
                    } else {
                        JSONObject result = new JSONObject();
                        JsonUtil.jsonPutString(result, "status", "fail");
                        JsonUtil.jsonPutString(result, "errorInfo", "请求异常，请稍后重试");
                        callBackFunction.onCallBack(result.toString());
                    }
                }
            });
        } else {
            // The body is always sent as UTF-8 JSON text. An absent params therefore arrives as
            // "{}".
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    params);
            Request request = builder.post(body).build();
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new LoggingInterceptor())
                    .build();
            Call mcall = httpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hideLoadingDialog(startTime);
                    JSONObject result = new JSONObject();
                    JsonUtil.jsonPutString(result, "status", "fail");
                    JsonUtil.jsonPutString(result, "errorInfo", "请求异常，请稍后重试");
                    callBackFunction.onCallBack(result.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    hideLoadingDialog(startTime);
                    ResponseBody responseBody = response.body();
                    if (null != responseBody) {
                        String bodyJsonStr = "";
                        try {
                            bodyJsonStr = responseBody.string();
                        } catch (Exception e) {
                            e.printStackTrace();
                            JSONObject result = new JSONObject();
                            JsonUtil.jsonPutString(result, "status", "fail");
                            JsonUtil.jsonPutString(result, "errorInfo", "请求异常，请稍后重试");
                            callBackFunction.onCallBack(result.toString());
                            return;
                        }
                        callBackFunction.onCallBack(bodyJsonStr);
                    } else {
                        JSONObject result = new JSONObject();
                        JsonUtil.jsonPutString(result, "status", "fail");
                        JsonUtil.jsonPutString(result, "errorInfo", "请求异常，请稍后重试");
                        callBackFunction.onCallBack(result.toString());
                    }
                }
            });
        }
    }

    //日志打印拦截器
    public class LoggingInterceptor implements Interceptor {
        /**
         * Logs the request URL, connection and headers, then the response URL, up to 1 MiB of
         * body, the elapsed time in milliseconds and the headers. For example, 2,500,000 ns is
         * logged as "2.5ms". For an interceptor added with addInterceptor, chain.connection() is
         * null, so the connection part logs null.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request   = chain.request();
            long    startTime = System.nanoTime();
            CRLog.i("dt", String.format("发送请求 %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));
            Response      response = chain.proceed(request);
            long          endTime  = System.nanoTime();
            // peekBody copies at most 1024 * 1024 bytes without consuming the response, so the
            // callback can still read the full body. Larger bodies are logged cut off at that
            // size.
            ResponseBody  peekBody = response.peekBody(1024 * 1024); // 1M
            CRLog.i("dt", String.format("接收响应: [%s] %n返回json:【%s】 %.1fms%n%s",
                    response.request().url(),
                    peekBody.string(),
                    (endTime - startTime) / 1e6,
                    response.headers()));
            return response;
        }
    }
}
