/*
 * Gson-mapped payload pairing an optional list of ManifestArrayV3 entries with a zip hash.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class PresetCommonJsonV3(
    @SerializedName("manifestArray")
    val manifestArray: List<ManifestArrayV3>?,

    @SerializedName("zipHash")
    val zipHash: String?)
