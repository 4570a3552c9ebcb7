/*
 * An RxJava Function that ignores its input, uploads every file as an "upload" multipart part
 * along with the form fields, and reports the outcome to the listener before returning Unit.
 */
package app.download

import com.brarator.asp.cherry.api.interfaces.UploadListener
import io.reactivex.functions.Function
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException

class UploadFunction<T : Any, R : Any>(
    private val files : List<*>,
    private val formParams: Map<*,*>,
    private val listener: UploadListener) : Function<T, R> {

    override fun apply(t: T): R {
        val list = mutableListOf<MultipartBody.Part>()
        (files as List<File>).forEach {
            val builder = MultipartBody.Part.createFormData(
                "upload",
                it.name,
                it.asRequestBody("application/octet-stream".toMediaType())
            )
            list.add(builder)
        }
        val call = HttpUploader.service.uploadForm(list, formParams as Map<String, String?>?)!!
        try {
            // execute() blocks the thread running apply until the response arrives.
            val response =call.execute()
            val data = response.body()
            // Only status 200 with a non-null body counts as success.
            if(response.raw().code == 200 && data != null){
                listener.onUploadSuccess(data)
            }else{
                listener.onUploadError("返回数据为null")
            }
        } catch (e: IOException) {
            listener.onUploadError(e.localizedMessage)
            e.printStackTrace()
        }
        return Unit as R
    }
}
