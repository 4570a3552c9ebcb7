package com.dranolia.mobile.cherryx.webcore.api

import android.content.Context
import android.webkit.WebResourceResponse

import com.dranolia.mobile.cherryx.webcore.webview.APWebView

/**
 * webview内核服务
 */
abstract class X5WebService {
    /**
     * 内核初始化
     */
    abstract fun init(context: Context): Boolean

    /**
     * 内核创建
     */
    @Throws(IllegalArgumentException::class)
    abstract fun createWebView(context: Context, enableHA: Boolean): APWebView

    /**
     * 获得内在缓存的资源
     */
    abstract fun getResponse(url:String): WebResourceResponse?
}
