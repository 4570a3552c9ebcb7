/*
 * Gson response envelope with status and error text, whose data is a paged ResponseArray of T.
 */
package com.brarator.asp.cherry.base.domain.request

import com.google.gson.annotations.SerializedName

data class ResponseEntity<T>(
    @SerializedName("status")    val status: String,
    @SerializedName("errorInfo") val errorInfo: String,
    @SerializedName("data") val data: ResponseArray<T>
)
