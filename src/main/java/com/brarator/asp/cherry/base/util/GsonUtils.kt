/*
 * Parses JSON with a new Gson instance on each call: fromList uses a reified TypeToken so the list
 * elements keep type T, and jsonToBean maps one object onto the given class.
 */
package com.brarator.asp.cherry.base.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtilsKt {
    inline fun <reified T> fromList(json: String): List<T> { // Json串转列表
        return Gson().fromJson<MutableList<T>>(json, object : TypeToken<List<T>>() {}.type)
    }

    fun <T> jsonToBean(jsonResponse: String, clz: Class<T>): T { // json串转bean
        return Gson().fromJson(jsonResponse, clz)
    }
}
