/*
 * Describes one resumable download and admits it to the shared download dispatcher. A caller
 * builds the task with a URL, file name, parent folder, expected length and progress listener,
 * optionally with a download type. Then `execute` wraps the task in a `BreakDownloadCall`. Under
 * the dispatcher's lock, `execute` either starts the call on the executor or parks it in the ready
 * queue.
 */
package com.brarator.asp.cherry.api.outer

import com.brarator.asp.cherry.api.enums.DownTypeEnum
import app.download2.BreakDownloadManager
import app.download2.BreakDownloadCall

/**
 * @description: 断点下载回调 对外接口
 */
class BreakDownloadTask {
    var fileURL = ""
    var fileName = ""
    var parentPath = ""
    /**
     * Both constructors recompute this from their arguments, so the key is always URL followed by
     * parent path.
     */
    var taskId = fileURL + parentPath
    var fileLength = 0L
    var downTypeEnum: DownTypeEnum? = null
    /**
     * Has no initializer, so Kotlin requires every constructor to assign it, which both do.
     */
    var listener: IBreakDownloadProgress

    constructor(
        fileURL: String,
        fileName: String,
        parentPath: String,
        fileLength: Long,
        listener: IBreakDownloadProgress
    ) {
        this.fileURL = fileURL
        this.fileName = fileName
        this.parentPath = parentPath
        this.taskId = fileURL + parentPath
        this.fileLength = fileLength
        this.listener = listener
    }

    /**
     * Same as the first constructor, but also records the download type; the first leaves it null.
     */
    constructor(
        fileURL: String,
        fileName: String,
        parentPath: String,
        fileLength: Long,
        downTypeEnum: DownTypeEnum,
        listener: IBreakDownloadProgress
    ) {
        this.fileURL = fileURL
        this.fileName = fileName
        this.parentPath = parentPath
        this.taskId = fileURL + parentPath
        this.fileLength = fileLength
        this.downTypeEnum = downTypeEnum
        this.listener = listener
    }

    internal fun execute() {
        var call = BreakDownloadCall(this)
        val dispatcher = BreakDownloadManager.dispatcher
        // The running check and the list update share this lock, so two threads cannot both see
        // the task as idle and add it twice.
        synchronized(dispatcher) {
            var isRunning = dispatcher.isRunning(this)
            CRLog.i("BreakDownload", "execute runningCalls size = " + dispatcher.runningCalls.size + "  readyAsyncCalls size = " + dispatcher.readyAsyncCalls.size + "  isRunning = " + isRunning)
            //文件任务不存在
            if (!isRunning) {
                //未达到 提取同时任务的上限
                if (dispatcher.runningCalls.size <= 5) {
                    dispatcher.runningCalls.add(call)
                    dispatcher.getExecutorService().execute(call)
                } else {
                    //将等待中的任务 加入队列
                    dispatcher.readyAsyncCalls.add(call)
                }
            }
            CRLog.i("BreakDownload", "execute runningCalls size = " + dispatcher.runningCalls.size + "   readyAsyncCalls size = " + dispatcher.readyAsyncCalls.size)
        }
    }
}
