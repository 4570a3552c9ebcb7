/*
 * Registers one converter pair with Retrofit for every type, whatever the annotations: requests
 * are serialized to JSON by Gson, and responses are handed back unparsed.
 */
package api.gson

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class GsonConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>?, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Responses come back as a String or a byte array, never as a deserialized object.
        return  GsonResponseBodyConverter<Any>(
                type
        )
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>?, methodAnnotations: Array<Annotation>?, retrofit: Retrofit): Converter<*, RequestBody>? {
        return  GsonRequestBodyConverter<Any>(
                type
        )
    }


}
