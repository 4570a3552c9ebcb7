package com.brarator.asp.cherry.flag.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * itemType is private so that only the explicit getter implements MultiItemEntity. Any of the
 * three lists may be null.
 */
data class SearchEntity (
        private var itemType: Int,
        @SerializedName("qizhiList")
        var qizhiList: List<FlagNumberEntity>?,
        @SerializedName("newsList")
        var newsList: List<DynamicsEntity>?,
        @SerializedName("videoList")
        var videoList: List<FlagAmountDetailEntity>?

) : MultiItemEntity {

        override fun getItemType(): Int = itemType
        fun setItemType(itemType: Int) {
                this.itemType = itemType
        }

        companion object {
                /**
                 * These are the expected itemType values.
                 */
                const val TYPE_FLAG = 0
                const val TYPE_NEWS = 1
                const val TYPE_VIDEO = 2
        }

}
