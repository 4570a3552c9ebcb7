/*
 * Download lifecycle callbacks. Progress carries an integer percent plus the total content length
 * as a Long, so very large files fit.
 */
package com.brarator.asp.cherry.api.interfaces

interface DownloadListener : BaseInterface {
    /**
     * 开始
     */
    fun startDownload()

    /**
     * 结束
     */
    fun endDownLoad()

    /**
     * 进度
     */
    fun progress(percent: Int, totalContent: Long)

    /**
     * 出错
     */
    fun error(errorCode: String)
}
