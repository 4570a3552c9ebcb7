/*
 * Runs one download task on a worker thread and reports progress, completion or failure through an
 * IBreakDownloadProgress callback. `run` picks one of two paths. Preview tasks go to
 * `downloadWithType`, which fetches the whole file in one request. All other tasks go to
 * `downloadBreakpoint`, which resumes from a row in the breakDownload table and fetches the file
 * in ranged requests until the byte count reaches the total length. Both paths share the
 * `mFileLength`, `client` and `call` fields. `cancel` uses the `client` and `call` fields to abort
 * the request in flight. Each path's final callback also tells `BreakDownloadManager.dispatcher`
 * that this call is finished.
 */
package app.download2

import app.config.Logger
import android.content.ContentValues
import android.text.TextUtils
import android.util.Log

import app.core.DownloadHelper
import app.core.MainThreadPoster
import app.download.RetrofitManager
import app.download.SessionManager

import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.outer.BreakDownloadTask
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.IBreakDownloadProgress
import com.tencent.wcdb.Cursor

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

import db.BreakDownloadDao
import db.DownloadRecord

/**
 * One instance serves one task. Its fields are mutable and are written by whichever method is
 * running, so an instance is not meant to run two downloads at once.
 */
internal class BreakDownloadCall(private val task: BreakDownloadTask) : Runnable {

    private val TAG = "BreakDownloadCall"

    /**
     * Both `call` and `client` are replaced before every HTTP request, so `cancel` always reaches
     * the most recent request rather than the first one.
     */
    private var call: Call? = null
    private var client: OkHttpClient? = null
    /**
     * Set by `cancel` and read only at the top of each chunk loop in `downloadBreakpoint`. A chunk
     * that is already streaming is stopped by the call cancellation, not by this flag.
     */
    private var cancelled: Boolean = false

    /**
     * Total file size in bytes. It is seeded from the task, or probed from the server, or taken
     * from Content-Length. A value of 0 here means "unknown" and ends the download with an error.
     */
    private var mFileLength: Long = 0

    /**
     * Used in `run`'s catch block when the task has no listener, so the error path can always call
     * something without null checks.
     */
    private val noopListener = object : IBreakDownloadProgress {
        override fun onDone(totalLength: Long, file: File) {}
        override fun onError(error: String) {}
        override fun onProgress(
            currFileLength: Long,
            totalLength: Long,
            file: File,
            fileDown: Boolean
        ) {
        }
    }

