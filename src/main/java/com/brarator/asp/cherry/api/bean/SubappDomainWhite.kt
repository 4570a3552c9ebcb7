/*
 * Gson-mapped domain entry with a type; both fields are nullable.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class SubappDomainWhite(
    @SerializedName("domain")
    var domain: String?,
    @SerializedName("type")
    var type: String?
)
