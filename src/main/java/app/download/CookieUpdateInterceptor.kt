/*
 * Passes each request on, then gives the response to SessionManager.updateSession so server
 * cookies are stored for later requests. Any exception is logged, and the response is still
 * returned unchanged.
 */
package app.download

import com.brarator.asp.cherry.api.outer.CRLog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * cookie 更新拦截器
 * 这个 cookie 来自服务端的返回数据,需要更新到本地,并进行统一管理
 */
internal class CookieUpdateInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request) // 这个执行完毕后说明 Response 获取完毕
        try {
            SessionManager.getInstance().updateSession(response)
        } catch (e: Exception) {
            CRLog.e("RetrofitManager", Thread.currentThread().name + " " + request.url + " updateSession error:" + e.localizedMessage)
        }
        return response
    }

}
