package app.download

import com.brarator.asp.cherry.api.interfaces.UploadListener
import io.reactivex.functions.Function
import app.core.MainThreadPoster
import java.io.IOException
import retrofit2.Call as Call2

/**
 * Runs an upload call and posts its result to [listener] on the main thread: the body on a 200
 * with a body, "返回数据为null" otherwise, the exception's message on an IOException.
 */
class UploadBodyMapper(val listener: UploadListener) : Function<Call2<String>, Unit> {
    override fun apply(call: Call2<String>) {
        try {
            val response = call.execute()
            val data = response.body()
            if (response.code() == 200 && data != null) {
                MainThreadPoster.post(UploadSuccessRunnable(this, data))
            } else {
                MainThreadPoster.post(UploadErrorRunnable(this, IOException("返回数据为null")))
            }
        } catch (e: IOException) {
            MainThreadPoster.post(UploadErrorRunnable(this, e))
        }
    }
}
