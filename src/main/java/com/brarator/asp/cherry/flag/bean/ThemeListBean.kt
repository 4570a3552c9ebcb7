/*
 * Wraps a theme list response: the data list, a status string and errorInfo, all nullable.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

data class ThemeListBean(
        @SerializedName("data") var data: List<ThemeData>?,
        @SerializedName("status") var status: String?,
        @SerializedName("errorInfo") var errorInfo: String?
)
