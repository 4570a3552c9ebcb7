/*
 * An OkHttp interceptor that passes the text of successful JSON responses to the callback held in
 * HttpUploader.baffleInterceptor, then returns an equivalent response with a rebuilt body. When no
 * callback is set, the request simply proceeds. A POST qualifies only when its request body's
 * media type, lowercased, is exactly "application/json;charset=utf-8". A GET qualifies whatever
 * its request body. In both cases the response must have code 200 and a content type whose
 * type/subtype is application/json; any other response is returned untouched.
 */
package app.auth.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.brarator.asp.cherry.api.interfaces.BaffleInterceptor;

import java.io.IOException;

import app.config.Logger;
import app.download.HttpUploader;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaffleResponseInterceptor implements Interceptor {
    /**
     * Overwritten from HttpUploader.baffleInterceptor at the start of every intercept call, so a
     * value set on this field from outside lasts only until the next request.
     */
    public BaffleInterceptor baffleInterceptor;

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取请求参数
        Request request = chain.request();
        String method = request.method();
        RequestBody requestBody;
        String contentType = "";
        // Read again on each request, so a callback that is set or cleared later takes effect on
        // the next call.
        baffleInterceptor = HttpUploader.baffleInterceptor;
        if(baffleInterceptor==null){
            return chain.proceed(request);
        }
        String url=chain.request().url().toString();
        if (method.equalsIgnoreCase("POST")) {
            requestBody = request.body();
            if (requestBody != null && requestBody.contentType() != null) {
                contentType = requestBody.contentType().toString().toLowerCase();
                // The match is exact. "application/json; charset=utf-8" with a space, or a JSON
                // type with no charset, fails here, and the request falls through to the plain
                // proceed at the end.
                if (!TextUtils.isEmpty(contentType) && "application/json;charset=utf-8".equals(contentType)) {
                    Response originalResponse = chain.proceed(request);
                    if (originalResponse.code() == 200) {
                        // A body with no media type cannot be classified, so it is logged and
                        // returned without being read.
                        if(originalResponse.body().contentType() == null){
                            if(Logger.debugEnabled) {
                                Log.d("BaffleResponse[Interceptor]", "" + "未知返回结果，直接返回");
                            }
                            if(Logger.traceLogger != null){
                                Logger.traceLogger.debug("BaffleResponse[Interceptor]", "未知返回结果，直接返回");
                            }
                            return originalResponse;
                        }
                        // Joining type and subtype drops any parameters, so a response typed
                        // "application/json; charset=utf-8" yields "application/json" and passes
                        // this check.
                        String contentTypeString = originalResponse.body().contentType().type()+"/"+originalResponse.body().contentType().subtype();
                        if(!contentTypeString.equalsIgnoreCase("application/json")){
                            return originalResponse;
                        }
                        ResponseBody bodyCache;
                        ResponseBody body = originalResponse.body();
                        // Reading the text consumes the one-shot body stream. That is why a new
                        // body is built from the same string below; otherwise whoever reads the
                        // response next would get an exhausted body.
                        String respString = body.string();
                        body.close();
                        // Both callback overloads receive the same text. POST calls the URL-taking
                        // one first, while GET calls them in the opposite order.
                        baffleInterceptor.callback(url, respString);
                        baffleInterceptor.callback(respString);
                        // The media type comes from the original body object; only its content was
                        // consumed, so the rebuilt response keeps the same content type.
                        bodyCache = ResponseBody.create(respString, originalResponse.body().contentType());
                        Response response = originalResponse.newBuilder()
                                .body(bodyCache)
                                .build();
                        bodyCache.close();
                        return response;
                    }
                    return originalResponse;
                }
            }
        }else if (method.equalsIgnoreCase("GET")) {
            Response originalResponse = chain.proceed(request);
            if (originalResponse.code() == 200) {
                if(originalResponse.body().contentType() == null){
                    if(Logger.debugEnabled) {
                        Log.d("BaffleResponse[Interceptor]", "" + "未知返回结果，直接返回");
                    }
                    if(Logger.traceLogger != null){
                        Logger.traceLogger.debug("BaffleResponse[Interceptor]", "未知返回结果，直接返回");
                    }
                    return originalResponse;
                }
                String contentTypeString = originalResponse.body().contentType().type()+"/"+originalResponse.body().contentType().subtype();
                if(!contentTypeString.equalsIgnoreCase("application/json")){
                    return originalResponse;
                }
                ResponseBody body = originalResponse.body();
                String respString = body.string();
                body.close();
                baffleInterceptor.callback(respString);
                baffleInterceptor.callback(url, respString);
                ResponseBody bodyCache = ResponseBody.create(respString, originalResponse.body().contentType());
                Response response = originalResponse.newBuilder()
                        .body(bodyCache)
                        .build();
                bodyCache.close();
                return response;
            }
            return originalResponse;
        }
        // Reached by methods other than POST and GET, and by any POST whose body is not of the
        // exact JSON type.
        Response originalResponse = chain.proceed(request);
        return originalResponse;
    }
}
