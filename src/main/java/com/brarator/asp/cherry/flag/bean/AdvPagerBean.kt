/*
 * Gson model for a JSON reply that describes a scrolling picture group: its status, layout
 * settings and list of pictures.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing JSON key becomes null rather than failing the parse,
 * and callers must null-check each field, including the items of scrollPics.
 */
data class AdvPagerBean(

    @SerializedName("status")
    var status: String?,
    @SerializedName("data")
    var data: AdvPagerData?
) {
    data class AdvPagerData(
        @SerializedName("groupType")
        var groupType: String?,
        @SerializedName("picType")
        var picType: Int?,
        @SerializedName("scrollPics")
        var scrollPics: List<ScrollPic?>?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("width")
        var width: Int?,
        @SerializedName("scale")
        var scale: Int?,
        @SerializedName("showmorePic")
        var showmorePic: Int?,
        @SerializedName("showMode")
        var showMode: Int?,
        @SerializedName("height")
        var height: Int?
    ) {
        /**
         * detailType is Any?, so Gson keeps whatever JSON type arrives: a number becomes a Double
         * and an object becomes a map.
         */
        data class ScrollPic(
            @SerializedName("picPath")
            var picPath: String?,
            @SerializedName("detailType")
            var detailType: Any?,
            @SerializedName("createTime")
            var createTime: String?,
            @SerializedName("bigness")
            var bigness: Int?,
            @SerializedName("sortNum")
            var sortNum: Int?,
            @SerializedName("title")
            var title: String?,
            @SerializedName("detailPath")
            var detailPath: String?
        )
    }
}
