/*
 * Search result row for a multi-type list: a MultiItemEntity adapter reads itemType to choose the
 * layout, and Gson fills the lists from the qizhiList, newsList and videoList keys.
 */
package com.brarator.asp.cherry.flag.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * itemType implements MultiItemEntity. Any of the three lists may be null.
 */
data class SearchEntity (
        override var itemType: Int,
        @SerializedName("qizhiList")
        var qizhiList: List<FlagNumberEntity>?,
        @SerializedName("newsList")
        var newsList: List<DynamicsEntity>?,
        @SerializedName("videoList")
        var videoList: List<FlagAmountDetailEntity>?

) : MultiItemEntity {

        /**
         * The itemType values, each named after one of the three lists.
         */
        companion object {
                const val TYPE_FLAG = 0
                const val TYPE_NEWS = 1
                const val TYPE_VIDEO = 2
        }

}
