/*
 * Rebuilds each outgoing request through RetrofitManager.buildRequest, which adds global headers,
 * cookies and external headers, then passes the result down the OkHttp chain. The URL is logged
 * before the rebuild and the final Cookie header after it.
 */
package app.download

import app.config.Logger
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Cookie 标签添加拦截器
 */
internal class AddHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val message = RetrofitManager::class.java.simpleName + chain.request().url.toString()
        if (Logger.debugEnabled) {
            Log.d("addHeader[Interceptor]", message)
        }
        Logger.traceLogger?.debug("addHeader[Interceptor]", message)
        val originalRequest = chain.request()
        // An empty shortUrl means buildRequest never clears a session-timeout record from this
        // path.
        val request = RetrofitManager.buildRequest(originalRequest, "")
        val sessionMessage = "【" +
                Thread.currentThread().name +
                "】进入了addHeaderInterceptor " +
                "组装cookie【url:" + request.url.toString() + " sessionId:】" + request.header("Cookie")
        if (Logger.debugEnabled) {
            Log.d("sessionAction", sessionMessage)
        }
        Logger.traceLogger?.debug("sessionAction", sessionMessage)
        return chain.proceed(request)
    }

}
