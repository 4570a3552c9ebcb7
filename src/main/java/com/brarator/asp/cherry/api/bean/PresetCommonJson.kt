/*
 * Gson model for preset JSON: an optional list of ManifestArray entries and an optional zipHash.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class PresetCommonJson(
    @SerializedName("manifestArray")
    val manifestArray: List<ManifestArray>?,
    @SerializedName("zipHash")
    val zipHash: String?
)
