/*
 * Serves as the source of an Observable that downloads one theme file into targetDir, naming it
 * theme.patch when sourceName ends in ".patch" and theme.zip otherwise. Start and progress events
 * go straight to the ThemeDownloadListener. When the download ends, a full zip is passed on as
 * identify without unpacking. A patch is merged with the existing theme.zip into theme.tmp, which
 * then takes the zip's name. The subscriber receives identify on success and an error when the
 * download, merge or file swap fails.
 */
package app.handshake

import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener
import com.brarator.asp.cherry.api.outer.CRDownFile
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.utils.AppUtils

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File

class ThemeDownloadSource constructor(val sourceName: String, downUrl: String, targetDir: String, listener1: ThemeDownloadListener, identify1: String) : ObservableOnSubscribe<String> {
    val listener = listener1
    val identify = identify1
    val downloadUrl = downUrl
    val targetDir = targetDir

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val outFileName = if (sourceName.endsWith(".patch")) "theme.patch" else "theme.zip"
        CRDownFile.downLoadFile(downloadUrl, outFileName, targetDir, DownTypeEnum.LOCAL, object : IDownloadListener {
            override fun taskStart() {
                listener.onStart()
            }

            override fun taskEnd() {
                // targetDir is joined without a separator, so it must end with one, for example t/
                // plus theme.zip.
                val zipPath = targetDir + outFileName
                if (File(zipPath).exists() && zipPath.endsWith(".zip")) {  //说明本次下载的是全量zip包
                    CRLog.d("ThemeManager", "下载的是zip全量包，所以先不解压")
                    emitter.onNext(identify)
                } else if (File(zipPath).exists() && zipPath.endsWith(".patch")) {  //说明本次下载的是patch文件
                    // For t/theme.patch this gives t/theme.zip as the old file and t/theme.tmp as
                    // the merge output.
                    val oldFile = zipPath.replace(".patch", ".zip")

                    val newFile = zipPath.replace(".patch", ".tmp")
                    val patchFile = zipPath.replace(".patch", ".patch")
                    val isMerg = AppUtils.patcher(oldFile, newFile, patchFile)
                    // A return of 0 is the only result treated as a merge success.
                    if (isMerg == 0) {
                        CRLog.d("", "合并成功")
                        //1.删除zip和patch，将tmp文件重命名为zip
                        val isDel = File(oldFile).delete()
                        CRLog.d("isDel=", "" + isDel)
                        val isDelPatch = File(patchFile).delete()
                        CRLog.d("isDelPatch=", "" + isDelPatch)
                        val isRename = File(newFile).renameTo(File(oldFile))
                        CRLog.d("isRename=", "" + isRename)
                        // Success needs the old zip deleted and the tmp renamed; the result of
                        // deleting the patch is only logged.
                        if (isDel && isRename) {
                            emitter.onNext(identify)
                        } else {
                            emitter.onError(Throwable("操作失败"))
                        }
                    } else {
                        CRLog.d("", "合并失败")
                        emitter.onError(Throwable("合并失败"))
                    }
                }
                emitter.onComplete()
            }

            override fun progress(progress: Int, max: Long, progress2: Long) {
                listener.onProgress(progress)
            }

            // The listener's reason text is not carried into the error.
            override fun taskError(errorData: String) {
                emitter.onError(Throwable("下载失败"))
            }
        })
    }
}
