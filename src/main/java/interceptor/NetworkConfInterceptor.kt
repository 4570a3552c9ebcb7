package interceptor

import com.brarator.asp.cherry.api.bean.NetworkConfData
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Applies the configured connect, read and write timeouts (seconds) to each call. A value not
 * greater than 0 is ignored, as the client builder does. A timeout the client or an earlier
 * interceptor already set for the call (anything but OkHttp's 10s default) is kept, so per-call
 * timeouts such as SecurityRequestInterceptor's win. With no config the request passes unchanged.
 * isProxy and okhttpLogTypeEnum are applied on the client builder, not per call.
 */
class NetworkConfInterceptor(private val networkConfData: NetworkConfData?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val conf = networkConfData ?: return chain.proceed(chain.request())
        var configured = chain
        if (conf.connectTimeOut > 0 && configured.connectTimeoutMillis() == OKHTTP_DEFAULT_MILLIS) {
            configured = configured.withConnectTimeout(conf.connectTimeOut, TimeUnit.SECONDS)
        }
        if (conf.readTimeOut > 0 && configured.readTimeoutMillis() == OKHTTP_DEFAULT_MILLIS) {
            configured = configured.withReadTimeout(conf.readTimeOut, TimeUnit.SECONDS)
        }
        if (conf.writeTimeOut > 0 && configured.writeTimeoutMillis() == OKHTTP_DEFAULT_MILLIS) {
            configured = configured.withWriteTimeout(conf.writeTimeOut, TimeUnit.SECONDS)
        }
        return configured.proceed(configured.request())
    }

    private companion object {
        const val OKHTTP_DEFAULT_MILLIS = 10_000
    }
}
