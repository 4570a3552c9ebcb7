package com.brarator.asp.cherry.api.bean

/**
 * 握手前异常处理
 */
data class ExtHandshakeBeforeBean(
        var handShakeUrl: String?,
        var isFirstRequest: Boolean = true,
        var success: Boolean = false,
        var errorInfo: String?
)
