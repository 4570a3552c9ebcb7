/*
 * Contract for showing a loading dialog, with optional text, and dismissing it.
 */
package com.brarator.asp.cherry.base.ui.util

interface IDialogLoading {
    /**
     * 加载对话框显示
     */
    fun showDialogLoading()
    fun showDialogLoading(content:String)

    /**
     * 加载对话框消失
     */
    fun loadingDialogDismiss()



}
