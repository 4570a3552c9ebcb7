/*
 * Abstract contract for the H5 layer that creates plugin managers for core nodes, builds pages for
 * an Activity, and opens pages either directly or as a Fragment.
 */
package com.dranolia.mobile.cherryx.webcore.service

import android.app.Activity

import androidx.fragment.app.Fragment

import com.dranolia.mobile.cherryx.webcore.api.H5Bundle
import com.dranolia.mobile.cherryx.webcore.api.H5CoreNode
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.api.H5PluginManager
import com.dranolia.mobile.cherryx.webcore.util.H5Application

/**
 * h5业务操作
 */
abstract class H5Service {

    /**
     * This takes a core node, unlike getPluginManager, which returns a manager without one.
     */
    abstract fun createPluginManager(coreNode: H5CoreNode): H5PluginManager

    abstract fun getProviderManager(): H5ProviderManager

    /**
     * 创建页面
     */
    abstract fun createPage(activity: Activity, bundle: H5Bundle): H5Page?

    /**
     * 开启页面
     */
    abstract fun startPage(app: H5Application, bundle: H5Bundle)

    /**
     * 开启页面，通过fragment实现
     */
    abstract fun startFragmentPage(app: H5Application, bundle: H5Bundle): Fragment

    abstract fun getPluginManager(): H5PluginManager

}
