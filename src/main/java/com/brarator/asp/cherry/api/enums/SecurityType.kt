/*
 * Tunnel security levels with non-sequential codes: NONE is -1, INTER is 0 and CHINA is 4, so
 * ordinal() does not match value().
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 安全级别
 */
enum class SecurityType {

    /**
     * 不安全的隧道
     */
    NONE {
        override fun value(): Int = -1
    },

    /**
     * 内部安全隧道
     */
    INTER {
        override fun value(): Int = 0
    },

    /**
     * 国密安全隧道
     */
    CHINA {
        override fun value(): Int = 4
    };

    abstract fun value(): Int
}
