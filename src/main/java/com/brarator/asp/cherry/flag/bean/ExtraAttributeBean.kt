/*
 * Carries a single token that Gson reads from the JSON key token.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

data class ExtraAttributeBean(
    @SerializedName(value = "token")
    val token: String //	运作令牌
)
