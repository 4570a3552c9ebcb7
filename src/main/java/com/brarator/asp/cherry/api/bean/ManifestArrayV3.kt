/*
 * Gson-mapped manifest entry for one resource: its id, its level and a nullable list of
 * ZipResourceData items.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class ManifestArrayV3(

    @SerializedName("resourceId")
    val resourceId: String?,
    @SerializedName("resourceLevel")
    val resourceLevel: String?,
    @SerializedName("data")
    val data: List<ZipResourceData>?
)
