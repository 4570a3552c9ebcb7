/*
 * Describes one theme or skin entry parsed by Gson, with every field mutable and all server fields
 * nullable.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

/**
 * state and checked default to false when built in Kotlin, and JSON can still set them by key. As
 * a data class, equals and copy cover all fifteen properties, including both flags.
 */
data class ThemeData(
        @SerializedName("appId") var appId: String?,
        @SerializedName("createTime") var createTime: String?,
        @SerializedName("description") var description: String?,
        @SerializedName("deviceSys") var deviceSys: String?,
        @SerializedName("id") var id: String?,
        @SerializedName("identifier") var identifier: String?,
        @SerializedName("icon") var icon: String?,
        @SerializedName("name") var name: String?,
        @SerializedName("preview") var preview: String?,
        @SerializedName("skinId") var skinId: String?,
        @SerializedName("skinUrl") var skinUrl: String?,
        @SerializedName("status") var status: Int?,
        @SerializedName("version") var version: String?,
        @SerializedName("state") var state: Boolean = false,
        @SerializedName("checked") var checked: Boolean = false)
