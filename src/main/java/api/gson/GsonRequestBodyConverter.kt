/*
 * Serializes any outgoing value into a JSON request body, using a fresh Gson instance on each
 * call.
 */
package api.gson

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import retrofit2.Converter

class GsonRequestBodyConverter<T>(type: Type) : Converter<T, RequestBody> {
    companion object {
        /**
         * Shared by every call; its UTF-8 charset tells OkHttp how to encode the JSON string.
         */
        val MEDIA_TYPE: MediaType = "application/json; charset=UTF-8".toMediaType()
    }

    override fun convert(value: T): RequestBody {
        val json = Gson().toJson(value)

        return RequestBody.create(MEDIA_TYPE, json)
    }


}
