/*
 * Downloads one resource package and turns it into a single Rx emission: the raw configuration
 * JSON on success, or an error. subscribe starts the download through DownloadHelper and forwards
 * start, progress and end to the CheckResListener. When the download ends, a .zip is extracted
 * straight into parentPath + commSourceFolder. A .patch is first merged with the existing
 * resourcedata.zip into resourcedata.tmp, which then replaces the zip before extraction. Because
 * the work happens in subscribe, nothing is fetched until the Observable is subscribed.
 */
package app.handshake

import android.util.Log
import app.config.Logger
import app.core.DownloadHelper
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.utils.AppUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.util.LinkedHashMap
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException

/**
 *  资源包下载的处理
 */
class ResourceDownloader(//文件名，用于判断是否是patch包
    private val fileName: String,
    //文件url
    private val fileUrl: String,
    //下载目录
    private val parentPath: String,
    //下载监听
    private val listener: CheckResListener,
    //原始json数据
    private val jsonData: String
) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val downloadName: String //下载文件名称
        // Only the suffix of fileName matters, because the local name is fixed: a fileName of
        // b.patch is saved as resourcedata.patch and anything else as resourcedata.zip. These
        // fixed names are what let the patch branch find the previous zip later.
        if (fileName.endsWith(".patch")) {
            downloadName = "resourcedata.patch"
        } else {
            downloadName = "resourcedata.zip"
        }
        "[resource] download fileName :$downloadName".let { message ->
            if (Logger.debugEnabled) {
                Log.d("ResCheckUtils", message)
            }
            Logger.traceLogger?.debug("ResCheckUtils", message)
        }
        //下载
        DownloadHelper.startDownload(
            fileUrl, downloadName, parentPath, DownTypeEnum.LOCAL, LinkedHashMap(),
            object : IDownloadListener {
                override fun taskStart() {
                    "[resource] download process :taskStart".let { message ->
                        if (Logger.debugEnabled) {
                            Log.d("ResCheckUtils", message)
                        }
                        Logger.traceLogger?.debug("ResCheckUtils", message)
                    }
                    //下载开始
                    this@ResourceDownloader.listener.startDownload()
                }

                override fun progress(process: Int, length: Long, currentSize: Long) {
                    "[resource] download process :progress->$process".let { message ->
                        if (Logger.debugEnabled) {
                            Log.d("ResCheckUtils", message)
                        }
                        Logger.traceLogger?.debug("ResCheckUtils", message)
                    }
                    //下载进度
                    this@ResourceDownloader.listener.progress(process)
                }

                override fun taskError(error: String) {
                    "[resource] download process :taskError".let { message ->
                        if (Logger.debugEnabled) {
                            Log.d("ResCheckUtils", message)
                        }
                        Logger.traceLogger?.debug("ResCheckUtils", message)
                    }
                    // A download failure ends the stream with an error, and this path never calls
                    // endDownLoad on the listener.
                    emitter.onError(Throwable("下载失败"))
                }

                override fun taskEnd() {
                    Logger.printer.d("ResCheckUtils", "[resource] download process :taskEnd  " + Thread.currentThread().name)
                    // endDownLoad is reported before the file is examined, so the listener hears
                    // that the download finished even when extraction or merging then fails.
                    listener.endDownLoad()
                    //获取下载文件的绝对路径
                    val filePath = parentPath + downloadName
                    //解压目录
                    var decompressionPath = parentPath + "commSourceFolder"
                    Logger.printer.d("ResCheckUtils", "[resource] download outputPath :$decompressionPath")
                    Logger.printer.d("ResCheckUtils", "[resource] download filePath :$filePath")
                    // No separator is added here, so parentPath must end with one, as
                    // ResourceJsonParser supplies. With /files/commResource/ the file is
                    // /files/commResource/resourcedata.zip and extraction goes to
                    // /files/commResource/commSourceFolder.
                    if (File(filePath).exists() && filePath.endsWith(".zip")) {
                        if (!File(decompressionPath).exists()) {
                            File(decompressionPath).mkdirs()
                        }
                        try {
                            // Only ZipException is caught, so any other exception from extraction
                            // is not turned into an emitter error here.
                            ZipFile(filePath).extractAll(decompressionPath);
                            Logger.printer.d("ResCheckUtils", "[resource] download zip extractAll success: true")
                            emitter.onNext(jsonData);
                        } catch (e: ZipException) {
                            "[resource] download zip extractAll success: false".let { message ->
                                if (Logger.debugEnabled) {
                                    Log.d("ResCheckUtils", message)
                                }
                                Logger.traceLogger?.debug("ResCheckUtils", message)
                            }
                            emitter.onError(Throwable("解压失败"))
                        }
                    } else if (File(filePath).exists() && filePath.endsWith(".patch")) {
                        // Both names are derived from the patch path: resourcedata.patch gives the
                        // previous package resourcedata.zip and the merge output resourcedata.tmp.
                        val oldFile = filePath.replace(".patch", ".zip")
                        val outFile = filePath.replace(".patch", ".tmp")
                        // A patch can only be applied to the full zip kept from an earlier
                        // download; without that file the merge cannot run.
                        if (!File(oldFile).exists()) {
                            Logger.printer.d("ResCheckUtils", "[resource] download zip extractAll success: false")
                            emitter.onError(Throwable("合并patch包失败 $oldFile 不存在"))
                        } else {
                            // A result of 0 is taken as success; any other value fails the stream
                            // and leaves the old zip untouched.
                            val patch = AppUtils.patcher(oldFile, outFile, filePath)
                            Logger.printer.d("ResCheckUtils", "[resource] download patch merge result:" + patch)
                            if (patch != 0) {
                                emitter.onError(Throwable("合并失败"))
                            } else {
                                Logger.printer.d("", "合并成功")
                                // The old zip is deleted and the merged .tmp is renamed into its
                                // place, so the next patch applies against this merged package.
                                val isDel = File(oldFile).delete()
                                Logger.printer.d("isDel=", "" + isDel)
                                val isRename = File(outFile).renameTo(File(oldFile))
                                Logger.printer.d("isRename=", "" + isRename)

                                var extractAll = false
                                if (File(oldFile).exists() && oldFile.endsWith(".zip")) {
                                    if (!File(decompressionPath).exists()) {
                                        File(decompressionPath).mkdirs()
                                    }
                                    try {
                                        //解压
                                        ZipFile(oldFile).extractAll(decompressionPath)
                                        extractAll = true
                                        Logger.printer.d("ResCheckUtils", "[resource] download zip extractAll success:$extractAll")
                                    } catch (e: ZipException) {
                                        "[resource] download zip extractAll success:$extractAll".let { message ->
                                            if (Logger.debugEnabled) {
                                                Log.d("ResCheckUtils", message)
                                            }
                                            Logger.traceLogger?.debug("ResCheckUtils", message)
                                        }
                                    }
                                }

                                // Success requires all three steps. If the delete worked but the
                                // rename failed, for example, the zip is gone and an error is
                                // emitted.
                                if (isDel && isRename && extractAll) {
                                    emitter.onNext(jsonData)
                                } else {
                                    emitter.onError(Throwable("操作失败"))
                                }
                            }
                        }
                    }
                    // onComplete is called on every path, and after onError it has no effect in
                    // RxJava. When the file is missing or has neither suffix, the stream completes
                    // with no value.
                    emitter.onComplete()
                }
            })
    }
}
