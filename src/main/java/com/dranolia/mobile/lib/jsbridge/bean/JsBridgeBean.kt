package com.dranolia.mobile.lib.jsbridge.bean

/**
 * status = 0 成功
 */



data class JsBridgeBean<T : Any>(var status: String? = "0", var errorInfo: String? = "success", var data: T? = null)
