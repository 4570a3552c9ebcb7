/*
 * Gson maps the status, errorInfo and data keys of a login response onto immutable fields, and
 * Serializable allows Java serialization of the whole object.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LoginDataBean(
    @SerializedName("status")
    val status: String,
    @SerializedName("errorInfo")
    val errorInfo : String,
    @SerializedName("data")
    val data: Data
) : Serializable
