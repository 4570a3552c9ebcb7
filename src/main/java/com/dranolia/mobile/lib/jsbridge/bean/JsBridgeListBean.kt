/*
 * Wraps a list response; by default status is "0", errorInfo is "success" and the list is empty.
 */
package com.dranolia.mobile.lib.jsbridge.bean

import androidx.annotation.Keep

@Keep
data class JsBridgeListBean<T : Any>(
    var status: String? = "0",
    var errorInfo: String? = "success",
    var data: ArrayList<T> = ArrayList())
