/*
 * Describes the contract of one H5 page hosted in a WebView, extending H5CoreNode. It gives access
 * to the page's Activity, context, parameters, bridge, title bar and view hierarchy. It also
 * covers loading URLs or HTML fragments, and page lifecycle such as exiting the page or tab. Exit
 * and load-error decisions can be delegated to the nested H5PageHandler and H5ErrorHandler
 * interfaces, which are set through two setHandler overloads. The title bar ready callback is kept
 * as a property.
 */
package com.dranolia.mobile.cherryx.webcore.api

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.dranolia.mobile.cherryx.webcore.ui.H5ViewHolder
import com.dranolia.mobile.cherryx.webcore.web.H5WebView

/**
 * h5页面基数类
 */
interface H5Page :H5CoreNode{

    /**
     * 获得上下文
     */
    fun getContext(): H5Context?

    /**
     * 获得容器实例
     */
    fun getActivity(): Activity

    /**
     * 获得页面属性集合
     */
    fun getParams(): Bundle?

    /**
     * 获得h5交互引擎
     */
    fun getBridge(): H5Bridge

    /**
     * 获得热更包version
     */
    fun getVersion(): String

    /**
     * 加载url
     */
    fun loadUrl(url: String)

    /**
     * 加载html片段
     */
    fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?)

    /**
     * 获得当前loadUrl信息
     */
    fun getUrl() : String?

    fun getTitle() : String?
    fun setTitle(title: String)

    fun getPageData(): H5PageData?

    /**
     * 获得容器实例
     */
    fun getRootView(): View

    fun setRootView(view: View)

    fun getContentView(): View?

    /**
     * 获得webview容器
     */
    fun getViewGroup(): ViewGroup?

    /**
     * 获得webview实例
     */
    fun getWebView(): H5WebView

    /**
     * Declared as an abstract property, so every implementer must provide storage for it.
     */
    var titleBarReadyCallBack: H5TitleBarReadyCallback

    /**
     * 设置标题栏
     */
    fun setH5TitleBar(h5TitleView: H5TitleView)

    fun getH5TitleBar(): H5TitleView

    var sysBackAction: String

    /**
     * 判断是否允许通过文件URL访问
     */
    fun whetherAllowAccessFromFileURL(): Boolean

    fun getH5ViewHolder(): H5ViewHolder?

    fun getLastTouch(): Long

    fun pageIsClose(): Boolean

    /**
     * 获取分享地址
     */
    fun getShareUrl() :String

    /**
     * 加载url
     */
    fun replace(url: String)

    fun getPerformance(): String
    fun setPerformance(performance: String)

    fun getRedirectUrl(): String?

    fun getWebViewId(): Int
    fun setWebViewId(id: Int)

    fun setPageId(pageId: Int)
    fun getPageId(): Int

    /**
     * 退出页面
     */
    fun exitPage(): Boolean
    /**
     * 退出当前标签页
     */
    fun exitTabPage(): Boolean

    fun setTextSize(textSize: Int)

    /**
     * Takes the same parameters as H5ErrorHandler.shouldInterceptError, so an implementation can
     * forward the call to a handler set through setHandler.
     */
    fun onInterceptError(errorUrl: String?, statusCode: Int): Boolean

    fun setHandler(handler: H5PageHandler?)

    /**
     * The two overloads differ only in parameter type, so a call with a bare null is ambiguous and
     * needs a typed value or a cast to pick one.
     */
    fun setHandler(handler: H5ErrorHandler?)

    interface H5PageHandler {
        fun shouldExit(): Boolean
    }

    interface H5ErrorHandler {
        fun shouldInterceptError(errorUrl: String?, statusCode: Int): Boolean
    }

    interface H5TitleBarReadyCallback {
        fun onCreate()
    }
}
