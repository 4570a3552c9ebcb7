/*
 * Selects how much an OkHttp logging interceptor records for each request; value() gives a
 * lowercase name. The levels go from none up to body, and each one adds detail to the level before
 * it.
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 请求日志拦截级别
 */
enum class OkhttpLogTypeEnum {
    /**
     * 不拦截
     */
    NONE {
        override fun value(): String = "none"
    },

    /**
     * 拦截请求方法类型、请求地址、请求和响应状态码、所用时间等
     */
    BASIC {
        override fun value(): String = "basic"
    },

    /**
     * 拦截请求方法类型、请求地址、所有请求头和响应头等
     */
    HEADERS {
        override fun value(): String = "headers"
    },

    /**
     * 拦截请求方法类型、请求地址、所有请求头和响应头之外，还拦截请求和响应的内容
     */
    BODY {
        override fun value(): String = "body"
    };

    abstract fun value(): String
}
