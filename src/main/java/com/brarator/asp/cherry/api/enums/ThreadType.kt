/*
 * Holds string keys that name thread-pool categories as companion constants. This is a plain class
 * rather than an enum, so any String is accepted where these keys are expected. Because the vals
 * have neither const nor @JvmField, Java code reads them through getters on ThreadType.Companion.
 */
package com.brarator.asp.cherry.api.enums

/**
 *@description 线程类型
 */
class ThreadType {
    companion object {
        /**
         * 立即显示（目前用于预资源包校验结果显示）
         */
        val URGENT_DISPLAY = "URGENT_DISPLAY"

        /**
         * 紧急
         */
        val URGENT = "URGENT"

        /**
         * 一般
         */
        val NORMAL = "NORMAL"

        /**
         * io操作业务(如数据库)
         */
        val IO = "IO"

        /**
         * rpc网络请求
         */
        val RPC = "RPC"

        /**
         * HTTP请求(所有http请求走同一个线程池)
         */
        val MMS_HTTP = "MMS_HTTP"

        /**
         * mms xhr 请求，与其他请求隔离
         */
        val MMS_DJANGO = "MMS_DJANGO"
    }

}
