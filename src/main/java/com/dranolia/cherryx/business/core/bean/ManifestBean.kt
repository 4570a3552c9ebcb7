/*
 * Models a manifest JSON document for Gson: each property's @SerializedName matches its JSON key,
 * and every property is a nullable var, so a key missing from the input leaves that property null.
 * Nested types mirror nested JSON objects and arrays. The classes only hold data; no parsing or
 * validation runs here.
 */
package com.dranolia.cherryx.business.core.bean

import com.brarator.asp.cherry.api.bean.ManifestSubAppInfoBean
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * logpoint and activityTheme are JsonElement, so any JSON shape (object, array, primitive or null)
 * is accepted and kept unparsed for later reading.
 */
data class ManifestBean(
    @SerializedName("onoff")
    var onoff: Onoff?,
    @SerializedName("appInfoId")
    var appInfoId: String?,
    @SerializedName("hash")
    var hash: String?,
    @SerializedName("onlineH5")
    var onlineH5: OnlineH5?,
    @SerializedName("subapp")
    var subapp: List<ManifestSubAppInfoBean>?,
    @SerializedName("commonResource")
    var commonResource: CommonResource?,
    @SerializedName("subitem")
    var subitem: List<SubItem?>?,
    @SerializedName("resource")
    var resource: String?,
    @SerializedName("pageDesign")
    var pageDesign: LcPageDesign?,
    @SerializedName("skin")
    var skin: List<SubSkin?>?,
    @SerializedName("hotpatch")
    var hotpatch: String?,
    @SerializedName("logpoint")
    var logpoint: JsonElement?,
    @SerializedName("activityTheme")
    var activityTheme: JsonElement?
) {

    data class OnlineH5(
        @SerializedName("enabled")
        var enabled: Boolean?,
        @SerializedName("onlineUrl")
        var onlineUrl: String?,
        @SerializedName("ifH5sourceEncry")
        var ifH5sourceEncry: String?
    )

    /**
     * isDefault is a String, not a Boolean, so any check on it compares text.
     */
    data class SubItem(
        @SerializedName("appId")
        var appId: String?,
        @SerializedName("appInfoId")
        var appInfoId: String?,
        @SerializedName("isDefault")
        var isDefault: String?,
        @SerializedName("appName")
        var appName: String?
    )

    data class LcPageDesign(
        @SerializedName("time")
        var time: String?,
        @SerializedName("detail")
        var detail: List<LcChangeDetail>?
    )
    /**
     * LcChangeDetail sits beside LcPageDesign inside ManifestBean, not inside it, though
     * LcPageDesign.detail lists it. changeIds stays one String, and nothing here splits it.
     */
    data class LcChangeDetail(
        @SerializedName("changeIds")
        var changeIds: String?,
        @SerializedName("time")
        var time: String?
    )



    data class SubSkin(
        @SerializedName("identifier")
        var identifier: String?,
        @SerializedName("hash")
        var hash: String?,
        @SerializedName("id")
        var id: String?
    )

    /**
     * Config is nested inside Onoff, so outside code refers to it as ManifestBean.Onoff.Config.
     */
    data class Onoff(
        @SerializedName("hash")
        var hash: String?,
        @SerializedName("config")
        var config: List<Config?>?
    ) {
        data class Config(
            @SerializedName("identifier")
            var identifier: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("status")
            var status: String?
        )
    }
}
