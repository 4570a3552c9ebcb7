/*
 * Checks that an upload can start and then hands it to the shared upload dispatcher. Construction
 * records the file's length and creates the `BreakUploadCall`, which `cancel` and `execute` both
 * use. `execute` reports failures to the callback as JSON with status "-1". It fails when storage
 * permission is missing or the file is absent; otherwise it starts or queues the call under the
 * dispatcher's lock. The file hash is computed on first use and cached.
 */
package com.brarator.asp.cherry.api.outer

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.interfaces.UploadCallback
import app.core.FileCleaner
import app.progress.BreakUploadCall
import app.progress.TaskHolder
import org.json.JSONObject
import java.io.File

/**
 * @description: 断点上传回调 对外接口
 */
class BreakUploadTask(
    val file: File,
    var fileName: String,
    var requestTag: String,
    var params: HashMap<String, String>,
    var headers: Map<String, String> = linkedMapOf(),
    val callback: UploadCallback
) {
    //单文件 Hash 缓存
    private var fileHashBackup: String? = null

    //文件长度
    val fileLength = file.length()

    /**
     * Created once per task with the task itself, so `cancel` always targets the same call that
     * `execute` dispatches.
     */
    internal val call = BreakUploadCall(this)

    //取消
    fun cancel() {
        call.cancel()
    }

    internal fun execute() {
        val filePath = file.absolutePath
        val context = CherryFramework.getApplication()
        // Files under the parent folder of the app's internal or external files directory count as
        // app-owned. For those, the read-permission check below is skipped.
        val privateAbsolutePath = context.filesDir?.parentFile?.absolutePath
        val externalAbsolutePath = context.getExternalFilesDir(null)?.parentFile?.absolutePath
        // A null directory yields false, so the file is then treated as outside the app and needs
        // permission.
        val isFileInPrivatePath = privateAbsolutePath?.let { filePath.startsWith(it) } ?: false
        val isFileInExternalPath = externalAbsolutePath?.let { filePath.startsWith(it) } ?: false
        // 文件不在应用目录下时需要存储权限
        if(!isFileInPrivatePath && !isFileInExternalPath){
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                callback.onError(
                    JSONObject().apply {
                        put("status", "-1")
                        put("errorInfo", "设备需要SD卡权限")
                    }.toString()
                )
                // Returns before the existence check, so a missing permission is reported even if
                // the file is also absent.
                return
            }
        }
        // 检查本地文件是否存在
        if (!file.exists()) {
            callback.onError(
                JSONObject().apply {
                    put("status", "-1")
                    put("errorInfo", "本地文件不存在")
                }.toString()
            )
            return
        } else {//执行上传任务
            val dispatcher = TaskHolder.config
            // Locking the dispatcher makes the running check and the queue update a single step
            // across threads.
            synchronized(dispatcher) {
                val isRunning = dispatcher.isRunning(call.task)
                CRLog.i(
                    "BreakUpload",
                    "断点上传-execute runningCalls size = " + dispatcher.runningCalls.size + "  readyAsyncCalls size = " + dispatcher.readyCalls.size + "  isRunning = " + isRunning + "  task.fileHash = " + call.task.fileHash + "  taskFileName = " + call.task.fileName
                )
                // 如果该任务未在执行
                if (!isRunning) {
                    // 未达到并行上限时直接执行
                    if (dispatcher.runningCalls.size <= 2) {
                        dispatcher.runningCalls.add(call)
                        dispatcher.executorService().execute(call)
                    }
                    // 等待中的任务放入准备中队列
                    else dispatcher.readyCalls.add(call)
                }
                CRLog.i(
                    "BreakUpload",
                    "断点上传-execute runningCalls size = " + dispatcher.runningCalls.size + " runningCalls info = " + dispatcher.runningCallsInfo(dispatcher.runningCalls) + "  readyAsyncCalls size = " + dispatcher.readyCalls.size
                )
            }
        }
    }

    // 单文件Hash
    val fileHash: String
        get() {
            // Later reads return the cached value without rehashing the file, even if its contents
            // change afterward.
            if (fileHashBackup == null) {
                fileHashBackup = FileCleaner.computeHash(file)
            }
            return fileHashBackup!!
        }
}
