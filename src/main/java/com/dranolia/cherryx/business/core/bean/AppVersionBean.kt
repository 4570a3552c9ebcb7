/*
 * Gson model of a version-check response: an outer status and errorInfo envelope wrapping a Data
 * payload with version, summary, download url and upgrade flags.
 */
package com.dranolia.cherryx.business.core.bean

import com.google.gson.annotations.SerializedName

data class AppVersionBean (
    @SerializedName("status") var status: String?,
    @SerializedName("data") var data: Data?,
    @SerializedName("errorInfo") var errorInfo: String?
){

    /**
     * The flags are nullable Ints, so a field missing from the JSON stays null rather than
     * becoming zero.
     */
    data class Data(
        @SerializedName("summary") var summary: String?,
        @SerializedName("data") var data: String?,
        @SerializedName("version") var version: String?,
        @SerializedName("url") var url: String?,
        @SerializedName("isUpdate") var isUpdate: Int?,
        @SerializedName("isRemindUpgrade") var isRemindUpgrade: Int?,
        @SerializedName("pushType") var pushType: Int?,
        @SerializedName("status") var status: String?
    ) {}
}
