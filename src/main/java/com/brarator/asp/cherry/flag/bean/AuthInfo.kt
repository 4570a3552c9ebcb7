/*
 * Three authentication settings held as strings, each read by Gson from the JSON key its
 * annotation names.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

data class AuthInfo(
    @SerializedName("sessionValidity")val sessionValidity: String,
    @SerializedName("outtimeEnable")val outtimeEnable: String,
    @SerializedName("validity")val validity: String
)