    /**
     * Both branches wrap the caller's listener so that `onDone` and `onError` also call
     * `dispatcher.finish`. Progress events are only forwarded.
     */
    override fun run() {
        // Preview has no try/catch here because `downloadWithType` catches its own exceptions and
        // turns them into `onError`.
        if (task.downTypeEnum == DownTypeEnum.PREVIEW) {
            if (Logger.debugEnabled) {
                Log.d(TAG, "走的是预览下载接口，返回的是各种格式的数据")
            }
            Logger.traceLogger?.debug(TAG, "走的是预览下载接口，返回的是各种格式的数据")
            // The task's `fileLength` is passed in, but the preview path sets `mFileLength` only
            // from the response's Content-Length header.
            downloadWithType(
                task.fileURL,
                task.fileName,
                task.parentPath,
                task.fileLength,
                DownTypeEnum.PREVIEW,
                object : IBreakDownloadProgress {
                    override fun onProgress(
                        currFileLength: Long,
                        totalLength: Long,
                        file: File,
                        fileDown: Boolean
                    ) {
                        task.listener?.onProgress(
                            currFileLength,
                            totalLength,
                            file,
                            fileDown
                        )
                    }

                    override fun onDone(totalLength: Long, file: File) {
                        task.listener?.onDone(totalLength, file)
                        // `this@BreakDownloadCall` is needed here, because a plain `this` would be
                        // the anonymous listener rather than the call the dispatcher tracks.
                        BreakDownloadManager.dispatcher.finish(this@BreakDownloadCall)
                    }

                    override fun onError(error: String) {
                        task.listener?.onError(error)
                        BreakDownloadManager.dispatcher.finish(this@BreakDownloadCall)
                    }
                })
        } else {
            // Exceptions that escape `downloadBreakpoint` are caught here. These include a failed
            // or cancelled `execute()` and database errors, but not stream errors, which that
            // method catches itself.
            try {
                CRLog.i("BreakDownload", "BreakDownloadCall run taskId = ${task.taskId}")
                downloadBreakpoint(task.fileURL, task.fileName, task.parentPath, task.fileLength,
                    object : IBreakDownloadProgress {
                        override fun onProgress(
                            currFileLength: Long,
                            totalLength: Long,
                            file: File,
                            fileDown: Boolean
                        ) {
                            task.listener?.onProgress(
                                currFileLength,
                                totalLength,
                                file,
                                fileDown
                            )
                        }

                        override fun onDone(totalLength: Long, file: File) {
                            task.listener?.onDone(totalLength, file)
                            BreakDownloadManager.dispatcher.finish(this@BreakDownloadCall)
                        }

                        override fun onError(error: String) {
                            task.listener?.onError(error)
                            BreakDownloadManager.dispatcher.finish(this@BreakDownloadCall)
                        }
                    })
            }catch (e:Exception) {
                // The error is delivered directly on the worker thread, not posted to the main
                // thread, and uses the JSON shape {"status":"-1","errorInfo":message}.
                CRLog.i("BreakDownload", "BreakDownloadCall exception = ${e.message}")
                var rsJob: JSONObject = JSONObject()
                rsJob.put("status", "-1")
                rsJob.put("errorInfo", e.message)
                val listener = task.listener?:noopListener
                listener.onError(rsJob.toString())
                // The dispatcher is released here as well, so a task that throws still frees its
                // slot.
                BreakDownloadManager.dispatcher.finish(this)
            }finally {
                CRLog.i("BreakDownload", "BreakDownloadCall run finally taskId = ${task.taskId}")
            }
        }
    }

    /**
     * Two tasks count as the same when both `fileURL` and `parentPath` match. `fileName` and
     * download type are not compared.
     */
    fun isSameTask(task: BreakDownloadTask): Boolean {
        return task.fileURL == this.task.fileURL && task.parentPath == this.task.parentPath
    }

    /**
     * The method always returns false. It cancels every call on the current client's dispatcher as
     * well as the tracked call. A blocking `execute()` or `read()` on a cancelled call fails with
     * an IOException.
     */
    fun cancel(): Boolean {
        if (Logger.debugEnabled) {
            Log.d(TAG, "取消当前网络请求")
        }
        Logger.traceLogger?.debug(TAG, "取消当前网络请求")
        cancelled = true
        client?.dispatcher?.cancelAll()
        call?.cancel()
        return false
    }

    /**
     * Flow: remove stale records, load the resume record, decide whether to return early, resume
     * or start fresh, learn the total length, then loop over ranged requests. `onDone` is called
     * on the calling thread. `onError` and `onProgress` are posted to the main thread.
     */
    fun downloadBreakpoint(
        fileURL: String,
        fileName: String,
        parentPath: String,
        fileLength: Long,
        callback: IBreakDownloadProgress
    ) {
        // 清理30天前的下载记录
        val expTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)
        // Rows whose `time` is more than 30 days old are removed. For example, at now =
        // 3,000,000,000,000 ms, the cutoff is 3,000,000,000,000 − 2,592,000,000 =
        // 2,997,408,000,000. The loop below refreshes `time` on every chunk, so rows for active
        // downloads stay recent.
        val deleteResult = BreakDownloadManager.dao.dbHelper.writableDatabase.delete("breakDownload", "time < " + expTime + " ", null)
        CRLog.i("beakDownload", "cleanData = $deleteResult")
        // The field, not a local, carries the length, so the probe below can fill it in when the
        // caller passed 0.
        mFileLength = fileLength

        var mRealFileLength: Long = 0

