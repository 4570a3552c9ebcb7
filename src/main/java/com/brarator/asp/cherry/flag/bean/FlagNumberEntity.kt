/*
 * Holds one flag record parsed by Gson, with each field bound by @SerializedName to its JSON key,
 * and serves as a list row whose itemType picks its layout via MultiItemEntity.
 */
package com.brarator.asp.cherry.flag.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * Defaults let absent JSON keys fall back to empty strings or zero.
 */
data class FlagNumberEntity(
    override var itemType: Int = 0,
    @SerializedName("id")
    val id: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("fullName")
    val fullName: String? = "",
    @SerializedName("introduction")
    val introduction: String? = "",
    @SerializedName("background")
    val background: String? = "",
    @SerializedName("logo")
    val logo: String? = "",
    @SerializedName("isFollow")
    var isFollow: String? = "",
    @SerializedName("worksNumber")
    var worksNumber: String? = "",//旗帜作品量
    @SerializedName("likeNumber")
    var likeNumber: Int? = 0,
    @SerializedName("createTime")
    val createTime: String? = ""
) : MultiItemEntity {

    /**
     * Values for itemType; the default 0 equals NORMAL.
     */
    companion object {
        const val NORMAL = 0
        const val FOOT = 1
    }
}
