/*
 * taskEnd receives the finished OkHttp Response object itself. The start, error and progress
 * callbacks mirror IDownloadListener.
 */
package com.brarator.asp.cherry.api.interfaces

import okhttp3.Response

interface IDownloadOnlineListener{
    fun taskStart()

    fun taskEnd(response: Response)

    /**
     * 任务错误回调
     */
    fun taskError(errorData: String)

    /**
     * 任务进度回调
     */
    fun progress(process:Int,currentOffset:Long,totalLength:Long)
}