        var downInfo: DownloadRecord? = null
        //查询断点续传记录
        val selection = "remoteFileId = ? "
        // Records are keyed by URL alone, so different `parentPath`s for the same URL share one
        // row. Step 3 checks whether the saved path matches.
        val selectionArgs = arrayOf(fileURL)
        var cursor: Cursor? = null
        try {
            cursor = BreakDownloadManager.dao.dbHelper.readableDatabase.query(
                "breakDownload",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
            )
            if (cursor != null) {
                // Only the first matching row is read. With no row, `downInfo` stays null and the
                // download starts from zero.
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex("id"))
                    val time = cursor.getString(cursor.getColumnIndex("time"))
                    val fileLength = cursor.getLong(cursor.getColumnIndex("fileLength"))
                    val remoteFileId = cursor.getString(cursor.getColumnIndex("remoteFileId"))
                    val localFilePath =
                        cursor.getString(cursor.getColumnIndex("localFilePath"))
                    // Any stored value other than the string "0" counts as done. A boolean false
                    // written through ContentValues is stored as 0, which reads back as "0".
                    val isDownloadDone =
                        !"0".equals(
                            cursor.getString(
                                cursor.getColumnIndex("isDownloadDone")
                            )
                        )
                    downInfo = DownloadRecord(remoteFileId, localFilePath, fileLength, isDownloadDone, time)
                }
            }
        } finally {
            cursor?.close()
        }

        val mDlRecordString = "downInfo-> localFilePath:" + downInfo?.localFilePath + " remoteFileId:" + downInfo?.remoteFileId + " fileLength:" + downInfo?.fileLength + " isDownloadDone:" + downInfo?.isDownloadDone
        if (Logger.debugEnabled) {
            Log.i(TAG, mDlRecordString.toString())
        }
        Logger.traceLogger?.info(TAG, mDlRecordString)

        /* 1.如果当前下载已完成 */
        if (downInfo != null && downInfo.isDownloadDone) {
            // A record marked done is trusted only when the file still exists and has exactly the
            // recorded length. Otherwise control falls through with `downInfo` kept, and step 3
            // decides whether to resume.
            if (!TextUtils.isEmpty(downInfo.localFilePath)) {
                val existFile = File(downInfo.localFilePath)
                if (existFile.exists() && existFile.length() == downInfo.fileLength) {
                    CRLog.i("BreakDownload", "本地已有数据，直接返回 file length = " + existFile.length())
                    mRealFileLength = existFile.length()
                    // The early return skips the length probe and every HTTP request. `onDone`
                    // runs on the calling thread, so `run`'s wrapper finishes the call right away.
                    callback.onDone(mRealFileLength, existFile)
                    return
                }
            }
        } else { // 2.当前的下载没有完成
            if (downInfo != null) {
                // An unfinished record with no local path, or with a missing file, is deleted and
                // `downInfo` is cleared, so the next steps start from offset 0.
                if (TextUtils.isEmpty(downInfo.localFilePath)) {
                    //清除记录
                    BreakDownloadManager.dao.removeRecord(fileURL)
                    downInfo = null
                } else {
                    val file = File(downInfo.localFilePath)
                    if (!file.exists()) {
                        //清除断点续传的文件和数据库中的记录
                        file.deleteOnExit()
                        BreakDownloadManager.dao.removeRecord(fileURL)
                        downInfo = null
                    }
                }
            }
        }

        var currentDownloadSize: Long = 0

        //3.本地已有下载文件时,从文件长度处继续下载
        if (downInfo?.localFilePath != null) {
            // Resuming needs the saved file to exist and its absolute path to equal the target
            // path. For example, a saved 12,000,000-byte file at the same path resumes from offset
            // 12,000,000. A different target path restarts from 0.
            val file =
                File(downInfo!!.localFilePath)
            CRLog.i("BreakDownload", "file length=====" + file.length())
            if (file.exists() && file.absolutePath == File(parentPath, fileName).absolutePath) {
                currentDownloadSize = file.length()
            }
        }

        //创建存储文件夹
        val savePath = File(parentPath)
        // `mkdirs` also creates any missing parent folders. Its result is not checked, so a
        // failure shows up later when the FileOutputStream is opened.
        if (!savePath.exists()) {
            savePath.mkdirs()
        }
        val file = File(savePath, fileName)

        val mMsgUrl = "下载文件fileURL:$fileURL"
        if (Logger.debugEnabled) {
            Log.d(TAG, mMsgUrl)
        }
        Logger.traceLogger?.debug(TAG, mMsgUrl)

        val mMsgPath = "下载文件保存路径:" + file.absolutePath
        if (Logger.debugEnabled) {
            Log.d(TAG, mMsgPath)
        }
        Logger.traceLogger?.debug(TAG, mMsgPath)

        // At offset 0 a fresh row is written with length 0 and not done. SQLite's replace removes
        // any row that conflicts on a unique key before inserting.
        if (currentDownloadSize == 0L) {
            //没有相同的任务,创建一个
            val mLocalFilePath = file.absolutePath
            val values = ContentValues()
            values.put("remoteFileId", fileURL)
            values.put(
                "localFilePath",
                mLocalFilePath
            )
            values.put("time", System.currentTimeMillis())
            values.put("fileLength", 0L)
            values.put("isDownloadDone", false)

            BreakDownloadManager.dao.dbHelper.writableDatabase.replace("breakDownload", null, values)
        }

        //4.记录文件总长度
        if (mFileLength == 0L) {
            // The total length is unknown, so a probe request is sent with offset 0 and page 0 and
            // the header Range bytes=0-0. mFileLength is the total of the probe's Content-Range
            // header (its content-length header when it has none).
            val url = BreakDownloadManager.paramsProvider.buildUrl(task.fileURL, 0)
            // The probe asks for offset 0 with page size 0. For example, the header
            // "Content-Range: bytes 0-0/73400320" gives 73400320 as the total.
            val params = BreakDownloadManager.paramsProvider.buildParams(task.fileURL, 0, 0)
            val builder = Request.Builder().url(url).tag(task.taskId).get()

            // 添加Cookie
            for (cookie in SessionManager.getInstance().storedCookies) {
                builder.addHeader("Cookie", cookie)
            }

            // The probe encodes its params with the LOCAL type, while the chunk requests below use
            // BREAKDOWNLOAD.
            val paramsEncrypt = DownloadHelper.buildRequestParams(task.fileURL, DownTypeEnum.LOCAL, params)
            val mMsgParams = "获取文件长度,断点续传参数,reqUrl:" + url + " " + " params:" + paramsEncrypt
            if (Logger.debugEnabled) {
                Log.d(TAG, mMsgParams)
            }
            Logger.traceLogger?.debug(TAG, mMsgParams)

            // The URL and its encoded params are handed to RetrofitManager before each request.
            RetrofitManager.addSessionTimeOutRequest(url, paramsEncrypt)

            // A new client is built for every request, and both fields are stored for `cancel`.
            client = HttpClientProvider.getClientBuilder().build()
            builder.addHeader("Range", "bytes=0-0")
            call = client?.newCall(builder.build())
            val response: Response? = call?.execute()

            val contentType =  response?.headers?.get("content-type")
            // 返回json时是接口数据而不是文件数据，无法获取文件长度
            if (!TextUtils.isEmpty(contentType) && (contentType == "application/json;charset=UTF-8" || contentType == "application/json")) {
                // A JSON reply means the server answered with API data instead of file bytes, so
                // the length stays 0 and the check below reports failure.
                val data =  response?.body?.string()
                val mMsgData = "断点续传获取长度错误接口,reqUrl:" + url + " " + " data:" + data
                if (Logger.debugEnabled) {
                    Log.d(TAG, mMsgData)
                }
                Logger.traceLogger?.debug(TAG, mMsgData)
                mFileLength = 0
            } else {
                // `substringAfter('/')` returns the whole string when there is no slash. A
                // non-numeric header makes `toLong()` throw, and `run` then reports the exception.
                val length =  response?.headers?.get("content-range")?.substringAfter('/') ?: response?.headers?.get("content-length")
                mFileLength = when {
                    TextUtils.isEmpty(length) -> {
                        0L
                    }
                    length != null -> {
                        length!!.toLong()
                    }
                    else -> {
                        0L
                    }
                }
                response?.close()
            }
        }

        val mMsgLength = "获取文件总长度，mFileLength:$mFileLength"
        if (Logger.debugEnabled) {
            Log.d(TAG, mMsgLength)
        }
        Logger.traceLogger?.debug(TAG, mMsgLength)
        // Both a failed probe and a length of 0 passed in by the caller end here, before the loop,
        // with an error posted to the main thread.
        if (mFileLength == 0L) {
            MainThreadPoster.post(object : Runnable{
                override fun run() {
                    callback.onError("文件长度获取失败")
                }
            })
            return
        }

        //5.获取当前下载量
        var currDownBytes : Long = currentDownloadSize
        //每次请求的分片大小
        val mPageSize: Long = 5L * 1024 * 1024
        // The loop writes to `mFile`, which is `parentPath/fileName`. Step 3 resumes only when the
        // saved file is at this same path.
        val mFile = file

        while (true) {//下载过程
            // Cancellation is checked once per request, so a cancel during streaming is noticed
            // after the read fails and the loop comes back here.
            if (cancelled) {
                var rsJob: JSONObject = JSONObject()
                rsJob.put("status", "-1").put("errorInfo", "取消下载")
                val rsString = rsJob.toString()
                MainThreadPoster.post(object : Runnable{
                    override fun run() {
                        callback.onError("" + rsString)
                    }
                })
                return
            }
            val mMsgProgress = "当前已下载进度，currDownBytes:$currDownBytes"
            if (Logger.debugEnabled) {
                Log.d(TAG, mMsgProgress)
            }
            Logger.traceLogger?.debug(TAG, mMsgProgress)

            val url = BreakDownloadManager.paramsProvider.buildUrl(
                task.fileURL,
                currDownBytes
            )
            // The page size depends only on the total length, not on the bytes still missing. For
            // example, a 20,000,000-byte file asks for 5,242,880 every time, while a
            // 3,000,000-byte file asks for 3,000,000.
            val pageSize = if (mFileLength > mPageSize) {
                mPageSize
            } else {
                mFileLength
            }
            // The offset and page size reach the server only through the provider's URL and
            // params. No Range header is sent on chunk requests.
            val params = BreakDownloadManager.paramsProvider.buildParams(
                task.fileURL,
                currDownBytes,
                pageSize
            )

            val builder = Request.Builder().url(url).tag(task.taskId).get()

            // 添加Cookie
            for (cookie in SessionManager.getInstance().storedCookies) {
                builder.addHeader("Cookie", cookie)
            }

            val paramsEncrypt = DownloadHelper.buildRequestParams(
                task.fileURL,
                DownTypeEnum.BREAKDOWNLOAD,
                params
            )

            val mMsgParams =
                "断点续传参数" + ",reqUrl:" + url + " " + " params:" + paramsEncrypt
            if (Logger.debugEnabled) {
                Log.d(TAG, mMsgParams)
            }
            Logger.traceLogger?.debug(TAG, mMsgParams)

            //更新记录的时间和文件总长度
            val dao : BreakDownloadDao = BreakDownloadManager.dao
            // Each request refreshes `time` and stores the known total. This keeps the row clear
            // of the 30-day cleanup and lets a later run check a finished file's length.
            val values = ContentValues()
            values.put("time", System.currentTimeMillis())
            values.put("fileLength", mFileLength)
            dao.dbHelper.writableDatabase.update("breakDownload", values, "remoteFileId = ?", arrayOf(fileURL))

            RetrofitManager.addSessionTimeOutRequest(url, paramsEncrypt)

            // The client and call are rebuilt for each chunk, and `execute()` blocks this thread
            // until headers arrive.
            client = HttpClientProvider.getClientBuilder().build()
            call = client?.newCall(builder.build())
            val response: Response? = call?.execute()

            if (response != null && response.code == 200) {
                // 返回json时是接口报错信息而不是文件数据
                if (response.headers.get("Content-Type")?.startsWith("application/json") == true) {
                    // Only status 200 reaches this point. Any other code, 206 included, goes to
                    // the else branch as an error.
                    val data = response.body?.string()
                    val mMsgInfo = "下载接口报错，内容：$data"
                    if (Logger.debugEnabled) {
                        Log.e(TAG, mMsgInfo)
                    }
                    Logger.traceLogger?.error(TAG, mMsgInfo)
                    MainThreadPoster.post(object : Runnable{
                        override fun run() {
                            callback.onError("" + data)
                        }
                    })
                    return
                }
                // The body is streamed straight to disk in 8096-byte reads. `currDownBytes` grows
                // by each read's length, so after a failure the next request starts at the offset
                // actually written.
                val is_ = response.body?.byteStream()
                var fo: FileOutputStream? = null
                try {
                    // Append mode puts new bytes after what is already on disk; at offset 0 the file
                    // is truncated. This only lines up because currDownBytes started at the file's length.
                    fo = FileOutputStream(mFile, currDownBytes > 0)
                    // The boolean passed to FileOutputStream selects append mode whenever
                    // `currDownBytes > 0`.
                    val buffer =
                        ByteArray(8096)
                    var curLine : Long = 0
                    // Ending the stream before the total is reached leaves this inner loop. The
                    // outer loop then sends another request from the new offset.
                    while (is_ != null) {
                        val len = is_.read(buffer)
                        if (len == -1) {
                            break
                        }
                        fo.write(buffer, 0, len)
                        currDownBytes += len.toLong()
                        // A progress event is posted only when the integer percentage changes. For
                        // example, with a 20,000,000-byte total, 8,096 bytes gives 0% and posts
                        // nothing, while 200,000 bytes gives 1% and posts.
                        if (curLine != currDownBytes * 100 / mFileLength) {
                            curLine = currDownBytes * 100 / mFileLength
                            val mMsgInfo =
                                "断点续传参数" + ",currDownBytes:" + currDownBytes + "  " + "下载进度:" + curLine
                            if (Logger.debugEnabled) {
                                Log.d(TAG, mMsgInfo)
                            }
                            Logger.traceLogger?.debug(TAG, mMsgInfo)
                            // The Runnable captures the variable, not a copy, so on the main
                            // thread it reads the current byte count, which may be higher than
                            // when it was posted.
                            MainThreadPoster.post(object : Runnable{
                                override fun run() {
                                    val downBytes = currDownBytes
                                    val totalLength = mFileLength
                                    callback.onProgress(downBytes, totalLength, mFile, downBytes == totalLength)
                                }
                            })

                        }

                        // An exact match with the total marks the row done in the database before
                        // `onDone`, so a later run can take the early-return path.
                        if (currDownBytes == mFileLength) {
                            //下载完成
                            BreakDownloadManager.dao.updateDone(task.fileURL, true)

                            val mMsgInfo =
                                "断点续传参数" + ",上传完成执行一次:" + currDownBytes + "  " + "下载进度:" + currDownBytes * 100 / mFileLength
                            if (Logger.debugEnabled) {
                                Log.d(TAG, mMsgInfo)
                            }
                            Logger.traceLogger?.debug(TAG, mMsgInfo)

                            // `onDone` is called on this worker thread, not posted. The `finally`
                            // block below still closes both streams before the method returns.
                            callback.onDone(mFileLength, mFile)
                            return
                        }
                    }
                    fo.flush()
                } catch (e: Exception) {
                    // Read and write errors are logged and swallowed. The partial chunk stays on
                    // disk and counted, and the outer loop retries from `currDownBytes`.
                    val mMsgInfo = "断点续传错误：" + e.message
                    if (Logger.debugEnabled) {
                        Log.e(TAG, mMsgInfo)
                    }
                    Logger.traceLogger?.error(TAG, mMsgInfo)
                    fo?.flush()
                }finally {
                    is_?.close()
                    fo?.close()
                    val mMsgInfo = "断点续传参数" + ",上传完成本地分片finally执行完成"
                    if (Logger.debugEnabled) {
                        Log.d(TAG, mMsgInfo)
                    }
                    Logger.traceLogger?.debug(TAG, mMsgInfo)
                    // This check only logs. Completion itself was handled by the return above.
                    if (currDownBytes == mFileLength) {
                        //下载完成
                        val mMsgDone = "断点续传参数" + ",上传完成本地分片finally执行完成,下载总字节数和文件总长度相同，接收循环"
                        if (Logger.debugEnabled) {
                            Log.d(TAG, mMsgDone)
                        }
                        Logger.traceLogger?.debug(TAG, mMsgDone)
                    }
                }
            } else {
                // A null response or non-200 code ends the download. The body text, or "null", is
                // posted to `onError` on the main thread.
                val responseString = response?.body?.string()
                val mMsgInfo =
                    "断点续传参数" + ",上传错误，信息：$responseString"
                if (Logger.debugEnabled) {
                    Log.d(TAG, mMsgInfo)
                }
                Logger.traceLogger?.debug(TAG, mMsgInfo)
                MainThreadPoster.post(object : Runnable{
                    override fun run() {
                        callback.onError("" + responseString)
                    }
                })
                return
            }
        }
    }

    /**
     * The whole file is fetched with one offset-0 request and no resume record. Any exception
     * becomes a generic JSON error posted to the main thread. `onDone`, as in
     * `downloadBreakpoint`, runs on the calling thread.
     */
    fun downloadWithType(
        fileURL: String,
        fileName: String,
        parentPath: String,
        fileLength: Long,
        downTypeEnum: DownTypeEnum,
        callback: IBreakDownloadProgress
    ) {
        // The outer try turns every failure, including the HTTP-code exception and rethrown stream
        // errors, into the same generic error message.
        try {
            var currDownBytes : Long = 0
            //创建存储文件夹
            val savePath = File(parentPath)
            if (!savePath.exists()) {
                savePath.mkdirs()
            }
            val file = File(savePath, fileName)
            val mMsgUrl = "下载文件fileURL:$fileURL"
            if (Logger.debugEnabled) {
                Log.d(TAG, mMsgUrl)
            }
            Logger.traceLogger?.debug(TAG, mMsgUrl)

            val mMsgPath = "下载文件保存路径:" + file.absolutePath
            if (Logger.debugEnabled) {
                Log.d(TAG, mMsgPath)
            }
            Logger.traceLogger?.debug(TAG, mMsgPath)

            // Unlike the chunk path, no page params are built. Params are encoded from the URL and
            // the given download type only.
            val url = BreakDownloadManager.paramsProvider.buildUrl(fileURL, 0)
            val builder = Request.Builder().url(url)
                .tag(task.taskId)
                .get()//默认就是GET请求，可以不写

            // 添加Cookie
            for (cookie in SessionManager.getInstance().storedCookies) {
                builder.addHeader("Cookie", cookie)
            }

            val paramsEncrypt = DownloadHelper.buildRequestParams(
                task.fileURL,
                downTypeEnum
            )

            RetrofitManager.addSessionTimeOutRequest(url, paramsEncrypt)

            client = HttpClientProvider.getClientBuilder().build()
            call = client?.newCall(builder.build())
            val response: Response? = call?.execute()

            // A null response or any code other than 200 is reported as an error.
            if (response == null || response.code != 200) {
                // The response is closed before throwing. The status code appears only in the
                // warning log, not in the callback's message.
                response?.close()
                throw IllegalStateException("HTTP " + response?.code)
            }
            // A JSON content type means the server returned an error body. That text is passed to
            // `onError` as-is, without the generic wrapper.
            if (response.headers.get("Content-Type")?.startsWith("application/json") == true) {
                val data =  response.body?.string()

                val mMsgError = "下载接口报错，内容：$data"
                if (Logger.debugEnabled) {
                    Log.e(TAG, mMsgError)
                }
                Logger.traceLogger?.error(TAG, mMsgError)
                MainThreadPoster.post(object : Runnable{
                    override fun run() {
                        callback.onError("" + data)
                    }
                })
                return
            }

            // Without a usable Content-Length, `mFileLength` keeps whatever value it already had.
            // For a fresh preview call that is 0, which triggers the error below.
            val contentLength = response.headers.get("Content-Length")
            if (!contentLength.isNullOrEmpty()) {
                mFileLength = response.headers.get("Content-Length")?.toLong() ?: 0L
            }

            // Progress math divides by `mFileLength`, so returning here also keeps the loop from
            // dividing by zero.
            if (mFileLength == 0L) {
                val mMsgError = "下载接口报错，内容：文件长度获取失败，没有Content-Length"
                if (Logger.debugEnabled) {
                    Log.e(TAG, mMsgError)
                }
                Logger.traceLogger?.error(TAG, mMsgError)
                MainThreadPoster.post(object : Runnable{
                    override fun run() {
                        callback.onError("文件长度获取失败")
                    }
                })
                return
            }

            //保存文件
            val `is` = response.body?.byteStream()
            // Bytes are counted from 0, because this path never resumes.
            var fos: FileOutputStream? = null
            try {
                // The file is overwritten from the start, so no earlier content is kept.
                fos = FileOutputStream(file, false)
                val buffer = ByteArray(8096)
                var curLine: Long = 0
                // If the stream ends before Content-Length bytes arrive, the loop exits without
                // `onDone` or `onError`, after flushing and closing the file.
                while (`is` != null) {
                    val len = `is`.read(buffer)
                    if (len == -1) {
                        break
                    }
                    fos.write(buffer, 0, len)
                    currDownBytes += len
                    // The same percentage throttle as in the chunk loop applies. For example,
                    // 50,000 of 1,000,000 bytes gives 5%.
                    if (curLine != currDownBytes * 100 / mFileLength) {
                        curLine = currDownBytes * 100 / mFileLength
                        val mMsgInfo =
                            "断点续传参数" + ",currDownBytes:" + currDownBytes + "  " + "下载进度:" + curLine
                        if (Logger.debugEnabled) {
                            Log.d(TAG, mMsgInfo)
                        }
                        Logger.traceLogger?.debug(TAG, mMsgInfo)
                        MainThreadPoster.post(object : Runnable{
                            override fun run() {
                                val downBytes = currDownBytes
                                val totalLength = mFileLength
                                callback.onProgress(downBytes, totalLength, file, downBytes == totalLength)
                            }
                        })
                    }

                    // Completion requires exactly Content-Length bytes. A longer body would pass
                    // this count and never match.
                    if (currDownBytes == mFileLength) {
                        val mMsgInfo =
                            "断点续传参数" + ",上传完成执行一次:" + currDownBytes + "  " + "下载进度:" + currDownBytes * 100 / mFileLength
                        if (Logger.debugEnabled) {
                            Log.d(TAG, mMsgInfo)
                        }
                        Logger.traceLogger?.debug(TAG, mMsgInfo)
                        // The callback runs before the `finally` block closes the streams.
                        callback.onDone(mFileLength, file) //下载完成
                        return
                    }
                }
                fos.flush()
            } catch (e: Exception) {
                val mMsgInfo = "断点续传错误：" + e.message
                if (Logger.debugEnabled) {
                    Log.e(TAG, mMsgInfo)
                }
                Logger.traceLogger?.error(TAG, mMsgInfo)
                fos?.flush()
                // Rethrowing sends stream errors to the outer catch, so the caller gets the
                // generic failure JSON rather than silence.
                throw e
            } finally {
                `is`?.close()
                fos?.close()
                val mMsgInfo = "断点续传参数" + ",上传完成本地分片finally执行完成"
                if (Logger.debugEnabled) {
                    Log.d(TAG, mMsgInfo)
                }
                Logger.traceLogger?.debug(TAG, mMsgInfo)
                if (currDownBytes == mFileLength) {
                    //下载完成
                    val mMsgDone = "断点续传参数" + ",上传完成本地分片finally执行完成,下载总字节数和文件总长度相同，接收循环"
                    if (Logger.debugEnabled) {
                        Log.d(TAG, mMsgDone)
                    }
                    Logger.traceLogger?.debug(TAG, mMsgDone)
                }
            }
        } catch (e: Exception) {
            // `e.message` can be null. Concatenating with "" turns it into the text "null" instead
            // of throwing.
            val mMsgUrl = e.message+""
            if (Logger.debugEnabled) {
                Log.w(TAG, mMsgUrl)
            }
            Logger.traceLogger?.warn(TAG, mMsgUrl)
            // The callback is posted to the main thread, and its JSON uses the same status field
            // as `run`'s error path.
            MainThreadPoster.post(object : Runnable{
                override fun run() {
                    val rsJob: JSONObject = JSONObject().apply {
                        put("status", "-1")
                        put("errorInfo", "下载失败，请稍后重试")
                    }
                    callback.onError(rsJob.toString())
                }
            })
        }
    }
}
