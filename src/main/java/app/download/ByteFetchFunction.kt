/*
 * Synchronously fetches url with params and headers through HttpUploader.service and returns the
 * response body bytes; the incoming String is unused.
 */
package app.download

import io.reactivex.functions.Function
import java.io.IOException

/**
 * 只返回响应的字节数组
 */
class ByteFetchFunction(private val url: String, private val params: Map<String, String>?, private val headers: Map<String, String>?) : Function<String, ByteArray> {
    override fun apply(it: String): ByteArray {
        val yHttpAPI = HttpUploader.service
        val body = yHttpAPI.queryForBytes(url, params, headers)!!
        try {
            val call = body.execute()
            return call.body()!!
        } catch (e: IOException) {
            e.printStackTrace()
            // An IOException is rethrown as a plain Throwable that carries only its message.
            throw Throwable(e.localizedMessage)
        }
    }

}
