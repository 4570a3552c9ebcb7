/*
 * Same status and errorInfo envelope as ResponseEntity, but data is a plain List of T.
 */
package com.brarator.asp.cherry.base.domain.request

import com.google.gson.annotations.SerializedName

data class ResponseEntity2<T>(
    @SerializedName("status")    val status: String,
    @SerializedName("errorInfo") val errorInfo: String,
    @SerializedName("data") val data: List<T>
)
