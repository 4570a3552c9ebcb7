/*
 * Holds one theme entry as Gson reads and writes it. Each JSON key is mapped by @SerializedName to
 * a nullable, mutable property, so a missing key becomes null and any field can be changed after
 * parsing.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

/**
 * Only radio has a default, so Kotlin code that constructs this must pass every other property,
 * even if only as null.
 */
data class ThemeItemBean(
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
    // Progress already reached when this theme's download starts, saved with the theme.
    @SerializedName("radio") var radio: String? = null
)
