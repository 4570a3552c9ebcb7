/*
 * Runs one resumable, chunked upload of a task's file on a worker thread. It first asks the server
 * for the file record under a key built from the file hash, the type parameter and today's date
 * (or the params' "fileHash"). It then posts chunks starting at the server-reported index until
 * that index reaches the file length. Results, errors and progress all go to task.callback.
 * cancel() stops the loop between chunks and aborts the call in flight, and run always ends by
 * handing this call to TaskHolder.config.finished.
 */
package app.progress

import app.config.Logger
import android.util.Log
import app.download.HttpUploader
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.BreakUploadTask
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRSecurity
import retrofit2.Call as Call2
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.internal.checkOffsetAndCount
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class BreakUploadCall(val task: BreakUploadTask) : Runnable {

    val tag = "BreakUploadCall"

    /**
     * Read only at the top of each loop iteration, so on its own it cannot interrupt a chunk
     * already being sent.
     */
    var canceled = false

    /**
     * Replaced with each new chunk request so that cancel() can abort whichever request is in
     * flight.
     */
    var currentCall: Call2<String>? = null

    /**
     * Any exception from upload, including the empty-body IOException and failures of a cancelled
     * call, is reported as status -1 with the cancel message; finish runs after every outcome,
     * normal returns included.
     */
    override fun run() {
        try {
            upload()
        } catch (e: Exception) {
            CRLog.e("BreakUpload", "断点上传-BreakUploadCall  Exception= ${e.message}")
            //取消结果返回
            val jsonObject = JSONObject().apply {
                put("status", "-1").put("errorInfo", "取消上传")
            }
            task.callback.onError(jsonObject.toString())
        } finally {
            finish()
        }
    }

    private fun finish() {
        CRLog.i("BreakUpload", "断点上传-BreakUploadCall run finally taskId = ${task.fileHash} fileName = ${task.fileName}")
        TaskHolder.config.finished(this)
    }

    private fun upload() {
        CRLog.i("BreakUpload", "断点上传-准备上传的文件总大小:${task.fileLength} fileName:${task.fileName}")
        val filePath = task.file.absolutePath
        // The SM3 digest bytes are turned into text here; the value is used only when params carry
        // no "fileHash".
        val fileHash = String(CRSecurity.sm3WithFilePath(filePath), Charsets.UTF_8)
        val type = task.params["type"] ?: "break"
        // With neither "type" nor "fileHash" in params, the key is "<hash>_break_<yyyyMMdd>", so
        // the same file uploaded on another day gets a different record.
        val fileHashWithDate = task.params["fileHash"] ?: ("${fileHash}_$type" + "_" + getDate2())
        CRLog.i(tag, "fileHashWithDate:$fileHashWithDate")
        val p = CRParameter.Builder()
            .add("fileHash", fileHashWithDate)
            .build()
        //获取文件记录
        val response = HttpUploader.syncPost("doc/api/file/getFileRecord", p, EncryptType.SM4)
        var json = JSONObject(response)
        CRLog.i("BreakUpload", "getFileRecord上传返回结果$json")
        //如果当前状态不是0  或者 data字段为null 直接返回业务
        if (json.optString("status") != "0") {
            val res = json.toString()
            task.callback.onError(res)
            return
        }
        val data = json.optJSONObject("data") ?: run {
            task.callback.onError(json.toString())
            return
        }
        //当前记录文件大小
        var curFileIndex = data.optLong("index", 0)
        var filePath1 = data.optString("filePath")
        CRLog.i("BreakUpload", "getFileRecord上传返回结果 文件长度：${task.file.length()}   fileIndex:$curFileIndex")
        //进度
        var progress = 0
        // When resuming, an onSuccess with uploadStatus 6 and the current percentage goes out
        // before any chunk; e.g. index 2,500,000 of 10,000,000 bytes gives progress 25. The method
        // then continues into the loop.
        if (curFileIndex != 0L){
            progress = (100 * curFileIndex / task.fileLength).toInt()
            CRLog.i("BreakUpload", "getFileRecord上传返回结果文件进度不为0, curProgress:$progress")
            data.put("progress", progress).put("uploadStatus", 6).put("isRunBreakUpload", false).put("uploadFileSize", task.file.length())
            val result = json.put("data", data).toString()
            CRLog.i("BreakUpload", "breakUpload获取文件记录直接返回业务,返回结果$result")
            task.callback.onSuccess(result)
        }
        // 是否已执行过分片上传
        var flag = false
        while (true) {
            //和服务端直接说明已经全部上传完成了
            if (curFileIndex >= task.file.length()) {
                if (json.optString("status") != "0") {
                    val res = json.toString()
                    task.callback.onError(res)
                    return
                }
                val data = json.optJSONObject("data")
                CRLog.i("BreakUpload", "breakUpload已经上传完成,返回结果$response")
                data.put("uploadStatus", 4).put("isRunBreakUpload", flag).put("uploadFileSize", task.file.length())
                val res = json.put("data",data).toString()
                task.callback.onSuccess(res)
                return
            }
            //取消本次任务
            if (canceled) {
                //取消结果返回
                var jsonObject = JSONObject().apply {
                    put("status", "-1").put("errorInfo", "取消上传")
                }
                task.callback.onError(jsonObject.toString())
                return
            }
            // 总进度条返回
            val progressListener = object : ProgressListener {
                override fun onProgress(bytesWritten: Long, skipBytes: Long, contentLength: Long, done: Boolean) {
                    val currentProgress = bytesWritten + skipBytes
                    val fileLength = task.fileLength
                    val result = (100 * currentProgress / fileLength).toInt()
                    if (result != progress) {
                        progress = result
                        task.callback.onProgress(currentProgress, fileLength, currentProgress == fileLength)
                    }
                }
            }
            // Each chunk is sent with the index and filePath returned by the previous server
            // response.
            val call = executeUpload(
                task.file,
                task.fileName,
                filePath1,
                fileHashWithDate,
                curFileIndex,
                task.requestTag,
                task.params,
                task.headers,
                progressListener
            )
            currentCall = call
            // The blocking execute keeps a single chunk in flight; the loop advances only after
            // the server answers.
            val body = call?.execute()?.body()
            // An empty or missing body ends the upload through run's error result.
            if (body.isNullOrEmpty()) {
                throw IOException("empty response body")
            }
            json = JSONObject(body)
            CRLog.i("BreakUpload", "breackUpload上传返回结果$json")
            if (json.optString("status") != "0") {
                val result = json.toString()
                task.callback.onError(result)
                return
            }
            // Evaluated before the index is updated; a first chunk from offset zero is the 100 KB
            // one.
            val isFirstTime = curFileIndex == 0L
            val data = json.optJSONObject("data")
            // The server's returned index becomes the next offset, so the loop ends only when the
            // server reports at least the file length.
            curFileIndex = data.optLong("index")
            filePath1 = data.optString("filePath")
            // Only the first chunk triggers an onSuccess here: uploadStatus 4 if it already
            // covered the file, otherwise 6. Later chunks report nothing until the completion
            // check at the top of the loop.
            if (isFirstTime) {
                if (curFileIndex == task.file.length()) {
                    CRLog.i("BreakUpload", "说明第一片已经将整个文件上传完毕,此时直接返回成功")
                    flag = false
                    data.put("uploadStatus", 4)
                } else {
                    flag = true
                    data.put("uploadStatus", 6)
                }
                data.put("isRunBreakUpload", flag).put("uploadFileSize", task.file.length())
                val res = json.put("data", data).toString()
                CRLog.i("BreakUpload", "breackUpload第一片上传完成,返回结果$res")
                task.callback.onSuccess(res)
                //第一次上传就将整个文件上传完毕
                if (curFileIndex == task.file.length()) {
                    CRLog.i("BreakUpload", "说明第一片已经将整个文件上传完毕跳出循环")
                    return
                }
            }
            flag = true
        }
    }

    /**
     * Sets the flag before cancelling the call, so an interrupted execute leads run to report the
     * cancel error. Always returns true.
     */
    fun cancel(): Boolean {
        canceled = true
        currentCall?.cancel()
        return true
    }
    /**
     * Formats today's date in the default time zone as eight digits, year, month, day.
     */
    fun getDate2(): String {
        val format = SimpleDateFormat("yyyyMMdd")
        val date = Date()
        return format.format(date)
    }


    /**
     * Builds one multipart chunk request. It sends every param, then fileHash, fileIndex,
     * relativePath and isLastFile, then the chunk as a file part named by requestTag.
     */
    fun executeUpload(
        file: File?,
        fileName: String,
        relativePath: String,
        fileHash: String,
        fileIndex: Long,
        requestTag: String,
        params: HashMap<String, String>?,
        headers: Map<String, String>?,
        listener: ProgressListener
    ): Call2<String> {
        val parts = mutableListOf<MultipartBody.Part>()
        params?.forEach { (k, v) ->
            parts.add(MultipartBody.Part.createFormData(k, v))
        }
        d("executeUpload", "relativePath:$relativePath")
        d("executeUpload", "fileHash:$fileHash")
        d("executeUpload", "fileIndex:$fileIndex")
        parts.add(MultipartBody.Part.createFormData("fileHash", fileHash))
        parts.add(MultipartBody.Part.createFormData("fileIndex", fileIndex.toString()))
        parts.add(MultipartBody.Part.createFormData("relativePath", relativePath))

        // 第一次上传 分片大小为100K 之后都为5M分片
        val fileChunkSize = if (fileIndex == 0L) 100 * 1024L else 5 * 1024 * 1024L
        // Throws when no bytes remain after fileIndex; upload's loop returns before that case,
        // because it checks the index against the file length first.
        if (file == null || file.length() - fileIndex <= 0L) throw NullPointerException("file == null or skipByteLength < 0 ")
        val fileRequest = file.let { f ->
            var inStream: FileInputStream? = null
            try {
                inStream = FileInputStream(f)
                //跳过部分字节
                inStream.skip(fileIndex)
                val availableByteLength = f.length() - fileIndex
                //是否为最后一片
                val isLastRange = availableByteLength <= fileChunkSize
                //当前分片大小, 最后不够分片就取数据剩余大小
                val currentChunkSize = availableByteLength.coerceAtMost(fileChunkSize).toInt()
                d(tag, "分片下载每一片的大小：$currentChunkSize")
                val buf = ByteArray(currentChunkSize)
                //读取到流数据
                if (inStream.read(buf) != -1) {
                    //maxLen 按文件总大小 100 等分
                    val maxLen = f.length() / 100
                    CRLog.i(tag, "maxLen:$maxLen")
                    //生成需要上传的数据 payload, contentLength为当前分片的大小
                    checkOffsetAndCount(currentChunkSize.toLong(), 0, currentChunkSize.toLong())
                    // The body holds the whole chunk in memory and reports its size as the content
                    // length, so the chunk is sent with a known length.
                    val payload = object : RequestBody() {
                        override fun contentType(): MediaType? = null

                        override fun contentLength(): Long = currentChunkSize.toLong()

                        override fun writeTo(sink: BufferedSink) {
                            sink.write(buf, 0, currentChunkSize)
                        }
                    }
                    ProgressRequestBody2(
                        payload,
                        fileIndex,
                        maxLen,
                        isLastRange,
                        listener
                    )
                } else {
                    null
                }
            } finally {
                inStream?.closeQuietly()
            }
        }

        // Null only when the read hit end of stream before filling the buffer.
        if (fileRequest == null) throw IOException("file == null or skipByteLength < 0 ")
        d("executeUpload", "isLastFile:${fileRequest.isFinal}")
        parts.add(MultipartBody.Part.createFormData("isLastFile", "${fileRequest.isFinal}"))
        parts.add(MultipartBody.Part.createFormData(requestTag, fileName, fileRequest))
        // The !! turns a null service result into an exception, which run reports as an error.
        return HttpUploader.service.uploadMultipart("doc/api/file/breakUpload", parts, headers)!!
    }

    // 调试日志，同时输出到 TraceLogger
    private fun d(tag: String, msg: String) {
        if (Logger.debugEnabled) {
            Log.d(tag, "" + msg)
        }
        Logger.traceLogger?.debug(tag, msg)
    }


}
