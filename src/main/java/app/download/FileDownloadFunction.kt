/*
 * Downloads url synchronously on the calling thread into parentPath/fileName and reports progress
 * to a DownloadListener; the String input is unused. Start, end and error notices are posted
 * through MainThreadPoster as small Runnables. Progress is called directly on the downloading
 * thread. The body is copied to the file in 4 KB chunks, and the file stream is closed before the
 * response body. Exceptions from the request or from file I/O propagate out of apply; every other
 * path returns true.
 */
package app.download

import app.config.Logger
import android.util.Log
import app.core.MainThreadPoster
import retrofit2.Call as Call2
import retrofit2.Response as Response2
import com.brarator.asp.cherry.api.interfaces.DownloadListener
import io.reactivex.functions.Function
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.ResponseBody

class FileDownloadFunction(
    private val url: String,
    private val fileName: String,
    private val parentPath: String,
    private val downloadListener: DownloadListener
) : Function<String, Boolean> {
    override fun apply(it: String): Boolean {
        val api: HttpApi = HttpUploader.service
        val call: Call2<ResponseBody> = api.downloadFile(url)
        // Start is posted before the request runs, so it is announced even when the call later
        // fails or returns no response.
        MainThreadPoster.post(StartDownloadRunnable(downloadListener))
        val response: Response2<ResponseBody>? = call.execute()
        if (response == null) {
            MainThreadPoster.post(NotFoundRunnable(downloadListener))
            return true
        }
        // Any non-200 status is reported as "404" in the else branch, whatever the real code was.
        if (response.raw().code == 200) {
            val body: ResponseBody? = response.body()
            // A 200 response with a null body is reported through HttpErrorRunnable, which passes
            // the status code as text.
            if (response.raw().code == 200 && body != null) {
                val fin: InputStream = body.byteStream()
                try {
                var total = body.contentLength()
                // 长度未知时按 100MB 计算进度
                total = if (total < 0) 0x6400000L else total
                val totalMessage = "线程名称：" + Thread.currentThread().name + "   total:" + total
                if (Logger.debugEnabled) {
                    Log.i("HttpEngine", "" + totalMessage)
                }
                Logger.traceLogger?.info("HttpEngine", totalMessage)
                val file = File(parentPath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                val recFile = java.io.File(file, fileName)
                // createNewFile leaves an existing file in place; the FileOutputStream opened
                // below truncates it before writing.
                recFile.createNewFile()
                //判断文件是否存在，没有创建文件(夹)
                //开始下载
                val data = ByteArray(4096)
                var len = 0
                var sum: Long = 0
                val fileOutputStream = FileOutputStream(recFile)
                try {
                while (fin.read(data).also { len = it } > 0) {
                    // ------------------------------------下载进度处理 开始------------------------------------
                    fileOutputStream.write(data, 0, len)
                    sum += len
                    // This is the percentage of total: for example, 52428800 bytes against the 100
                    // MB fallback gives 50.
                    val progress = (sum * 100 / total).toInt()
                    val progressMessage = "线程名称：" + Thread.currentThread()
                        .name + "  下载进度sum:" + sum + "   total:" + total + "  进度：" + progress
                    if (Logger.debugEnabled) {
                        Log.i("HttpEngine", "" + progressMessage)
                    }
                    Logger.traceLogger?.info("HttpEngine", progressMessage)
                    // Unlike start and end, progress is not posted; it runs on the current worker
                    // thread.
                    downloadListener.progress(progress, total)
                    // ------------------------------------下载进度处理 结束------------------------------------
                    val lenMessage = "" + len
                    if (Logger.debugEnabled) {
                        Log.w("len-->", "" + lenMessage)
                    }
                    Logger.traceLogger?.warn("len-->", lenMessage)
                }
                fileOutputStream.flush()
                } finally {
                    fileOutputStream.close()
                }
                } finally {
                    body.close()
                }
                // End is posted only after the whole body has been copied and both streams are
                // closed.
                MainThreadPoster.post(EndDownloadRunnable(downloadListener))
            } else {
                MainThreadPoster.post(HttpErrorRunnable(downloadListener, response))
            }
        } else {

            MainThreadPoster.post(NotFoundRunnable(downloadListener))
        }
        return true
    }
}
