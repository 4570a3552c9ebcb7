/*
 * Turns a status code string into a locally made HTTP response whose JSON body carries that status
 * and a Chinese message, so a request can be answered without going further. An empty or null code
 * instead lets the request continue through the chain. Codes "400" and "26001001" are the same
 * values the interceptors in this package put in their Request-Status-Code header.
 */
package app.auth.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误响应构建器
 * 用于构建各种错误情况下的标准响应
 */
public class ErrorResponseBuilder {
    
    /**
     * 根据错误码构建错误响应
     * @param chain 拦截器链
     * @param request 原始请求
     * @param errorCode 错误码
     * @return 构建的错误响应
     */
    public Response buildErrorResponse(Interceptor.Chain chain, Request request, String errorCode) throws IOException {
        // TextUtils.isEmpty treats null and "" alike, so in either case no response is built here.
        if (TextUtils.isEmpty(errorCode)) {
            return chain.proceed(request);
        }
        
        JSONObject jsonObject = new JSONObject();
        try {
            // A code outside these three cases leaves the object empty, so the body becomes {}.
            switch (errorCode) {
                case "26001001":
                    jsonObject.put("status", "26001001");
                    jsonObject.put("errorInfo", "需要登录后才能继续访问");
                    break;
                case "400":
                    jsonObject.put("status", "400");
                    jsonObject.put("errorInfo", "网络连接不可用，请稍后重试");
                    break;
                case "20010114":
                    jsonObject.put("status", "20010114");
                    jsonObject.put("errorInfo", "服务器连接异常，请稍后重试");
                    break;
            }
        } catch (JSONException e) {
            // JSON构建异常，忽略
        }
        
        // The response always has code 200, with the error only in the body and message, so a
        // caller has to read the status field; it is tied to chain.request(), not to the request
        // argument.
        return new Response.Builder()
                .code(200)
                .protocol(Protocol.HTTP_2)
                .message(jsonObject.toString())
                .body(ResponseBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject.toString()))
                .request(chain.request())
                .build();
    }
}
