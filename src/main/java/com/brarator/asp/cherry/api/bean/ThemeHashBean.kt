/*
 * Gson-mapped record of a theme's hash, identifier and id, each possibly null after parsing.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

data class ThemeHashBean(
    @SerializedName("hash")
    var hash: String?,

    @SerializedName("identifier")
    var identifier: String?,

    @SerializedName("id")
    var id: String?)
