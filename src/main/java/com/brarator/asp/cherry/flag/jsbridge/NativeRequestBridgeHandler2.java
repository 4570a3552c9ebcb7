/*
 * Carries out network requests for JavaScript through the bridge and returns each result to the
 * page through the given callback. handler parses the JSON argument and builds the URL, either
 * from url or from the sc/md/ac fields, then resolves it against the framework base URL. It then
 * sends "internetRequest" calls through CRNetwork as SM4-encrypted POSTs or as GETs, and sends
 * every other call through a plain OkHttp client. Each request shows a loading dialog and hides it
 * under the same millisecond timestamp key. Failures are reported as small JSON objects carrying a
 * status and an errorInfo, never as exceptions.
 */
package com.brarator.asp.cherry.flag.jsbridge;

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
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler;
import com.dranolia.appstore.utils.JsonUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every exit path, whether an error, a parse failure or a network result, ends in exactly one
 * function.onCallBack call.
 */
public class NativeRequestBridgeHandler2 extends BaseBridgeHandler {
    @Override
    public void handler(final Context context, IWebView iWebView, String data, final CallBackFunction function) {
        // Logs the raw JSON sent by the page.
        CRLog.i("bqt", "【JS调用网络参数】" + data + "");

        JSONObject jsonObj;
        String url;
        String decryptResult;
        String type;
        String headers;
        String params;
        Boolean cancelable;
        Boolean showLoading;// 是否显示loading
        Boolean showDialog;// 是否显示Dialog
        // Any JSONException while reading the argument is answered with status -1 instead of a
        // request.
        try {
            jsonObj = new JSONObject(data);
            // 请求来源：internetRequest为内网请求，其余为外部请求
            String requestSource = jsonObj.has("requestSource") ? jsonObj.getString("requestSource") : "";
            // Falls back to the key spelled "requstSource" when "requestSource" is missing or
            // empty.
            if (TextUtils.isEmpty(requestSource)) {
                requestSource = jsonObj.has("requstSource") ? jsonObj.getString("requstSource") : "";
            }
            url = jsonObj.has("url") ? jsonObj.getString("url") : "";
            type = jsonObj.has("type") ? jsonObj.optString("type") : "";
            // Defaults to "0"; only the GET path of internal requests reads this, and only "1"
            // turns on decryption.
            decryptResult = jsonObj.has("decryptResult") ? jsonObj.optString("decryptResult") : "0";
            headers = jsonObj.has("headers") ? jsonObj.optString("headers") : "";
            params = jsonObj.has("params") ? jsonObj.optString("params") : "";
            // An empty params value becomes "{}" so that the POST path can always parse it as a
            // JSON object.
            if (TextUtils.isEmpty(params)) {
                params = "{}";
            }
            String md = jsonObj.has("md") ? jsonObj.getString("md") : "";
            String sc = jsonObj.has("sc") ? jsonObj.getString("sc") : "";
            String ac = jsonObj.has("ac") ? jsonObj.getString("ac") : "";
            // The dialog is cancelable when loadingCancel is missing or "0"; any other value makes
            // it non-cancelable.
            cancelable = "0".equals(jsonObj.optString("loadingCancel", "0")); // loadingCancel为0时加载条可取消

            // 是否显示Dialog
            showDialog = false;
            // True only for the exact string "1"; a missing key or any other value gives false.
            if (jsonObj.has("showDialog")) {
                String show = jsonObj.getString("showDialog");
                if ("1".equals(show)) {
                    showDialog = true;
                } else {
                    showDialog = false;
                }
            }
            // 是否显示加载条
            showLoading = true;
            // Loading defaults to on, and only the exact string "0" turns it off. This flag
            // reaches the internal paths only.
            if (jsonObj.has("showLoading")) {
                String show = jsonObj.getString("showLoading");
                if ("0".equals(show)) {
                    showLoading = false;
                } else {
                    showLoading = true;
                }
            }
            //兼容处理所有支持的请求类型
            if (TextUtils.isEmpty(url)) {
                // Builds a relative security URL. For example, sc "A", md "B" and ac "C" give
                // "inf/api/appInterface/security/authc/sc_A/md_B/ac_C", which getRequestURL then
                // resolves against the base URL.
                if (!TextUtils.isEmpty(md) && !TextUtils.isEmpty(sc)) {
                    url = URL_BUSINESS_LOGIN + "sc_" + sc + "/" + "md_" + md;
                    if (!TextUtils.isEmpty(ac)) {
                        url += "/ac_" + ac;
                    }
                } else {
                    // With neither a url nor both sc and md there is nothing to call, so status -1
                    // goes back and no request is made.
                    CRLog.d(TAG, "请检查参数是否传递正确");
                    JSONObject errObj = new JSONObject();
                    JsonUtil.jsonPutString(errObj, "status", "-1");
                    JsonUtil.jsonPutString(errObj, "errorInfo", "请检查参数是否传递正确");
                    function.onCallBack(errObj.toString());
                    return;
                }
            }
            CRLog.d(TAG, "url->" + url);
            // Resolves the URL to an absolute address and may append the app id (see
            // getRequestURL).
            final String requestURL = getRequestURL(url, iWebView.getAppId());
            CRLog.d(TAG, "requestURL->" + requestURL);
            // For internal calls, a non-empty type other than POST (case-insensitive) means GET,
            // and an empty type means POST. All other sources go to requestExternalData, where
            // only an exact "GET" selects GET.
            if (REQUEST_TYPE_INTERNET.equals(requestSource)) {//内网请求
                if (!TextUtils.isEmpty(type) && !POST.equalsIgnoreCase(type)) {//get请求
                    getTypeRequestData(context, requestURL, params, headers, decryptResult, showDialog, showLoading, cancelable, function);
                } else {//post请求
                    postTypeRequestData(context, requestURL, params, headers, showDialog, showLoading, cancelable, function);
                }
            } else {//外部请求
                requestExternalData(context, requestURL, type, params, headers, cancelable, function);
            }

        } catch (JSONException e) {
            // The error reply has the same shape as the parameter-check failure above, with a
            // different errorInfo.
            e.printStackTrace();
            JSONObject errObj = new JSONObject();
            JsonUtil.jsonPutString(errObj, "status", "-1");
            JsonUtil.jsonPutString(errObj, "errorInfo", "请求参数解析异常");
            function.onCallBack(errObj.toString());
        }

    }

