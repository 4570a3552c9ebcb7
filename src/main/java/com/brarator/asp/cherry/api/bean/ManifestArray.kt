/*
 * Gson-mapped manifest entry pairing an app info id with its current version and hash; any field
 * may be null.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class ManifestArray(
    @SerializedName("appInfoId")
    val appInfoId: String?,
    @SerializedName("currentVersion")
    val currentVersion: String?,
    @SerializedName("hash")
    val hash: String?
)
