/*
 * Handshake states PRE, DOING, DONE and ERROR. The string that each value() returns equals the
 * constant's name, so DONE gives "DONE".
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 握手状态
 */
public enum class HandshakeStatus {
    PRE {
        override fun value(): String = "PRE"
    },

    DOING {
        override fun value(): String = "DOING"
    },

    DONE {
        override fun value(): String = "DONE"
    },

    ERROR {
        override fun value(): String = "ERROR"
    };

    abstract fun value(): String
}
