/*
 * Defines how a request timestamp is sent; each constant returns a fixed integer code from
 * value(): 0, 1 or 2.
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 网络请求时间戳传输类型
 */
enum class AskTimeAddType {
    DEFAULT {
        override fun value(): Int = 0
    },

    BODYFIRST {
        override fun value(): Int = 1
    },

    NONE {
        override fun value(): Int = 2
    };

    abstract fun value(): Int
}
