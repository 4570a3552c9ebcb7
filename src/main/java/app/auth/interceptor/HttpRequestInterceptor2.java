/*
 * Lets the hook in HttpUploader.httpRequestInterceptor inspect and rewrite outgoing requests. For
 * a POST whose body is exactly "application/json;charset=utf-8" and reads as text, the body is
 * parsed into a RequestBean. Its business JSON goes to the hook, and the request is resent with
 * the hook's params as the new business value. For a GET, the hook gets the URL; if it returns
 * one, the request goes there instead. In every other case the hook, when set, is still called
 * with a bean whose method is "get", its result is ignored, and the original request proceeds.
 */
package app.auth.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.brarator.asp.cherry.api.bean.HttpRequestInterceptorBean;
import com.brarator.asp.cherry.http.bean.RequestBean;
import com.google.gson.Gson;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import app.config.Logger;
import app.download.HttpUploader;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestInterceptor2 implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String log = HttpRequestInterceptor2.class.getSimpleName() + chain.request().url().toString();
        if(Logger.debugEnabled)Log.d("HttpRequest[Interceptor]", "" + log);
        if(Logger.traceLogger != null)Logger.traceLogger.debug("HttpRequest[Interceptor]", log);

        //获取请求参数
        Request request = chain.request();
        String method = request.method();
        RequestBody requestBody;
        String contentType = "";
        // contentType stays "" when there is no body or no media type, so both the JSON and the
        // multipart branches below are skipped.
        if(request.body()!=null && request.body().contentType() != null){
            contentType = request.body().contentType().toString();
        }
        // The method match here is case-sensitive.
        if(method.equals("POST")) {
            requestBody = request.body();
            if(requestBody != null) {
                if (!TextUtils.isEmpty(contentType) && contentType.toLowerCase().equals("application/json;charset=utf-8")) {
                    Buffer buffer = new Buffer();
                    // Copies the body into a local buffer so it can be examined and parsed; the
                    // original requestBody is still used later for its media type.
                    requestBody.writeTo(buffer);
                    // 检查请求体前 16 个字符是否为可读文本
                    boolean isPlaintext = false;
                    try {
                        Buffer prefix = new Buffer();
                        // Copies at most 64 bytes into a separate prefix so the check leaves the
                        // main buffer unread, and tests at most 16 code points. A 7-byte body such
                        // as {"a":1} runs out before 16 and counts as text. A byte 0x01 stops the
                        // loop with isPlaintext false, while tab and newline pass because they
                        // count as whitespace.
                        long byteCount = buffer.size() < 64 ? buffer.size() : 64;
                        buffer.copyTo(prefix, 0, byteCount);
                        for (int i = 0; ; i++) {
                            if (i >= 16 || prefix.exhausted()) {
                                isPlaintext = true;
                                break;
                            }
                            int codePoint = prefix.readUtf8CodePoint();
                            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                                break;
                            }
                        }
                    } catch (EOFException e) {
                    }
                    if (isPlaintext) {
                        // The exact content-type match above guarantees a utf-8 charset parameter,
                        // so this charset is never null here.
                        Charset charset = requestBody.contentType().charset();
                        String jsonParams = buffer.readString(charset);
                        // Gson returns null for an empty body, and in that case the request falls
                        // through to the generic path at the end.
                        RequestBean requestBean = new Gson().fromJson(jsonParams ,RequestBean.class);
                        if (requestBean != null) {
                            JSONObject business;
                            try {
                                // Business text that does not parse as a JSON object is replaced
                                // by an empty object, so the hook then sees "{}".
                                business = new JSONObject(requestBean.getBusiness());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                business = new JSONObject();
                            }
                            if(HttpUploader.httpRequestInterceptor != null){
                                HttpRequestInterceptorBean httpRequest = new HttpRequestInterceptorBean(chain.request().url().toString(), "POST", business.toString(),contentType);
                                // The hook gets a fresh bean equal to httpRequest, so the bean
                                // logged as the raw request is not touched by anything the hook
                                // does to its argument.
                                HttpRequestInterceptorBean processHttpRequest = HttpUploader.httpRequestInterceptor.interceptHttpRequest(new HttpRequestInterceptorBean(chain.request().url().toString(), "POST",business.toString(),contentType));
                                String logRaw = "raw request:"+httpRequest.toString();
                                if(Logger.debugEnabled)Log.d("HttpRequest[Interceptor]", "" + logRaw);
                                if(Logger.traceLogger != null)Logger.traceLogger.debug("HttpRequest[Interceptor]", logRaw);
                                String logProcess = "process request:"+processHttpRequest.toString();
                                if(Logger.debugEnabled)Log.d("HttpRequest[Interceptor]", "" + logProcess);
                                if(Logger.traceLogger != null)Logger.traceLogger.debug("HttpRequest[Interceptor]", logProcess);
                                String part = processHttpRequest.getParams();
                                // A null params value from the hook becomes an empty business
                                // string.
                                requestBean.setBusiness(part!=null?part:"");
                                String jsonRequest = new Gson().toJson(requestBean);
                                // Keeps the original media type; newBuilder carries the URL and
                                // headers over unchanged.
                                RequestBody requestBodyNew = RequestBody.create(requestBody.contentType(), jsonRequest);
                                Request.Builder requestBuilder = request.newBuilder().post(requestBodyNew);
                                Request build = requestBuilder.build();
                                // Returns early, so the generic hook call at the end does not run
                                // a second time for this request.
                                return chain.proceed(build);
                            }
                        }
                    }
                }else if(!TextUtils.isEmpty(contentType) && contentType.equals("multipart/form-data")){
                    // multipart 请求不在此处理
                }
            }
        }else if(method.equals("GET")){
            if(HttpUploader.httpRequestInterceptor != null){
                HttpRequestInterceptorBean httpRequest = new HttpRequestInterceptorBean(chain.request().url().toString(), "GET", null,contentType);
                HttpRequestInterceptorBean processHttpRequest = HttpUploader.httpRequestInterceptor.interceptHttpRequest(httpRequest);
                String logRaw = "raw request:"+httpRequest.toString();
                if(Logger.debugEnabled)Log.d("HttpRequest[Interceptor]", "" + logRaw);
                if(Logger.traceLogger != null)Logger.traceLogger.debug("HttpRequest[Interceptor]", logRaw);
                String logProcess = "process request:"+processHttpRequest.toString();
                if(Logger.debugEnabled)Log.d("HttpRequest[Interceptor]", "" + logProcess);
                if(Logger.traceLogger != null)Logger.traceLogger.debug("HttpRequest[Interceptor]", logProcess);
                // When the hook returns no URL, execution falls to the generic block below, which
                // calls the hook again with method "get".
                if(processHttpRequest.getUrl() != null){
                    HttpUrl httpUrl = chain.request().url();
                    HttpUrl newHttpUrl = httpUrl.newBuilder(processHttpRequest.getUrl()).build();
                    return chain.proceed(chain.request().newBuilder().url(newHttpUrl).build());
                }
            }
        }
        // Reached by other methods, by POSTs that were not rewritten, and by GETs whose hook
        // returned no URL. The hook's return value is discarded here.
        if(HttpUploader.httpRequestInterceptor != null){
            HttpRequestInterceptorBean httpRequest = new HttpRequestInterceptorBean(chain.request().url().toString(), "get", null,contentType);
            HttpUploader.httpRequestInterceptor.interceptHttpRequest(httpRequest);
            String logRaw = "raw request:"+httpRequest.toString();
            if(Logger.debugEnabled)Log.d("HttpRequest[Interceptor]", "" + logRaw);
            if(Logger.traceLogger != null)Logger.traceLogger.debug("HttpRequest[Interceptor]", logRaw);
        }
        Response originalResponse = chain.proceed(request);
        return originalResponse;
    }
}
