/*
 * Callbacks for checking and downloading an H5 package: download start, per-task start, progress,
 * end, completion and error codes. It also has a request to load an online URL and version, with a
 * page-finish listener.
 */
package com.brarator.asp.cherry.api.interfaces

interface CheckH5Listener : BaseInterface {
    fun startDownload()

    fun startDownLoadTask(any: Any)

    fun endDownLoad()

    fun complete()

    /**
     * 进度
     */
    fun progress(process: Int)

    /**
     * 出错
     */
    fun error(errorCode: String)

    /**
     * 在线加载
     */
    fun loadOnlineH5(onLineUrl: String, h5Version: String, pageListener: ViewFinishListener)
}
