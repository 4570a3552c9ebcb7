/*
 * Lets Retrofit turn JSON into declared return types and turn request objects into JSON, both
 * through the one Gson instance given at construction. Each method asks Gson for the TypeAdapter
 * of the requested type and wraps it in the matching converter class. Annotations play no part in
 * the choice.
 */
package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.Converter;

public final class GsonConverterFactory extends Converter.Factory {

  public final Gson gson;
  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<ResponseBody,?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit logger) {

    TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, typeAdapter);

  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,Retrofit logger) {

    TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, typeAdapter);

  }
}
