/*
 * Resolves which hotpatch file, if any, should be applied, as an RxJava step that receives a hash
 * as input and compares it with localHash. It emits "0" when there is nothing to do, "1" when a
 * download fails verification, or the absolute path of a verified patch file. The server reply is
 * stored in PatchBeanHolder, where DownloadResultHandler and DownloadErrorHandler2 read its id and
 * hash. Files live under filesDir/hotpatch, and the database maps a patch hash to its file path.
 */
package app.handshake

import android.content.Context
import android.util.Log
import com.brarator.asp.cherry.api.bean.PatchBean
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.google.gson.Gson
import app.core.AppContextHolder
import app.core.DownloadHelper
import io.reactivex.Observable
import io.reactivex.functions.Function
import app.config.Logger
import app.download.HttpUploader
import java.io.File
import java.util.Objects

/**
 * 验证补丁hash值的自定义Function
 * @param localHash 外部传入Hash数据
 */
internal class PatchHashCheck<T, R>(val localHash: String) : Function<Any, Observable<String>> {
    override fun apply(t: Any): Observable<String> {
        // The input must be a String; any other type throws ClassCastException.
        val hash = t as String
        return when {
            // An empty localHash skips every check; otherwise a case-insensitive match with the
            // input also ends early with "0".
            localHash.isEmpty() -> {
                if (Logger.debugEnabled) {
                    Log.d("", "注清单无hash，不走校验流程")
                }
                Logger.traceLogger?.debug("", "注清单无hash，不走校验流程")
                return Observable.just("0")
            }
            localHash.isNotEmpty() && hash.equals(localHash, true) -> {
                if (Logger.debugEnabled) {
                    Log.d("", "外部传入Hash和本地保存Hash一致，直接结束资源校验")
                }
                Logger.traceLogger?.debug("", "外部传入Hash和本地保存Hash一致，直接结束资源校验")
                return Observable.just("0")
            }
            else -> {
                val cachedPath = CRDbUtil.getKvData(
                    "${localHash}",
                    CacheLevel.ALL
                )
                // A path stored earlier under localHash is reused only while the file still
                // exists; otherwise the server is queried again.
                if (cachedPath.isNotEmpty() && File(cachedPath).exists()) {
                    if (Logger.debugEnabled) {
                        Log.d("Bugfix", "补丁文件已经下载成功，直接调用激活流程")
                    }
                    Logger.traceLogger?.debug("Bugfix", "补丁文件已经下载成功，直接调用激活流程")
                    return Observable.just(cachedPath)
                }
                val crParameter = CRParameter.Builder()
                    .add("hash", hash)
                    .build()
                // Blocking SM4-encrypted POST of the input hash; it runs on whichever thread the
                // chain calls apply on.
                val postParams = HttpUploader.instance.syncPost(
                    "app/api/appPatch/getAppPatchInfo",
                    crParameter, EncryptType.SM4
                )
                val patch = Gson().fromJson<PatchBean>(postParams, PatchBean::class.java)
                // The bean is published before its status is examined, so the download handlers
                // see this reply's id and hash whatever is emitted.
                PatchBeanHolder.patchBean = patch
                when {
                    patch?.status == "0" -> {
                        return Observable.just("0")
                    }
                    PatchBeanHolder.patchBean?.status == "11207002" -> {
                        val patchBean = PatchBeanHolder.patchBean
                        val url = patchBean?.data?.url ?: ""

                        //同步下载文件
                        val downLoadFun =
                            DownloadHelper.loadFileBytes(url, DownTypeEnum.LOCAL, mutableMapOf())
                        // The bytes are accepted only if non-empty and their MD5 equals data.hash
                        // ignoring case; otherwise "1" is emitted and nothing is written.
                        if (downLoadFun.isNotEmpty() && CRSecurity.md5(downLoadFun).equals(patchBean?.data?.hash, true)) {
                            //文件下载成功且与补丁hash一致，保存文件并将路径缓存到数据库中
                            val lastIndexOf = url.lastIndexOf("/")
                            // The file name is the text after the last slash, e.g. "a/b/fix.zip"
                            // gives "fix.zip"; with no slash lastIndexOf returns -1 and the whole
                            // URL is used.
                            val segment = url.substring(lastIndexOf + 1)
                            Objects.requireNonNull<Context>(
                                AppContextHolder.appContext,
                                "u should init first"
                            ).let { context ->
                                context.filesDir
                            }.let { file ->
                                val zipPath = "${file.absolutePath}${File.separator}hotpatch${File.separator}"
                                if (!File(zipPath).exists()) {
                                    File(zipPath).mkdirs()
                                }

                                val newFile = File(zipPath, segment)
                                // An existing file of that name is deleted first, so createNewFile
                                // can succeed and the new bytes replace the old content.
                                if (newFile.exists()) {
                                    newFile.delete()
                                }
                                if (newFile.createNewFile()) {
                                    newFile.writeBytes(downLoadFun)
                                    val newFilePath = newFile.absolutePath
                                    if (Logger.debugEnabled) {
                                        Log.d("saveNewFile==", newFilePath)
                                    }
                                    Logger.traceLogger?.debug("saveNewFile==", newFilePath)
                                }
                            }
                            val newKey = "${
                                Objects.requireNonNull<Context>(
                                    AppContextHolder.appContext,
                                    "u should init first"
                                ).filesDir.absolutePath
                            }${File.separator}hotpatch${File.separator}${segment}"
                            // newKey is built from the same filesDir and segment as newFile;
                            // saving it under the patch hash lets a later call whose localHash
                            // equals that hash skip the download.
                            CRDbUtil.saveKvData(
                                "${PatchBeanHolder.patchBean?.data?.hash}",
                                newKey,
                                CacheLevel.ALL
                            )
                            return Observable.just(newKey)
                        } else {
                            return Observable.just("1")
                        }
                    }
                    else -> {
                        return Observable.just("0")
                    }
                }
            }
        }
    }
}
