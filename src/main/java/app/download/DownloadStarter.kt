/*
 * Builds and starts a download task that saves one file into a given directory and relays its
 * lifecycle to an IDownloadListener. createTask creates the directory, configures a
 * single-connection task, copies every stored session cookie into Cookie headers and registers
 * both URLs with RetrofitManager. It then enqueues the task and returns it at once while the
 * download runs in the background. The anonymous listener stores the total length from infoReady
 * in a field that progress divides by, cancels the task when a connection answers with JSON, and
 * reports success or failure from taskEnd.
 */
package app.download

import app.config.Logger
import android.util.Log
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.api.interfaces.TraceLogger
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import java.io.File

/**
 * Holds no state of its own; each createTask call builds a separate task and listener, so
 * downloads share only the session cookies read below.
 */
object DownloadStarter {

    /**
     * tmpParmas is used only when registering url and subUrl with RetrofitManager; the returned
     * task has already been enqueued.
     */
    fun createTask(tmpParmas: String,isCherry : Boolean,url: String, subUrl: String,
                                                     fileName: String, filePath:String, listener:IDownloadListener): DownloadTask {
        val  file : File = File(filePath)
        // mkdirs also creates any missing parent directories; its result is not checked.
        if (!file.exists()) {
            file.mkdirs()
        }
        // One connection fetches the file as a single block, progress callbacks come at most every
        // 30 ms, and setPassIfAlreadyCompleted(false) downloads an already finished file again
        // instead of ending at once.
        val builder : DownloadTask.Builder = DownloadTask.Builder(url, file).setFilename(fileName)
            .setConnectionCount(1)
            .setMinIntervalMillisCallbackProcess(30)
            .setPassIfAlreadyCompleted(false)
            .setIsCherryDownload(isCherry)
            .setSubUrl(subUrl)
            // The session singleton is read while holding a lock on the SessionManager class; the
            // !! throws if getInstance still returns null.
            val sessionManager: SessionManager = synchronized(SessionManager::class.java) {
                if (SessionManager.getInstance() == null) {
                    SessionManager.getInstance()
                }
                SessionManager.getInstance()!!
            }
            // Each stored cookie becomes its own Cookie header entry, so two cookies give two
            // headers rather than one joined value.
            for (cookie in sessionManager.storedCookies) {
                builder.addHeader("Cookie", cookie)
            }
        // Both URLs are registered with the same tmpParmas before the task is built and started.
        RetrofitManager.addSessionTimeOutRequest(url,tmpParmas)
        RetrofitManager.addSessionTimeOutRequest(subUrl,tmpParmas)

            val downloadTask = builder.build()
        // enqueue returns immediately, and every callback below is called from the running
        // download rather than from this method.
        downloadTask.enqueue(object : DownloadListener4WithSpeed() {
            // infoReady writes this field and progress reads it, so a zero value here means no
            // length has been recorded yet.
            var totalLength: Long = 0

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String?, List<String?>>) {
                val msg : String = "connectStart  requestHeaderFields:"+requestHeaderFields
                // Logging in every callback follows one pattern: Logcat only when debug logging is
                // on, and the trace logger whenever one is set, each checked on its own.
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg+"")
                val logger: TraceLogger? = Logger.traceLogger
                if (logger != null) {
                    logger.debug("DownloadEngine.kt", msg+"")
                }
            }

            override fun connectEnd(
                task: DownloadTask,
                blockIndex: Int,
                responseCode: Int,
                responseHeaderFields: Map<String?, List<String?>>
            ) {
                val msg: String = "connectEnd  responseHeaderFields:" + responseHeaderFields
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg + "")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", msg + "");
                // The header name is matched only as lowercase content-type, and only its first
                // value is compared, so other spellings of the JSON type do not trigger the
                // cancel.
                val list = responseHeaderFields.get("content-type")
                // A JSON response means the server returned an error instead of the file
                if (list != null && list!!.size > 0 && (list!!.get(0)=="application/json;charset=UTF-8" ||list!!.get(0)=="application/json")){
                    // Cancelling ends the task through taskEnd with a cause other than COMPLETED,
                    // so the caller's listener gets taskError.
                    task.cancel()
                }
            }


            override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
                // This is the only place the length is taken from the download's own info.
                totalLength = info.totalLength
                Util.humanReadableBytes(totalLength, true)
                val msg: String = " infoReady \u6587\u4ef6\u603b\u957f\u5ea6totalLength==" + totalLength + " "
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg + "")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", msg + "")
            }

            override fun connectTrialStart(
                task: DownloadTask,
                requestHeaderFields: Map<String?, List<String?>>
            ) {
                val msg: String =
                    "connectTrialStart  url:" + task.url + " \n  requestHeaderFields:" + requestHeaderFields
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg + "")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", msg + "")
            }

            override fun connectTrialEnd(
                task: DownloadTask,
                responseCode: Int,
                responseHeaderFields: Map<String?, List<String?>>
            ) {
                val msg: String =
                    "connectTrialEnd url:" + task.url + " \n responseHeaderFields:" + responseHeaderFields
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg + "")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", msg + "")
            }

            // Per-block progress is ignored; only the whole-task progress below reaches the
            // listener.
            override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
            }

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                // Fall back to 20 MB when the total length is unknown
                if (totalLength == 0L) {
                    totalLength = 1024 * 1024 * 20.toLong()
                }
                // Integer division truncates: 50,000 of 200,000 bytes gives 25. With the fallback,
                // 5,242,880 bytes gives 5,242,880 × 100 / 20,971,520 = 25.
                var percent : Long = (currentOffset * 100 / totalLength)
                // The raw offset and length are passed along with the percent, so the listener can
                // also show byte counts.
                listener.progress(percent.toInt(),currentOffset, totalLength)
                val msg: String = "progress==\u767e\u5206\u6bd4\uff1a" + percent + " "
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg + "")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", msg + "")
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", "" + "blockEnd")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", "blockEnd");
            }

            override fun taskStart(task: DownloadTask) {
                val msg: String =
                    "taskStart url:" + task.url
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg + "")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", msg + "")
                // The listener hears about the start only after the message has been logged.
                listener.taskStart()
            }

            // The per-block fetch start is not logged or forwarded.
            override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            }

            override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
                val msg: String =
                    "fetchEnd  url:" + task.url
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg + "")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", msg + "")
            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, e: java.lang.Exception?, taskSpeed: SpeedCalculator) {
                val msg: String =
                    "taskEnd cause:" + cause+" \nrealCause:"+e?.localizedMessage + " \ntaskSpeed:"+taskSpeed.instantSpeed()
                if (Logger.debugEnabled)
                    Log.d("DownloadEngine.kt", msg + "")
                val logger: TraceLogger? = Logger.traceLogger
                logger?.debug("DownloadEngine.kt", msg + "")
                // Only COMPLETED counts as success; every other cause, including the cancel for a
                // JSON response, goes to taskError with the task's errorData turned into text.
                if (cause == EndCause.COMPLETED) {
                  listener.taskEnd()
                } else {
                    listener.taskError(""+task.errorData)
                }
            }
        })
            // The caller gets the task while it is still running and can use it to cancel or check
            // on the download.
            return downloadTask
    }

}
