/*
 * Gson maps a handshake reply's status, nested Data payload and error text from JSON into this
 * class.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class HandshakeBean(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("errorInfo")
    val errorInfo: String
)
