/*
 * Gson model for a patch response: a status string plus a nested Data record. Data holds a remark,
 * an id, an integer size, a hash and a url.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

/**
 * Patch
 */
data class PatchBean(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * These properties are non-null in Kotlin, but Gson fills them by reflection. A missing key
     * can still leave one null.
     */
    data class Data(
        @SerializedName("remark")
        val remark: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("size")
        val size: Int,
        @SerializedName("hash")
        val hash: String,
        @SerializedName("url")
        val url: String
    )
}
