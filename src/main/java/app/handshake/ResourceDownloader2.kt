/*
 * Downloads a resource package and unpacks it as a cold RxJava source: each subscription starts a
 * download through DownloadHelper, whose callbacks forward progress, start and end to the
 * CheckResListener. When the download ends, a worker thread either unzips a full package or merges
 * a patch into the stored zip and unzips the result, in both cases into commSourceFolder under
 * parentFilePath. Success emits receiveString unchanged; a download, merge or unzip failure emits
 * an error, and the worker completes the emitter at its end.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import app.core.DownloadHelper
import app.core.FileCleaner
import app.core.PriorityThreadFactory
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.enums.ThreadType
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.utils.AppUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * H5资源下载器
 *
 */
class ResourceDownloader2<T>(
    private val selectItemName: String,
    private val selectItemKey: String,
    private val parentFilePath: String,
    private val listener: CheckResListener,
    private val receiveString: String
) : ObservableOnSubscribe<String> {
    /**
     * Runs once per subscriber; the emitter is signalled only from DownloadHelper's callbacks and
     * the worker thread, never directly in this method.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // The local name depends only on whether selectItemName ends with .patch: "x.patch"
        // downloads to resourcedata.patch, anything else to resourcedata.zip; these fixed names
        // are what the patch branch relies on to find the previous full package.
        val fileName = if (this.selectItemName.endsWith(".patch")) "resourcedata.patch" else "resourcedata.zip"
        val fileNameMsg = "[resource] download fileName :$fileName"
        if (Logger.debugEnabled) {
            Log.d("ResCheckV3", fileNameMsg)
        }
        Logger.traceLogger?.debug("ResCheckV3", fileNameMsg)
        // The worker later looks for the file at parentFilePath + fileName, so parentFilePath must
        // end with a separator (ResourceJsonParser2 supplies one).
        DownloadHelper.startDownload(
            selectItemKey, fileName,
            parentFilePath, DownTypeEnum.LOCAL, LinkedHashMap(), object : IDownloadListener {
                // Forwards current as the host's progress value.
                override fun progress(current: Int, max: Long, total: Long) {
                    val progressMsg = "[resource] download process :progress->$current"
                    if (Logger.debugEnabled) {
                        Log.d("ResCheckV3", progressMsg)
                    }
                    Logger.traceLogger?.debug("ResCheckV3", progressMsg)
                    listener.progress(current)
                }

                // endDownLoad reaches the host before any unpacking starts, so the host sees the
                // download end even if the later merge or unzip fails.
                override fun taskEnd() {
                    val taskEndMsg = "[resource] download process :taskEnd ${Thread.currentThread().name}"
                    if (Logger.debugEnabled) {
                        Log.d("ResCheckV3", taskEndMsg)
                    }
                    Logger.traceLogger?.debug("ResCheckV3", taskEndMsg)
                    listener.endDownLoad()
                    //这里需要异步执行
                    ThreadPoolExecutor(
                        0, 4, 60L, TimeUnit.SECONDS, LinkedBlockingQueue(),
                        PriorityThreadFactory(ThreadType.URGENT_DISPLAY)
                    )
                        .execute(object : Runnable {
                            // Runs on a pool built fresh for each taskEnd, with core size 0 and an
                            // unbounded queue, so this single task gets one worker that exits
                            // after 60 s idle.
                            override fun run() {
                                // Example: parentFilePath ".../commResource/" gives filePath
                                // ".../commResource/resourcedata.zip" and outputPath
                                // ".../commResource/commSourceFolder".
                                val filePath = "$parentFilePath$fileName"
                                val outputPath = "${parentFilePath}commSourceFolder"
                                app.config.Logger.printer.d(
                                    "ResCheckV3",
                                    "[resource] download outputPath :$outputPath"
                                )
                                app.config.Logger.printer.d(
                                    "ResCheckV3",
                                    "[resource] download filePath :$filePath"
                                )
                                // 是整包
                                if (File(filePath).exists() && filePath.endsWith(".zip")) {
                                    // Full package: outputPath goes through FileCleaner.clean and
                                    // is recreated if it no longer exists, because extractAll
                                    // writes into that directory.
                                    FileCleaner.clean(outputPath)
                                    if (!File(outputPath).exists()) {
                                        File(outputPath).mkdirs()
                                    }
                                    try {
                                        // Only ZipException is caught here, and it becomes an
                                        // onError instead of onNext.
                                        ZipFile(filePath).extractAll(outputPath)
                                        app.config.Logger.printer.d(
                                            "ResCheckV3",
                                            "[resource] download zip extractAll success: true"
                                        )
                                        // The emitted value is receiveString, not a path, so
                                        // downstream gets back the input this downloader was built
                                        // with.
                                        emitter.onNext(receiveString)
                                    } catch (e: ZipException) {
                                        val unzipFailMsg = "[resource] download zip extractAll success: false"
                                        if (Logger.debugEnabled) {
                                            Log.d("ResCheckV3", unzipFailMsg)
                                        }
                                        Logger.traceLogger?.debug("ResCheckV3", unzipFailMsg)
                                        emitter.onError(Throwable("解压失败"))
                                    }
                                }
                                //增量包
                                else if (File(filePath).exists() && filePath.endsWith(".patch")) {

                                    // Patch package: swapping the suffix turns
                                    // ".../resourcedata.patch" into ".../resourcedata.zip" (the
                                    // stored full package) and ".../resourcedata.tmp" (where the
                                    // merged result is expected).
                                    val oldzip = filePath.replace(".patch", ".zip")
                                    val tempPath = filePath.replace(".patch", ".tmp")
                                    // The patch needs the existing resourcedata.zip; when it is
                                    // absent the flow fails without calling the patcher.
                                    if (!File(oldzip).exists()) {
                                        app.config.Logger.printer.d(
                                            "ResCheckV3",
                                            "[resource] download zip extractAll success: false"
                                        )
                                        emitter.onError(Throwable("合并patch包失败 ${oldzip}不存在"))
                                    } else {
                                        // Only a return value of 0 counts as success; any other
                                        // value emits an error without this code touching any of
                                        // the files.
                                        val i = AppUtils.patcher(oldzip, tempPath, filePath)
                                        app.config.Logger.printer.d(
                                            "ResCheckV3",
                                            "[resource] download patch merge result:$i"
                                        )
                                        if (i != 0) {
                                            emitter.onError(Throwable("合并失败"))
                                        } else {
                                            app.config.Logger.printer.d("", "合并成功")

                                            // The merged tmp file replaces the old zip by delete
                                            // then rename, so resourcedata.zip becomes the base
                                            // for the next patch; both Boolean results are checked
                                            // below.
                                            val delete = File(oldzip).delete()
                                            app.config.Logger.printer.d("isDel=", "" + delete)
                                            val renameTo = File(tempPath).renameTo(File(oldzip))
                                            app.config.Logger.printer.d(
                                                "isRename=",
                                                "" + renameTo
                                            )
                                            // success stays false unless the merged zip exists and
                                            // extracts; a ZipException here is only logged, and
                                            // the flag turns it into an error below.
                                            var success = false
                                            if (File(oldzip).exists() && oldzip.endsWith(".zip")) {
                                                FileCleaner.clean(outputPath)
                                                if (!File(outputPath).exists()) {
                                                    File(outputPath).mkdirs()
                                                }
                                                try {
                                                    ZipFile(oldzip).extractAll(outputPath)
                                                    success = true
                                                    app.config.Logger.printer.d(
                                                        "ResCheckV3",
                                                        "[resource] download zip extractAll success:$success"
                                                    )
                                                } catch (e: ZipException) {
                                                    val mergedUnzipFailMsg =
                                                        "[resource] download zip extractAll success:false"
                                                    if (Logger.debugEnabled) {
                                                        Log.d("ResCheckV3", mergedUnzipFailMsg)
                                                    }
                                                    Logger.traceLogger?.debug(
                                                        "ResCheckV3",
                                                        mergedUnzipFailMsg
                                                    )
                                                }

                                            }
                                            // Any single false among delete, renameTo and success
                                            // yields onError instead of onNext.
                                            if (delete && renameTo && success) {
                                                emitter.onNext(receiveString)
                                            } else {
                                                emitter.onError(Throwable("操作失败"))
                                            }
                                        }
                                    }

                                }
                                // Reached on every normal path through run(), including after
                                // onError, which RxJava's create emitter then ignores; if no
                                // downloaded file was found, the stream completes without a value.
                                emitter.onComplete()
                            }
                        })

                }

                // Turns a download failure into onError; no unpacking is attempted.
                override fun taskError(errorData: String) {
                    val taskErrorMsg = "[resource] download process :taskError"
                    if (Logger.debugEnabled) {
                        Log.d("ResCheckV3", taskErrorMsg)
                    }
                    Logger.traceLogger?.debug("ResCheckV3", taskErrorMsg)
                    emitter.onError(Throwable("下载失败"))
                }

                // Tells the host the download has begun; nothing is emitted.
                override fun taskStart() {
                    val taskStartMsg = "[resource] download process :taskStart"
                    if (Logger.debugEnabled) {
                        Log.d("ResCheckV3", taskStartMsg)
                    }
                    Logger.traceLogger?.debug("ResCheckV3", taskStartMsg)
                    listener.startDownload()
                }
            })
    }
}
