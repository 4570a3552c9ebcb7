/*
 * Download task callbacks. Progress reports an integer progress plus the current offset and total
 * length as Longs.
 */
package com.brarator.asp.cherry.api.interfaces

interface IDownloadListener {
    fun taskStart();

    fun taskEnd();

    /**
     * 任务错误回调
     */
    fun taskError(errorData: String);

    /**
     * 任务进度回调
     */
    fun progress(process:Int,currentOffset:Long,totalLength:Long);
}
