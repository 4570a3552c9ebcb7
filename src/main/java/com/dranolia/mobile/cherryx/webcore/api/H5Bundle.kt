/*
 * Carries a page's parameter Bundle and two listener lists. Each add method checks contains before
 * adding, so registering the same listener twice keeps only one entry.
 */
package com.dranolia.mobile.cherryx.webcore.api

import android.os.Bundle

/**
 * page参数传输数据包
 */
class H5Bundle {
    val TAG = "H5Bundle"

    var params: Bundle? = null

    val listeners: MutableList<H5Listener> = ArrayList()
    private val h5Pagelisteners: MutableList<H5PageReadyListener> = ArrayList()

    //注册H5Listener
    fun addListener(listener: H5Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    //添加页面状态监听
    fun addH5PageListener(listener: H5PageReadyListener) {
        if (!h5Pagelisteners.contains(listener)) h5Pagelisteners.add(listener)
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this bundle.
     */
    fun getH5PageListeners(): MutableList<H5PageReadyListener> {
        return h5Pagelisteners
    }

}
