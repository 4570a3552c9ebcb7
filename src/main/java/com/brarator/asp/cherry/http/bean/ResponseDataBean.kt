package com.brarator.asp.cherry.http.bean

/**
 * HTTP response package data Bean
 */
data class ResponseDataBean(
    var responseBusiness: String = "",
    var isEncrypt: Boolean = true
)
