/*
 * Groups user info, a token and AuthInfo, each filled by Gson from the matching JSON key.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("userInfo")val userInfo: UserInfo,
    @SerializedName("token")val token: String,
    @SerializedName("authInfo")val authInfo: AuthInfo
)
