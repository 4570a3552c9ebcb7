/*
 * Log thresholds run from ALL at 0 to OFF at 7, and each value() equals the constant's ordinal.
 * Thresholds can therefore be compared numerically: with WARN (4) configured, ERROR (5) and FATAL
 * (6) pass while INFO (3) does not.
 */
package com.brarator.asp.cherry.api.enums

public enum class LogLevel {
    /**
     * 打印所有级别日志
     */
    ALL {
        override fun value(): Int = 0
    },

    /**
     * 打印trace及以上级别日志
     */
    TRACE {
        override fun value(): Int = 1
    },

    /**
     * 打印debug及以上级别日志
     */
    DEBUG {
        override fun value(): Int = 2
    },

    /**
     * 打印info及以上级别日志
     */
    INFO {
        override fun value(): Int = 3
    },

    /**
     * 打印warn及以上级别日志
     */
    WARN {
        override fun value(): Int = 4
    },

    /**
     * 打印error及以上级别日志
     */
    ERROR {
        override fun value(): Int = 5
    },

    /**
     * 打印fatal及以上级别日志
     */
    FATAL {
        override fun value(): Int = 6
    },

    /**
     * 所有日志不打印
     */
    OFF {
        // OFF has the highest code, so no real message level reaches it.
        override fun value(): Int = 7
    };

    abstract fun value(): Int
}
