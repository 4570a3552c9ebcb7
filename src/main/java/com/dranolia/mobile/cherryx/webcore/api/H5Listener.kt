/*
 * Declares a single callback, onPageFinish, for when a page finishes loading.
 */
package com.dranolia.mobile.cherryx.webcore.api

interface H5Listener{
    fun onPageFinish() //加载完毕
}
