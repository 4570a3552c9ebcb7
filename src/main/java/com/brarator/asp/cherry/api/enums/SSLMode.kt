/*
 * TLS authentication mode; one-way is 0, and mutual, where the client also presents a certificate,
 * is 1.
 */
package com.brarator.asp.cherry.api.enums

enum class SSLMode {
    /**
     * 单向认证
     */
    ONEWAYAUTH {
        override fun value(): Int = 0
    },

    /**
     * 双向认证
     */
    MUTUALAUTH {
        override fun value(): Int = 1
    };

    abstract fun value(): Int
}
