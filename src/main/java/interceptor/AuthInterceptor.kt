package interceptor

import app.config.Logger
import android.text.TextUtils
import android.util.Log
import app.download.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the session id back to the gateway: the value of the "sid" response header kept by
 * SessionManager.updateSession (or set through CRHandshake.setHttpSessionId) goes out as the "sid"
 * request header. Before a session exists, and after clearSessionInfo, the value is empty and the
 * request passes unchanged.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val sid = SessionManager.getInstance().sidHeader
        if (TextUtils.isEmpty(sid)) {
            return chain.proceed(request)
        }
        val message = "add sid header【url:" + request.url + "】"
        if (Logger.debugEnabled) {
            Log.d("Auth[Interceptor]", message)
        }
        Logger.traceLogger?.debug("Auth[Interceptor]", message)
        return chain.proceed(request.newBuilder().header("sid", sid).build())
    }
}
