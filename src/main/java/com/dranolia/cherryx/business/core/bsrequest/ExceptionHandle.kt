package com.dranolia.cherryx.business.core.bsrequest

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a request failure into an error code of [ErrorStatus] and a message.
 */
class ExceptionHandle {

    var errorCode = ErrorStatus.UNKNOWN_ERROR
        private set

    var errorMsg: String? = "请求失败，请稍后重试"
        private set

    fun handleException(e: Throwable) {
        when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                errorCode = ErrorStatus.NETWORK_ERROR
                errorMsg = "网络连接异常"
            }
            is JsonParseException, is JSONException -> {
                errorCode = ErrorStatus.API_ERROR
                errorMsg = "数据解析异常"
            }
            is HttpException -> {
                errorCode = ErrorStatus.SERVER_ERROR
                errorMsg = "服务器异常(" + e.code() + ")"
            }
            is IOException -> {
                errorCode = ErrorStatus.NETWORK_ERROR
                errorMsg = e.message ?: "网络连接异常"
            }
            else -> {
                errorCode = ErrorStatus.UNKNOWN_ERROR
                errorMsg = e.message ?: "未知错误"
            }
        }
    }
}
