/*
 * Describes one short video and its counters, read by Gson from the JSON keys named in each
 * @SerializedName. title, praises, isLike, isFavorite and releaseTime are var and can be
 * reassigned after parsing, while the other fields stay fixed. isLike and isFavorite are Int
 * values, not Boolean.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * As a plain class rather than a data class, equals compares identity. Serializable lets instances
 * pass through Java serialization. Gson cannot call this constructor without all arguments, so a
 * missing JSON key can still leave a non-null String null.
 */
class ShortVideoEntity(
        //视频ID
        @SerializedName("id") val id: String,
        //旗帜ID
        @SerializedName("qizhiId") val qizhiId: String,
        //旗帜名称
        @SerializedName("qizhiName") val qizhiName: String,
        //视频标题
        @SerializedName("title") var title: String,
        //视频地址
        @SerializedName("videoUrl") val videoUrl: String,
        //播放数
        @SerializedName("playCount") val playCount: Int,
        //收藏数
        @SerializedName("stores") val stores: Int,
        //点赞数
        @SerializedName("praises") var praises: Int,
        //转发数
        @SerializedName("forwards") val forwards: Int,
        //评论数
        @SerializedName("comments") val comments: Int,
        //是否点赞
        @SerializedName("isLike") var isLike: Int,
        //是否收藏
        @SerializedName("isFavorite") var isFavorite: Int,
        //视频时长
        @SerializedName("videoDuration") val videoDuration: String,
        //封面图
        @SerializedName("coverImage") val coverImage: String,
        //记者头像
        @SerializedName("logo") val logo: String,
        //记者名称
        @SerializedName("source") val source: String,
        //智能文案
        @SerializedName("videoCopywriting") val videoCopywriting: String,
        //视频标签
        @SerializedName("videoTabs") val videoTabs: String,
        //时间
        @SerializedName("publishDate") val publishDate: String,
        //发布时间
        @SerializedName("releaseTime") var releaseTime: String
) : Serializable
