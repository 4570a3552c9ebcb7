/*
 * Reads a Retrofit response body as raw bytes when the declared type is a byte array, and as a
 * String otherwise, then closes it.
 */
package api.gson

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

internal class GsonResponseBodyConverter<T>(val type: Type) : Converter<ResponseBody, Any> {

    override fun convert(value: ResponseBody): Any {
        val body: ResponseBody = value

        try {
            if (type.typeName == "byte[]"){
                return body.bytes()
            }else{
                val json = body.string()
                return json
            }
        } finally {
            // Runs even when reading throws, so the body is closed on every path.
            body.close()
        }

    }

}
