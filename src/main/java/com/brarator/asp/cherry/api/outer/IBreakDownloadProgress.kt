/*
 * Callback contract for a resumable download: progress updates with bytes read against the total,
 * an error status string, and a final notice with the finished file.
 */
package com.brarator.asp.cherry.api.outer

import java.io.File

interface IBreakDownloadProgress {

    fun onProgress(bytesRead: Long, totalLength: Long, file: File, done: Boolean)

    fun onError(status: String)

    fun onDone(totalLength: Long, file: File)

}
