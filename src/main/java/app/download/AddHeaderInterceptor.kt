package app.download

import android.util.Log
import app.config.CiticRuntime
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Cookie 标签添加拦截器
 */
internal class AddHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val message = RetrofitManager::class.java.simpleName + chain.request().url().toString()
        if (CiticRuntime.Logger.LOG_ENABLE) {
            Log.d("addHeader[Interceptor]", message)
        }
        CiticRuntime.Logger.traceLogger?.debug("addHeader[Interceptor]", message)
        val originalRequest = chain.request()
        val request = RetrofitManager.buildRequest(originalRequest, "")
        val sessionMessage = "【" +
                Thread.currentThread().name +
                "】进入了addHeaderInterceptor " +
                "组装cookie【url:" + request.url().toString() + " sessionId:】" + request.header("Cookie")
        if (CiticRuntime.Logger.LOG_ENABLE) {
            Log.d("sessionAction", sessionMessage)
        }
        CiticRuntime.Logger.traceLogger?.debug("sessionAction", sessionMessage)
        return chain.proceed(request)
    }

}
