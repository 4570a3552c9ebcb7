/*
 * Helpers for views and server responses. The two base-request methods read the same envelope: a
 * top-level status of "0", then a data object whose code is "200". One returns the inner data
 * string; the other returns only whether the code matched. Every other outcome shows a toast
 * through ToastUtils and returns null or false, while text that is not a JSON object throws
 * JSONException to the caller.
 */
package com.brarator.asp.cherry.flag.util

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import org.json.JSONException
import org.json.JSONObject

class ToolUtils {

    fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        // A view under any other kind of parent, or with no parent, is left where it is.
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    @Throws(JSONException::class)
    fun baseRequestFormat(result: String): String? {
        val `object` = JSONObject(result)
        // optString gives an empty string for a missing key, so a response without status takes
        // the error branch.
        val status = `object`.optString("status")
        return if ("0" == status) {
            val data = `object`.optJSONObject("data")
            if (data == null) {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                null
            } else {
                val code = data.optString("code")
                if ("200" == code) {
                    // Example: {"status":"0","data":{"code":"200","data":"abc"}} returns "abc"; an
                    // empty or missing inner data is treated as a failure.
                    val s = data.optString("data")
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showShort("服务器出小差了，请稍后再试")
                        return null
                    }
                    s

                } else {
                    val msg = data.optString("msg")
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort(msg)
                        null
                    } else {
                        ToastUtils.showShort("服务器出小差了，请稍后再试")
                        null
                    }
                }
            }
        } else {
            // The top-level errorInfo is toasted when present; otherwise the fixed fallback
            // message is shown.
            val s = `object`.optString("errorInfo")
            if (!TextUtils.isEmpty(s)) {
                ToastUtils.showShort(s)
                null
            } else {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                null
            }

        }
    }

    @Throws(JSONException::class)
    fun baseRequestFormatForCode(result: String): Boolean {
        val `object` = JSONObject(result)
        val status = `object`.optString("status")
        return if ("0" == status) {
            val data = `object`.optJSONObject("data")
            if (data == null) {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                false
            } else {
                val code = data.optString("code")
                // Unlike baseRequestFormat, this does not check the inner data; code "200" alone
                // gives true.
                if ("200" == code) {
                    true
                } else {
                    val msg = data.optString("msg")
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort(msg)
                        false
                    } else {
                        ToastUtils.showShort("服务器出小差了，请稍后再试")
                        false
                    }

                }

            }
        } else {
            val s = `object`.optString("errorInfo")
            if (!TextUtils.isEmpty(s)) {
                ToastUtils.showShort(s)
                return false
            }
            ToastUtils.showShort("服务器出小差了，请稍后再试")
            false

        }
    }

    /**
     * HTML for WebView.loadData, which reads its data as a URL: "%" and "#" are escaped, so the
     * text is not cut off at a "#" or misread at a "%".
     */
    fun escapeForLoadData(html: String): String {
        // Order matters: escaping "%" first keeps the "%23" made from "#" from becoming "%2523".
        return html.replace("%", "%25").replace("#", "%23")
    }
}
