/*
 * Lists request parameter encryption choices. The codes do not follow declaration order: SM2 is 4
 * and SM4 is 1.
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 请求参数的加密方式
 */
public enum class EncryptType {
    NONE {
        override fun value(): Int = 0
    },

    SM2 {
        override fun value(): Int = 4
    },

    SM4 {
        override fun value(): Int = 1
    };

    abstract fun value(): Int
}
