/*
 * Immutable Gson-mapped record pairing appInfoId with currentVersion and hash; an absent key reads
 * as null.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class ZipResourceData(
    @SerializedName("appInfoId") val appInfoId: String?,
    @SerializedName("currentVersion") val currentVersion: String?,
    @SerializedName("hash") val hash: String?
)
