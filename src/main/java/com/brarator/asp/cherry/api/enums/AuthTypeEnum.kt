/*
 * Lists second-factor authentication kinds, each mapped by value() to a fixed string code. The
 * codes are not always the lowercase constant name: TOKENAUTH yields "tokenAuth".
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 二次认证
 */
enum class AuthTypeEnum {
    ACCOUNT {
        override fun value(): String = "account"
    },
    TOKENAUTH {
        override fun value(): String = "tokenAuth"
    },
    SMS {
        override fun value(): String = "sms"
    },
    GESTURE {
        override fun value(): String = "gesture"
    },
    FINGERPRINT {
        override fun value(): String = "fingerprint"
    },
    FACE {
        override fun value(): String = "face"
    };

    abstract fun value(): String
}
