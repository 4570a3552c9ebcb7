/*
 * Observable source that downloads an H5 resource package into saveDirPath and reports progress to
 * the check listener. subscribe chooses the local file name, builds primary and backup download
 * URLs and the request parameters, then hands the created task to the listener. The anonymous
 * download listener drives the emitter: a full zip is emitted directly, while a patch is merged
 * into the existing zip through a temporary file that then replaces it. Each success emits
 * resultFilePath, a string supplied by the caller.
 */
package app.handshake

import app.config.Logger
import android.net.Uri
import android.util.Log
import app.core.DownloadHelper
import app.core.DownloadListenerWrapper
import app.download.DownloadStarter
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.utils.AppUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

class ResourceDownloadTask(
    private val sourceUrl: String,
    private val zipPathUrl: String,
    private val saveDirPath: String,
    private val checkListener: CheckH5Listener,
    private val resultFilePath: String
) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        // A source ending in .patch is saved as h5data.patch, anything else as h5data.zip; taskEnd
        // picks its branch from this name.
        val fileName =
            if (sourceUrl.endsWith(".patch")) "h5data.patch"
            else "h5data.zip"
        // This map is passed to both URL builders and to the request-parameter builder below.
        val extendsParamMap = LinkedHashMap<String, Any>()

        val downloadListener: IDownloadListener = object : IDownloadListener {

            // Only the percentage is forwarded; the total and current byte counts are dropped.
            override fun progress(i: Int, total: Long, cur: Long) {
                checkListener.progress(i)
            }

            // The error data is not passed on; subscribers see only a generic failure Throwable.
            override fun taskError(errorData: String) {
                emitter.onError(Throwable("下载失败"))
            }

            override fun taskEnd() {
                checkListener.endDownLoad()
                // This relies on saveDirPath ending with a separator, as ResourceJsonParser3
                // builds it.
                val downPath = saveDirPath + fileName
                // If the downloaded file is missing, neither branch matches and only onComplete
                // follows, with no item emitted.
                if (File(downPath).exists() && downPath.endsWith(".zip")) {
                    if (Logger.debugEnabled) {
                        Log.d("H5Check", "" + "下载的是zip全量包，所以先不解压")
                    }
                    Logger.traceLogger?.debug("H5Check", "下载的是zip全量包，所以先不解压")
                    emitter.onNext(resultFilePath)
                } else if (File(downPath).exists() && downPath.endsWith(".patch")) {
                    // Example: .../h5data.patch gives the old package .../h5data.zip and the merge
                    // output .../h5data.tmp.
                    val zipPath = downPath.replace(".patch", ".zip")
                    val newZipPath = downPath.replace(".patch", ".tmp")
                    // Any non-zero result from patcher counts as a failed merge, and the old zip
                    // is left untouched.
                    if (AppUtils.patcher(zipPath, newZipPath, downPath) != 0) {
                        if (Logger.debugEnabled) {
                            Log.d("", "" + "合并失败")
                        }
                        Logger.traceLogger?.debug("", "合并失败")
                        emitter.onError(Throwable("合并失败"))
                    } else {
                        if (Logger.debugEnabled) {
                            Log.d("", "" + "合并成功")
                        }
                        Logger.traceLogger?.debug("", "合并成功")
                        // The old zip is deleted before the merged temp file is renamed onto its
                        // path; the rename is tried even if the delete failed.
                        val isDel: Boolean = File(zipPath).delete()
                        val isDelMsg = "" + isDel
                        if (Logger.debugEnabled) {
                            Log.d("isDel=", "" + isDelMsg)
                        }
                        Logger.traceLogger?.debug("isDel=", isDelMsg)
                        val isRename: Boolean = File(newZipPath).renameTo(File(zipPath))
                        val isRenameMsg = "" + isRename
                        if (Logger.debugEnabled) {
                            Log.d("isRename=", "" + isRenameMsg)
                        }
                        Logger.traceLogger?.debug("isRename=", isRenameMsg)
                        // Both the delete and the rename must succeed before the result is
                        // emitted.
                        if (isDel && isRename) {
                            emitter.onNext(resultFilePath)
                        } else {
                            emitter.onError(Throwable("操作失败"))
                        }
                    }
                }
                // This runs after every branch, including after onError; the RxJava emitter
                // ignores onComplete once it has terminated.
                emitter.onComplete()
            }

            // The start event is forwarded to the check listener.
            override fun taskStart() {
                checkListener.startDownload()
            }
        }
        // A null or blank configured download base selects the helper-built URLs with LOCAL type;
        // otherwise the base is joined to the zip path.
        val h5ResourceDownloadUrl: String? = ServicesFactory.locator.getFormatStrategy().h5ResourceDownloadUrl()
        var isCherryDownload = true
        var fileDownUrl: String
        var dType: DownTypeEnum = DownTypeEnum.LOCAL
        var bkFileDownUrl: String?
        if (h5ResourceDownloadUrl == null || h5ResourceDownloadUrl.isBlank()) {
            // The primary and backup URLs come from the same inputs; only the backup call passes
            // the extra -10000 argument.
            fileDownUrl = DownloadHelper.buildFileUrl(
                h5ResourceDownloadUrl,
                zipPathUrl,
                dType,
                extendsParamMap
            )
            bkFileDownUrl = DownloadHelper.buildFileUrl(
                h5ResourceDownloadUrl,
                zipPathUrl,
                dType,
                extendsParamMap,
                -10000
            )
        } else {
            // Trimming one slash on each side avoids a doubled separator: base res/ and path
            // /a.zip give res/a.zip.
            val path = zipPathUrl.removePrefix("/")
            val baseUrl = h5ResourceDownloadUrl.removeSuffix("/")
            fileDownUrl = "${baseUrl}/${path}"
            // Only a configured base URL can turn cherry download off; the blank branch keeps it
            // true.
            isCherryDownload = ServicesFactory.locator.getFormatStrategy().h5ResourceCherryDownload()

            if (isCherryDownload) {
                val baseUrlHost: String? = Uri.parse(ServicesFactory.locator.getFormatStrategy().baseUrl()).host
                val downUrlHost: String? = Uri.parse(h5ResourceDownloadUrl).host
                CRLog.i("DownFileUtil", "baseUrlHost = $baseUrlHost  downUrlHost = $downUrlHost")
                // The type is REMOTE only when the app base URL has a host that differs from the
                // download host; a null base host or matching hosts stay LOCAL.
                dType = if (baseUrlHost != null && baseUrlHost != downUrlHost) {
                    DownTypeEnum.REMOTE
                } else DownTypeEnum.LOCAL
            }
            CRLog.i(
                "DownFileUtil",
                "isCherryDownload = $isCherryDownload  fileDownUrl = $fileDownUrl  fileDownType = ${dType.name}"
            )
            // With a configured base URL there is no separate fallback, so the backup URL equals
            // the primary.
            bkFileDownUrl = fileDownUrl
        }
        // The request parameters use the final dType, which can be REMOTE only in the
        // configured-base branch.
        val reqHeaderParams = DownloadHelper.buildRequestParams(zipPathUrl, dType, extendsParamMap)
        // The listener is wrapped before the task receives it.
        val downloadTask = DownloadStarter.createTask(
            reqHeaderParams, isCherryDownload,
            fileDownUrl, bkFileDownUrl,
            fileName,
            saveDirPath, DownloadListenerWrapper(downloadListener)
        )
        // subscribe ends by handing the task to the check listener; all later emitter events come
        // from the downloadListener callbacks.
        checkListener.startDownLoadTask(downloadTask)
    }

}
