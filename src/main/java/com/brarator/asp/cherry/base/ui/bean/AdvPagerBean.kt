/*
 * Gson model classes for a JSON advertisement-pager response: the outer object holds a status and
 * a data envelope, which carries a message, a code and one item with image, text and link fields.
 * Each property reads the JSON key named in its SerializedName annotation, so Kotlin names can
 * change but those strings must match the keys. Every field is nullable, so callers must
 * null-check.
 */
package com.brarator.asp.cherry.base.ui.bean

import com.google.gson.annotations.SerializedName

data class AdvPagerBean(
        @SerializedName("status") var status: String?,
        @SerializedName("data") var data: HttpBaseResponse?
) {
    /**
     * Picture-group shape holding a list of ScrollPic entries, where the list and each entry may
     * be null.
     */
    data class AdvPagerData(
            @SerializedName("groupType") var groupType: String?,
            @SerializedName("picType") var picType: Int?,
            @SerializedName("scrollPics") var scrollPics: List<ScrollPic?>?,
            @SerializedName("name") var name: String?,
            @SerializedName("width") var width: Int?,
            @SerializedName("scale") var scale: Int?,
            @SerializedName("showmorePic") var showmorePic: Int?,
            @SerializedName("showMode") var showMode: Int?,
            @SerializedName("height") var height: Int?
    ) {
        /**
         * detailType is Any?, so Gson fills it with whatever JSON type arrives, such as a String,
         * a Double or a map.
         */
        data class ScrollPic(
                @SerializedName("picPath") var picPath: String?,
                @SerializedName("detailType") var detailType: Any?,
                @SerializedName("createTime") var createTime: String?,
                @SerializedName("bigness") var bigness: Int?,
                @SerializedName("sortNum") var sortNum: Int?,
                @SerializedName("title") var title: String?,
                @SerializedName("detailPath") var detailPath: String?) {

        }
    }

    data class HttpBaseResponse(
            @SerializedName("msg") var msg: String?,
            @SerializedName("code") var code: String?,
            @SerializedName("data") var data: AdvPagerDataNew?) {

        data class AdvPagerDataNew(
                @SerializedName("imageUrl") var imageUrl: String?,
                @SerializedName("description") var description: String?,
                @SerializedName("title") var title: String?,
                @SerializedName("linkMode") var linkMode: String?,
                @SerializedName("link") var link: String?,
                @SerializedName("categoryId") var categoryId: String?,
                @SerializedName("returnType") var returnType: String?,
                @SerializedName("articleId") var articleId: String?
        ) {

        }
    }
}
