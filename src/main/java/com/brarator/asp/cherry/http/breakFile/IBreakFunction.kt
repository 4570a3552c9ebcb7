/*
 * Declares the operations for starting resumable downloads and chunked uploads and for cancelling
 * them one task at a time or all at once; an upload can also be cancelled by its file, with an
 * optional completion listener.
 */
package com.brarator.asp.cherry.http.breakFile

import app.progress.CompletionListener
import com.brarator.asp.cherry.api.outer.BreakDownloadTask
import com.brarator.asp.cherry.api.outer.BreakUploadTask
import java.io.File

/**
 * The breakpoint download and chunked upload functions that CRNetwork offers.
 */
interface IBreakFunction {
    fun breakDownload(task: BreakDownloadTask)

    fun breakUpload(task: BreakUploadTask)

    fun cancelBreakDownloadTask(task: BreakDownloadTask)

    fun cancelBreakDownloadTasks()

    fun cancelBreakUploadTask(file: File, callback: CompletionListener?)

    fun cancelBreakUploadTask(task: BreakUploadTask)

    fun cancelBreakUploadTasks()
}
