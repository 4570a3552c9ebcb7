/*
 * Cancels upload work for one file, matched by the lowercase MD5 of its contents. If a running
 * call has that hash, its task is cancelled and nothing else is checked. Otherwise every waiting
 * call with that hash gets an error callback and is removed from the waiting queue. On either path
 * the listener is notified exactly once.
 */
package app.progress

import com.blankj.utilcode.util.FileUtils
import app.core.PerfLogger
import org.json.JSONObject
import java.io.File

class FileHashCancelTask constructor(private val file: File?, private val listener: CompletionListener?)
    :Runnable{
    override fun run() {
        val start = System.currentTimeMillis()
        val fileHash: String = FileUtils.getFileMD5ToString(file).lowercase()
        PerfLogger.logCostTime("fileHash cost time: ", start)
        // 遍历队列,队列中有相同文件的片段任务

        for (call in TaskHolder.config.runningCalls){
            // Only the first matching running call is cancelled.
            if (call.task.fileHash == fileHash) {
                call.task.cancel()
                listener?.onComplete()
                return
            }
        }

        // The iterator walks a snapshot, so the list can shrink while it is being walked.
        val iterator = TaskHolder.config.readyCalls.iterator()
        while (iterator.hasNext()) {
            val call = iterator.next()
            if (call.task.fileHash == fileHash) {
                // 回调 通知取消上传
                val resultJSON = JSONObject()
                resultJSON.put("status", "-1")
                resultJSON.put("errorInfo", "取消上传")
                val resultStr = resultJSON.toString()

                call.task.callback.onError(resultStr)
                TaskHolder.config.readyCalls.remove(call)
            }
        }

        listener?.onComplete()
    }

}
