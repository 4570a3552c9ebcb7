/*
 * Enumerates download modes; value() maps each one to a numeric string code, "0" through "6" in
 * declaration order.
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 下载方式
 */
enum class DownTypeEnum {
    /**
     * 自定义下载
     */
    CUSTOM {
        // The codes are Strings, not Ints, so a comparison must use text such as "0" rather than a
        // number.
        override fun value(): String = "0"
    },

    /**
     * 本地文件访问 这里为获取内部私有的本地文件目录路径 如果需要获取文件真实路径使用getFileDownUrlLocalPrefix
     */
    LOCAL {
        override fun value(): String = "1"
    },

    /**
     * 服务器地址访问
     */
    REMOTE {
        override fun value(): String = "2"
    },

    /**
     * 断点访问
     */
    BREAK {
        override fun value(): String = "3"
    },

    /**
     * 加密类型
     */
    ENCRYPT {
        override fun value(): String = "4"
    },

    /**
     * 预览
     */
    PREVIEW{
        override fun value(): String = "5"
    },

    /**
     * 批量下载
     */
    BREAKDOWNLOAD {
        override fun value(): String = "6"
    };

    abstract fun value(): String
}
