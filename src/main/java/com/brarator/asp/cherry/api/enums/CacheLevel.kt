/*
 * Names framework resource cache levels by device tier; value() returns exactly the constant's own
 * name, so HIGH gives "HIGH".
 */
package com.brarator.asp.cherry.api.enums

// 框架资源缓存级别
enum class CacheLevel {
    // 高配手机
    HIGH {
        override fun value(): String = "HIGH"
    },

    // 中配手机
    MIDDLE {
        override fun value(): String = "MIDDLE"
    },

    // 低配手机
    ALL {
        override fun value(): String = "ALL"
    };

    abstract fun value(): String
}
