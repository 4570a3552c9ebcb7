package com.dranolia.mobile.cherryx.webcore.service

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.dranolia.mobile.cherryx.webcore.api.H5Bundle
import com.dranolia.mobile.cherryx.webcore.api.H5Context
import com.dranolia.mobile.cherryx.webcore.api.H5CoreNode
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener
import com.dranolia.mobile.cherryx.webcore.api.H5Session
import com.dranolia.mobile.cherryx.webcore.api.H5WebDriverHelper
import com.dranolia.mobile.cherryx.webcore.util.H5PathPackage

/**
 * @description h5操作接口，继承于 h5 core
 */
interface WebCoreService : H5CoreNode {

    /** 由页面参数生成Bundle
     * @param h5Bundle 页面参数
     * @param createPage 是否创建页面
     * @return Bundle
     */
    fun commonSetFormPage(h5Bundle: H5Bundle, createPage: Boolean): Bundle

    /**
     * 启动页面
     * @param h5Context h5上下文
     * @param params 页面参数
     * @return 启动状态
     */
    fun startPage(h5Context: H5Context, params: H5Bundle): Boolean

    /**
     * fragment开启页面
     */
    fun startFragmentPage(h5Context: H5Context, h5Bundle: H5Bundle): Fragment

    /**
     * 创建h5页面
     * @param h5Context h5上下文
     * @param params 页面参数
     * @return 页面接口
     */
    fun createPage(h5Context: H5Context, params: H5Bundle): H5Page?

    /**
     * 异步创建h5页面
     * @param h5Context h5上下文
     * @param h5Bundle 页面参数
     * @param h5PageReadyListener 页面服务给h5的回调接口
     */
    fun createPageAsync(h5Context: H5Context, h5Bundle: H5Bundle, h5PageReadyListener: H5PageReadyListener)

    /**
     * 添加回话
     * @param session h5公共服务封装s对象，用于描述处理h5逻辑
     */
    fun addSession(session: H5Session): Boolean

    /**
     * 获取回话
     * @param sessionId 回话ID
     */
    fun getSession(sessionId: String): H5Session

    /**
     * 移除回话
     * @param sessionId 回话ID
     */
    fun removeSession(sessionId:String):Boolean

    /**
     * H5WebDriverHelper
     */
    fun getWebDriverHelper(): H5WebDriverHelper

    fun setWebDriverHelper(helper: H5WebDriverHelper)


    /**
     * 添加或者保存微应用实体类基础信息
     * @param appId appid
     * @param h5PathPackage 微应用实体类基础信息
     */
    fun addH5PathPackageMap(appId: String, h5PathPackage: H5PathPackage)

    /**
     * 获取微应用实体类信息
     * @param appId appid
     */
    fun getH5PathPackageMap(appId: String): H5PathPackage?

    /**
     * 初始化框架
     * @param context
     */
    fun onCreate(context: Context)

}
