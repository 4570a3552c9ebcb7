/*
 * Gson-mapped holder pairing a resource name with its raw bytes.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class ResourceBean(@SerializedName("name")
    val name: String,
    @SerializedName("data")
    val data: ByteArray
)
