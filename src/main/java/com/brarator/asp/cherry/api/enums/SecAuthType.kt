/*
 * Depth of certificate account-password verification: value() gives 0 for single-level and 1 for
 * two-level.
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 证书账号密码认证
 */
enum class SecAuthType {
    /**
     * 单级认证
     */
    SINGLE {
        override fun value(): Int = 0
    },

    /**
     * 二级认证
     */
    BOTH {
        override fun value(): Int = 1
    };

    abstract fun value(): Int
}
