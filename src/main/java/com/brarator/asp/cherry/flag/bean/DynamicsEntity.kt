/*
 * Holds one news item that Gson fills from the JSON keys named in each SerializedName. It
 * implements MultiItemEntity, so a multi-type list adapter can read itemType to pick a row layout.
 */
package com.brarator.asp.cherry.flag.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class DynamicsEntity(
    override var itemType: Int,  //列表条目类型
    @SerializedName(value = "id")
    var id: String,  //主键ID
    @SerializedName(value = "title")
    var title: String, //标题
    @SerializedName(value = "imageMode")
    var imageMode: Int, //图片模式：0-纯文本新闻，1-单图新闻，2-多图新闻
    @SerializedName(value = "imageList")
    var imageList: List<String>?,//新闻图片列表
    @SerializedName(value = "source")
    var source: String, //新闻来源
    @SerializedName(value = "isTop")
    var isTop: Int,  //是否置顶
    @SerializedName(value = "outurl")
    var outurl: String, //外链地址链接
    @SerializedName(value = "publishDate")
    var publishDate: String //发布日期

) : MultiItemEntity {
    /**
     * These values equal the imageMode codes 0, 1 and 2, so imageMode can be passed straight
     * through as itemType.
     */
    companion object {
        const val PLAIN_TEXT = 0
        const val SINGLE_IMG = 1
        const val MULTI_IMG = 2
    }
}