    /**
     * requestSource 请求的类型 internetRequest为内网请求
     * externalRequest为外部请求
     */
    private String REQUEST_TYPE_INTERNET = "internetRequest";
    private String REQUEST_TYPE_EXTERNAL = "externalRequest";
    /**
     * 请求类型
     */
    private String POST = "POST";
    /**
     * Compared case-sensitively in requestExternalData, so "get" is sent as a POST there.
     */
    private String GET = "GET";

    /**
     * Relative prefix for URLs built from sc/md/ac; getRequestURL also matches
     * "inf/api/appInterface/security" when it appends the app id.
     */
    private String URL_BUSINESS_LOGIN = "inf/api/appInterface/security/authc/";

    /**
     * Log tag for this handler.
     */
    private String TAG = "RequestBridgeHandler";

    //POST请求
    private void postTypeRequestData(final Context context, String requestUrl, String params,String headers, boolean showDialog, final boolean showLoading, final boolean cancelable, final CallBackFunction function) {
        // Header names and values come from the JSON object string that the page sent.
        Map<String, String> requestHeader = getRequestHeaders(headers);
        // This timestamp is the key shared by the matching show and hide calls for this request.
        final long currentTime = System.currentTimeMillis();
        if (showLoading) {
            showLoadingDialog(context, currentTime, cancelable, "加载中");
        }
        String newParams = params;
        //设置自定义参数
        HashMap<String, String> mCustomParams = JsBridgeFramework.INSTANCE.getCustomParams();
        if (mCustomParams != null && !mCustomParams.isEmpty()) {
            CRLog.d(TAG, "请求参数old->" + params);
            try {
                JSONObject jsonObj = new JSONObject(params);
                Iterator<Map.Entry<String, String>> it = mCustomParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    if (!jsonObj.has(entry.getKey())) {//判断是否含有该key
                        jsonObj.put(entry.getKey(), entry.getValue());
                    }
                }
                newParams = jsonObj.toString();
                CRLog.d(TAG, "请求参数new->" + newParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The body is sent SM4-encrypted through CRNetwork along with the parsed headers.
        Flowable<String> flowable = CRNetwork.INSTANCE.asyncPost(requestUrl, newParams, EncryptType.SM4, requestHeader);
        // The loading dialog is hidden before the response is inspected. A status of "400" has its
        // errorInfo replaced with a message about lost connectivity. Data that cannot be parsed is
        // logged and passed through as it is.
        flowable.subscribe((Consumer<String>) data -> {
            if (showLoading) {
                hideLoadingDialog(currentTime);
            }
            try {
                JSONObject jsonObject = JsonUtil.createJsonObj(data);
                String status = jsonObject.optString("status");
                if (status.equals("400")) {//根据状态码400，修改数据
                    jsonObject.put("errorInfo", "似乎已断开与互联网的连接");
                    data = jsonObject.toString();
                }
            } catch (Exception e) {
                CRLog.d(TAG, "400解析错误");
            }

            function.onCallBack(data);
        }, (Consumer<Throwable>) throwable -> {
            if (showLoading) {
                hideLoadingDialog(currentTime);
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("status", "-1");
            jsonObj.put("errorInfo", "请求异常，请稍后重试");
            function.onCallBack(jsonObj.toString());

        });
    }

    //GET请求
    private void getTypeRequestData(final Context context, final String url, final String params, String headers, String decrypt, boolean showDialog, final boolean showLoading, boolean cancelable, final CallBackFunction function) {
        // Final so that the lambda below can capture it.
        final Map<String, String> requestHeader = getRequestHeaders(headers);
        final long currentTime = System.currentTimeMillis();
        if (showLoading) {
            showLoadingDialog(context, currentTime, cancelable, "加载中");
        }
        // Starting from a dummy item and switching to the io scheduler runs the blocking syncGet
        // off the main thread. Results are then delivered on the main thread.
        Flowable<String> flowable = Flowable.just("").observeOn(Schedulers.io())
                .flatMap(s -> {
                    // The params JSON is flattened into a string map by getRequestHeaders and sent
                    // as query parameters, so nested objects travel as their JSON text.
                    byte[] result = CRNetwork.INSTANCE.syncGet(url, new HashMap<>(getRequestHeaders(params)), requestHeader);
                    // 成功流程
                    String finalResult = "";
                    // With decrypt "1" the bytes are read as a string and decrypted as business
                    // data. Otherwise the raw bytes are returned as Base64.
                    if (decrypt.equals("1")) {// 如果需要解密
                        String res = new String(result);

                        finalResult = CRUtil.Companion.decryptBusinessData(res);
                    } else {
                        finalResult = CRSecurity.INSTANCE.bytesToBase64(result);
                    }
                    return Flowable.just(finalResult);
                }).observeOn(AndroidSchedulers.mainThread());
        // Unlike the POST path, the status check runs before the loading dialog is hidden; the
        // callback still comes last.
        flowable.subscribe((Consumer<String>) data -> {
            try {
                JSONObject jsonObject = JsonUtil.createJsonObj(data);
                String status = jsonObject.optString("status");
                if (status.equals("400")) {//根据状态码400，修改数据
                    jsonObject.put("errorInfo", "似乎已断开与互联网的连接");
                    data = jsonObject.toString();
                }
            } catch (Exception e) {
                CRLog.d(TAG, "400解析错误");
            }

            if (showLoading) {
                hideLoadingDialog(currentTime);
            }
            function.onCallBack(data);


        }, (Consumer<Throwable>) throwable -> {
            if (showLoading) {
                hideLoadingDialog(currentTime);
            }
            throwable.getLocalizedMessage();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("status", "-1");
            jsonObj.put("errorInfo", "请求异常，请稍后重试");
            function.onCallBack(jsonObj.toString());

        });
    }

    /**
     * Turns a JSON object string into a flat string map. An empty or null input gives an empty
     * map, and each top-level value is read with optString, so numbers and nested objects become
     * strings. It is used both for headers and for GET query parameters.
     */
    public static Map<String, String> getRequestHeaders(String headers) {
        Map<String, String> requestHeader = new HashMap<>();
        if (!TextUtils.isEmpty(headers)) {
            JSONObject jsonObject = JsonUtil.createJsonObj(headers);
            Iterator<String> iterable = jsonObject.keys();
            while (iterable.hasNext()) {
                String key = iterable.next();
                String value = jsonObject.optString(key);
                requestHeader.put(key, value);
            }
        }
        return requestHeader;

    }

    /**
     * 获取请求的URL 含有开头
     *
     * @param url urls
     * @param appId appId
     * @return String
     */
    private String getRequestURL(String url, String appId) {
        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = url.replaceFirst("/", "");
            }
            String burl = CherryFramework.INSTANCE.getFormatStrategy().baseUrl();
            if (burl.endsWith("/")) {
                url = burl + url; //API自带/
            } else {
                url = burl + File.separator + url;
            }
        }
        String requestURL = url;
        // When the registered auth provider reports request auth as enabled and appId is
        // non-empty, a security URL that has sc_ and md_ but no ac_ gets "/ac_" plus appId
        // appended. Otherwise the URL is returned as resolved.
        H5SubAppRequestAuthProvider mProvider = (H5SubAppRequestAuthProvider) WebCore.INSTANCE.getProvider(H5SubAppRequestAuthProvider.class.getName());
        if (mProvider != null && mProvider.getRequestAuthStatus() != null && mProvider.getRequestAuthStatus()) {
            //{H5App}/inf/api/{clientType}/security/authc/sc_{securityConstant}/md_{机器指纹md5}/ac_{appId}
            if (!TextUtils.isEmpty(appId)) {
                if (requestURL.contains("inf/api/appInterface/security")
                        && requestURL.contains("/sc_")
                        && requestURL.contains("/md_")
                        && !requestURL.contains("/ac_")) {
                    requestURL += ("/ac_" + appId);
                }
            }
        }
        return requestURL;
    }

    //原生处理外部网络请求
    private void requestExternalData(final Context context, String urlString, String type, final String param, String headers, boolean cancelable, final CallBackFunction function){
        // This path always shows the loading dialog; the page's showLoading flag does not reach
        // it.
        final long currentTime = System.currentTimeMillis();
        showLoadingDialog(context, currentTime, cancelable, "加载中");
        Map<String, String> requestHeader = getRequestHeaders(headers);
        // Headers are copied one by one with addHeader, so none are sent when the page gave none.
        Request.Builder builder = new Request.Builder().url(urlString);
        // 请求头信息
        Iterator<Map.Entry<String, String>> iterable = requestHeader.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<String, String> entry = iterable.next();
            String key = entry.getKey();
            String value = entry.getValue();
            builder.addHeader(key, value);
        }
        // Only the exact string "GET" selects GET. Any other type, including empty, sends param as
        // a JSON POST body.
        if (GET.equals(type)) {
            Request request = builder.get().build();
            // Each call builds a new default client.
            OkHttpClient client = new OkHttpClient.Builder().build();
            // OkHttp runs these callbacks on its own background thread, so function.onCallBack is
            // invoked off the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hideLoadingDialog(currentTime);
                    JSONObject jsonObject = new JSONObject();
                    JsonUtil.jsonPutString(jsonObject, "status", "fail");
                    JsonUtil.jsonPutString(jsonObject, "errorInfo", "请求异常，请稍后重试");
                    function.onCallBack(jsonObject.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    hideLoadingDialog(currentTime);
                    // onResponse is called for every HTTP status, so error responses also pass
                    // their body to the page untouched, with no "400" rewrite.
                    ResponseBody body = response.body();
                    if (body != null) {
                        String result = "";
                        try {
                            // A failure while reading the body is turned into the same "fail"
                            // reply as a network error.
                            result = body.string();
                        } catch (Exception e) {
                            e.printStackTrace();
                            JSONObject jsonObject = new JSONObject();
                            JsonUtil.jsonPutString(jsonObject, "status", "fail");
                            JsonUtil.jsonPutString(jsonObject, "errorInfo", "请求异常，请稍后重试");
                            result = jsonObject.toString();
                        }
                        function.onCallBack(result);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        JsonUtil.jsonPutString(jsonObject, "status", "fail");
                        JsonUtil.jsonPutString(jsonObject, "errorInfo", "请求异常，请稍后重试");
                        function.onCallBack(jsonObject.toString());
                    }
                }
            });
        } else {
            // param is sent unchanged as the body, labeled as UTF-8 JSON.
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            Request request = builder.post(RequestBody.create(mediaType, param)).build();
            // A fresh default client is created for each POST.
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hideLoadingDialog(currentTime);
                    JSONObject jsonObject = new JSONObject();
                    JsonUtil.jsonPutString(jsonObject, "status", "fail");
                    JsonUtil.jsonPutString(jsonObject, "errorInfo", "请求异常，请稍后重试");
                    function.onCallBack(jsonObject.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The dialog is hidden before the body is read, just as in the GET branch.
                    hideLoadingDialog(currentTime);
                    ResponseBody body = response.body();
                    if (body != null) {
                        String result = "";
                        try {
                            result = body.string();
                        } catch (Exception e) {
                            e.printStackTrace();
                            JSONObject jsonObject = new JSONObject();
                            JsonUtil.jsonPutString(jsonObject, "status", "fail");
                            JsonUtil.jsonPutString(jsonObject, "errorInfo", "请求异常，请稍后重试");
                            result = jsonObject.toString();
                        }
                        // The raw body text, or the error JSON if reading it failed, goes straight
                        // back to the page.
                        function.onCallBack(result);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        JsonUtil.jsonPutString(jsonObject, "status", "fail");
                        JsonUtil.jsonPutString(jsonObject, "errorInfo", "请求异常，请稍后重试");
                        function.onCallBack(jsonObject.toString());
                    }
                }
            });
        }
    }

}
