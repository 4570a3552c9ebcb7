package com.dranolia.cherryx.business.core.util

import com.brarator.asp.cherry.base.util.GsonUtilsKt
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Gson helpers of the business layer; jsonToBean is the one of base/util.
 */
object GsonUtils {

    @JvmStatic
    fun <T> jsonToBean(jsonResponse: String, clz: Class<T>): T = GsonUtilsKt.jsonToBean(jsonResponse, clz)

    /** 对象转json串 */
    @JvmStatic
    fun createGsonString(any: Any): String = Gson().toJson(any)

    /** json串转列表，type 带元素类型(TypeToken) */
    @JvmStatic
    fun <T> changeGsonToList(json: String?, type: Type): MutableList<T> = Gson().fromJson(json, type)
}
