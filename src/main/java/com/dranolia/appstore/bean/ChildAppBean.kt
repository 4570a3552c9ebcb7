/*
 * Describes a JSON response for a list of child apps, read with Gson: a status string plus a list
 * of entries, with each field bound to the JSON key named in its @SerializedName annotation.
 */
package com.dranolia.appstore.bean

import com.google.gson.annotations.SerializedName

data class ChildAppBean(
    @SerializedName("status")
    var status: String?,
    @SerializedName("data")
    var data: List<Data>
) {
    /**
     * One child app entry; systemType is the only non-nullable field, so Kotlin code reads it
     * without null checks while every other field needs one.
     */
    data class Data(
        @SerializedName("identifier")
        var identifier: String?,
        @SerializedName("appImageUrl")
        var appImageUrl: String?,
        @SerializedName("isDefault")
        var isDefault: Int?,
        @SerializedName("subAppInfoStatus")
        var subAppInfoStatus: Int?,
        @SerializedName("subAppInfoId")
        var subAppInfoId: String?,
        @SerializedName("systemType")
        var systemType: Int,
        @SerializedName("name")
        var name: String?,
        @SerializedName("supportTourist")
        var supportTourist: Int?,
        @SerializedName("relationId")
        var relationId: String?,
        @SerializedName("sort")
        var sort: Int?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("status")
        var status: Int?,
        @SerializedName("appOutUrl")
        var appOutUrl: String?,
    )
}
