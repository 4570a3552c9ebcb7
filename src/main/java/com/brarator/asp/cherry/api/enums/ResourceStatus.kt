/*
 * Install states of a micro-app resource: waiting, in progress, failed or finished. The string
 * that each value() returns is identical to the constant's name, for example "FINISH".
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 微应用安装状态
 */
public enum class ResourceStatus {
    /**
     *  等待中
     */
    WAIT {
        override fun value(): String = "WAIT"
    },

    /**
     * 下载或解压中
     */
    DOING {
        override fun value(): String = "DOING"
    },

    /**
     * 解压失败。需要重新下载解压
     */
    ERROR {
        override fun value(): String = "ERROR"
    },

    /**
     * 完成
     */
    FINISH {
        override fun value(): String = "FINISH"
    };

    abstract fun value(): String
}
