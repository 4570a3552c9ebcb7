/*
 * Keeps upload calls in a running list and a ready list and executes them on a lazily created
 * thread pool. When a running call finishes, the oldest ready call moves to running and starts, so
 * ready calls wait for a running call to finish. Methods that read or move calls between the lists
 * lock on the queue, so they do not interleave. isRunning matches tasks by fileHash, not by call
 * identity.
 */
package app.progress

import com.brarator.asp.cherry.api.outer.BreakUploadTask
import com.brarator.asp.cherry.api.outer.CRLog
import com.liulishuo.okdownload.core.Util
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CallQueue {
    var executor: ThreadPoolExecutor? = null
    val runningCalls = CopyOnWriteArrayList<BreakUploadCall>()
    val readyCalls = CopyOnWriteArrayList<BreakUploadCall>()

    fun finished(call: BreakUploadCall) {
        synchronized(this) {
            // Only a call actually removed from the running list starts a waiting call; a finished
            // call that was never running promotes nothing.
            if (runningCalls.remove(call)) { //包含在运行队列
                if (readyCalls.size > 0) {
                    val task = readyCalls[0]
                    readyCalls.removeAt(0)
                    runningCalls.add(task)
                    executorService().execute(task)
                }
            }
            CRLog.i(
                "BreakUpload", "断点上传-finished runningCalls size = ${runningCalls.size} " +
                        " runningCalls info = ${runningCallsInfo(runningCalls)} " +
                        " readyAsyncCalls size = ${readyCalls.size}"
            )
        }
    }

    /**
     * Returns file names each followed by a comma, or an empty string when nothing runs.
     */
    fun runningCallsInfo(runningCalls: CopyOnWriteArrayList<BreakUploadCall>): String {
        var info = ""
        runningCalls.forEach {
            info += "${it.task.fileName},"
        }
        return info
    }

    fun isRunning(task: BreakUploadTask): Boolean {
        synchronized(this) {
            CRLog.i("BreakUpload", "isRunning runningCalls size = ${runningCalls.size}" + "   readyAsyncCalls size = ${readyCalls.size}")
            for (call in runningCalls) {
                if (task.fileHash == call.task.fileHash) {
                    return true
                }
            }
            return false
        }
    }

     fun executorService(): ExecutorService {
        synchronized(this) {
            if (executor == null) {
                // No core threads, no upper bound and a hand-off queue mean each execute starts a
                // thread at once; threads idle for 60 seconds are released.
                executor = ThreadPoolExecutor(
                    0,
                    Int.MAX_VALUE,
                    60,
                    TimeUnit.SECONDS,
                    SynchronousQueue(),
                    Util.threadFactory("BreakUpload Upload", false)
                )
            }
            return executor!!
        }
    }
}
