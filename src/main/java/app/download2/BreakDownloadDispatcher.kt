/*
 * Keeps download calls in a running list and a waiting list, both guarded by the dispatcher's own
 * monitor. cancel finds the call for a task, looking in the running list first and then the
 * waiting list, cancels it and hands it to finish. finish drops the call from both lists and, if
 * it was running, moves the head of the waiting list into the running list and submits it to a
 * shared thread pool. The pool is created the first time it is requested.
 */
package app.download2

import com.brarator.asp.cherry.api.outer.BreakDownloadTask
import com.brarator.asp.cherry.api.outer.CRLog
import com.liulishuo.okdownload.core.Util
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class BreakDownloadDispatcher  {
    // 正在执行的队列
    val runningCalls: MutableList<BreakDownloadCall> = ArrayList<BreakDownloadCall>()
    // 异步等待队列
    val readyAsyncCalls: MutableList<BreakDownloadCall> = ArrayList<BreakDownloadCall>()
    // 线程池
    private var executorService: ThreadPoolExecutor? = null

    // 取消任务
    fun cancel(oTask: BreakDownloadTask): Boolean {
        synchronized(this) {
            var call: BreakDownloadCall? = null
            // The loop does not break, so if several running calls match, the last one is used;
            // waiting calls are searched only when no running call matches.
            for (iterator in runningCalls) {
                if (iterator.isSameTask(oTask)) {
                    call = iterator
                }
            }
            if (call == null) {
                for (iterator in readyAsyncCalls) {
                    if (iterator.isSameTask(oTask)) {
                        call = iterator
                    }
                }
            }
            call?.cancel()
            call?.let { finish(it) }
            if (call != null) return true
        }
        return false
    }

    // 任务是否在正在执行的队列中
    fun isRunning(task: BreakDownloadTask): Boolean {
        // Only the running list is checked, so a call still waiting reports false.
        var result = false
        synchronized(this) {
            CRLog.i("BreakDownload","isRunning runningCalls size = ${runningCalls.size}   readyAsyncCalls size = ${readyAsyncCalls.size}")
            for (item in runningCalls) {
                if (item.isSameTask(task)) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    // 结束call
    fun finish(call: BreakDownloadCall) {
        synchronized(this) {
            readyAsyncCalls.remove(call)
            // remove returns true only when the call was running, so finishing a waiting call
            // frees no slot and starts nothing.
            if (runningCalls.remove(call)) { // 如果从正在执行的队列移除元素
                if (readyAsyncCalls.size > 0) {
                    val removeElement = readyAsyncCalls[0]
                    readyAsyncCalls.removeAt(0) //取出队列中排名第1的移除
                    runningCalls.add(removeElement) // 添加执行
                    // The submission happens while the dispatcher lock is held; @Synchronized on
                    // getExecutorService uses the same monitor, so re-entering it here does not
                    // block.
                    getExecutorService().execute(removeElement)
                }
            }
            CRLog.i("BreakDownload","finished runningCalls size = ${runningCalls.size}   readyAsyncCalls size = ${readyAsyncCalls.size}")
        }
    }

    // 获取线程池
    @Synchronized
    fun getExecutorService(): ExecutorService {
        if (executorService == null) {
            // With zero core threads and a SynchronousQueue, each submit reuses an idle thread or
            // starts a new one, so the pool never queues or limits work itself; idle threads exit
            // after 60 seconds.
            executorService = ThreadPoolExecutor(
                0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                SynchronousQueue<Runnable>(), Util.threadFactory("BreakDownload Download", false)
            )
        }
        return executorService!!
    }

}
