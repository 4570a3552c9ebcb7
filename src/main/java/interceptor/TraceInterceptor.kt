package interceptor

import app.config.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Writes one line per call to Logger.traceLogger: method, URL, status code and duration, or the
 * failure. With no trace logger set the request passes unchanged.
 */
class TraceInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val traceLogger = Logger.traceLogger ?: return chain.proceed(request)
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            traceLogger.error(TAG, "--> ${request.method} ${request.url} failed: ${e.message}", e)
            throw e
        }
        val tookMs = (System.nanoTime() - start) / 1_000_000
        traceLogger.info(TAG, "--> ${request.method} ${request.url} <-- ${response.code} (${tookMs}ms)")
        return response
    }

    private companion object {
        const val TAG = "Trace[Interceptor]"
    }
}
