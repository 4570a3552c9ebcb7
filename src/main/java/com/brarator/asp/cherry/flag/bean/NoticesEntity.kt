/*
 * Immutable notice record where every field, including the hot-spot flag and publish date, stays
 * raw text.
 */
package com.brarator.asp.cherry.flag.bean

data class NoticesEntity(
    val id:String,
    val title:String,
    val outurl:String,
    val isHotSpot:String,       //是否是热点消息
    val publishDate:String
)
