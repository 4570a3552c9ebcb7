/*
 * Holds status codes as companion constants reachable as ErrorStatus.NAME. SUCCESS is read-only at
 * 0, while the error codes 1002 to 1005 have private setters, so they can be changed only inside
 * the companion.
 */
package com.dranolia.cherryx.business.core.bsrequest

class ErrorStatus {

    companion object {

        /**
         * 请求成功
         */
        val SUCCESS = 0

        /**
         * 统一错误状态码
         */
        var UNKNOWN_ERROR = 1002
            private set

        /**
         * 服务器异常
         */
        var SERVER_ERROR = 1003
            private set

        /**
         * 网络异常
         */
        var NETWORK_ERROR = 1004
            private set

        /**
         * API解析异常
         */
        var API_ERROR = 1005
            private set
    }
}
