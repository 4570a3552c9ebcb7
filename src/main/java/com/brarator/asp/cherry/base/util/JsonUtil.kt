package com.brarator.asp.cherry.base.util

import com.google.gson.Gson

/**
 * Gson helpers.
 */
object JsonUtil {

    /** The object's JSON text. */
    @JvmStatic
    fun parserObjectToGson(any: Any?): String = Gson().toJson(any)
}
