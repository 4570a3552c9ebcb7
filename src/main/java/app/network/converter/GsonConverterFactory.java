package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import http.Logger;
import http.MemoryCache;

/**
 * Builds Gson-backed body converters. Each call returns a new converter around the adapter Gson
 * gives for the type.
 */
public final class GsonConverterFactory extends MemoryCache.CherryService {

  public final Gson gson;
  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public MemoryCache<ResponseBody,?> responseBodyConverter(Type type, Annotation[] annotations, Logger logger) {

    // Annotations and logger are not used, so any type Gson can adapt is accepted.
    TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, typeAdapter);

  }

  @Override
  public MemoryCache<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,Logger logger) {

    TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, typeAdapter);

  }
}
