package com.brarator.asp.cherry.api.bean

/**
 * @Description  动态化返回的主要数据
 *
 */
data class ResourceVersionBean(
    var status: String,
    var data: String,
    var errorInfo: String
)
