/*
 * Classifies clipboard content as bank card, phone, ID card, email or anything else; value() maps
 * each kind to a lowercase string code, and OTHER covers the rest.
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 剪切板信息类型
 */
public enum class ClipBoardTypeEnum {
    BANKCARD {
        override fun value(): String = "bankcard"
    },

    PHONE {
        override fun value(): String = "phone"
    },

    IDCARD {
        override fun value(): String = "idcard"
    },

    EMAIL {
        override fun value(): String = "email"
    },

    /**
     * 其他类型
     */
    OTHER {
        override fun value(): String = "other"
    };

    abstract fun value(): String
}
