/*
 * Callbacks reporting the download start, end, integer progress, completion and error code of a
 * resource check.
 */
package com.brarator.asp.cherry.api.interfaces

interface CheckResListener : BaseInterface {
    fun startDownload()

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
}
