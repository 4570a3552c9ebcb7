package com.brarator.asp.cherry.flag.bean

/**
 * 首页分类
 */
data class FloorEntity(
    val name: String,
    val identify: String,
    val type: String,
    val itemsRol: String,
    val itemsCol: String
)
