package com.dranolia.mobile.cherryx.webcore.util

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.dranolia.mobile.cherryx.webcore.WebCore
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5ProviderManagerImpl
import org.json.JSONObject
import java.util.concurrent.ThreadPoolExecutor

/**
 * Reading page params with defaults, the main-thread handler, the container's thread pools and
 * provider lookups.
 */
class H5Utils {
    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        fun getString(bundle: Bundle?, key: String?): String {
            return getString(bundle, key, "")
        }

        fun getString(bundle: Bundle?, key: String?, defaultValue: String): String {
            if (bundle == null || key == null) return defaultValue
            return try {
                val value = bundle.get(key)
                value?.toString() ?: defaultValue
            } catch (e: Exception) {
                H5Log.e("H5Utils", e)
                defaultValue
            }
        }

        fun getString(json: JSONObject?, key: String?): String {
            return getString(json, key, "")!!
        }

        fun getString(json: JSONObject?, key: String?, defaultValue: String?): String? {
            if (json == null || key == null || !json.has(key) || json.isNull(key)) return defaultValue
            return json.optString(key, defaultValue)
        }

        fun getBoolean(bundle: Bundle?, key: String?, defaultValue: Boolean): Boolean {
            if (bundle == null || key == null || !bundle.containsKey(key)) return defaultValue
            return when (val value = bundle.get(key)) {
                is Boolean -> value
                is String -> if (TextUtils.isEmpty(value)) defaultValue else value.equals("true", true) || value == "YES"
                else -> defaultValue
            }
        }

        fun getBoolean(json: JSONObject?, key: String?, defaultValue: Boolean): Boolean {
            if (json == null || key == null || !json.has(key)) return defaultValue
            return when (val value = json.opt(key)) {
                is Boolean -> value
                is String -> value.equals("true", true)
                else -> defaultValue
            }
        }

        fun getInt(bundle: Bundle?, key: String?): Int {
            return getInt(bundle, key, 0)
        }

        fun getInt(bundle: Bundle?, key: String?, defaultValue: Int): Int {
            if (bundle == null || key == null || !bundle.containsKey(key)) return defaultValue
            return when (val value = bundle.get(key)) {
                is Int -> value
                is Long -> value.toInt()
                is String -> try {
                    value.toInt()
                } catch (e: NumberFormatException) {
                    defaultValue
                }
                else -> defaultValue
            }
        }

        fun getInt(json: JSONObject?, key: String?): Int {
            if (json == null || key == null) return 0
            return json.optInt(key, 0)
        }

        fun parseInt(value: String?): Int {
            if (value.isNullOrEmpty()) return 0
            return try {
                value.trim().toInt()
            } catch (e: NumberFormatException) {
                0
            }
        }

        fun runOnMain(runnable: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                mainHandler.post(runnable)
            }
        }

        fun runOnMain(runnable: Runnable, delayMillis: Long) {
            mainHandler.postDelayed(runnable, delayMillis)
        }

        fun getExecutor(threadType: String): ThreadPoolExecutor {
            val provider: H5ThreadPoolProvider = H5ProviderManagerImpl.getInstance()
                .getProvider(H5ThreadPoolProvider::class.java.name)
            return provider.getExecutor(threadType)
        }

        fun <T> getProvider(name: String): T? {
            return WebCore.getProvider<T>(name)
        }

        fun getContext(): Context {
            return WebCore.MicroApplicationContext()
        }

        fun getClassName(obj: Any?): String {
            return obj?.javaClass?.simpleName ?: "null"
        }

        private fun extension(url: String?): String {
            if (url == null) return ""
            var path = url
            val q = path.indexOf('?')
            if (q >= 0) path = path.substring(0, q)
            val h = path.indexOf('#')
            if (h >= 0) path = path.substring(0, h)
            val dot = path.lastIndexOf('.')
            return if (dot >= 0) path.substring(dot + 1).lowercase() else ""
        }

        fun isImage(url: String?): Boolean {
            return extension(url) in setOf("png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg")
        }

        fun isCss(url: String?): Boolean {
            return extension(url) == "css"
        }

        fun isJavascript(url: String?): Boolean {
            return extension(url) == "js"
        }
    }
}
