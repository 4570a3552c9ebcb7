/*
 * Sets up the shared common resource package from three sources and checks it for tampering.
 * checkPresetCommonResource unpacks a resource package bundled in the app assets into the common
 * source folder. It then records the package's hash under "presetResource" and starts
 * verifyZipIntegrity. checkManifest compares a caller's manifest hash with that record and with
 * the stored "resource.json". It only asks the server for a manifest URL and downloads when
 * neither matches, and reports the result to a CheckResListener. checkSubAppResource and
 * downloadSubAppResources drive per-sub-app downloads through RxJava chains. verifyZipIntegrity
 * wipes the unpacked folder and the preset record when the SM3 digest of the zip does not match.
 */
package app.handshake

import app.config.Logger
import android.text.TextUtils
import android.util.Log
import app.core.AppContextHolder
import app.core.AssetCopier
import app.core.FileCleaner
import app.core.FileHelper
import app.core.FileUtils2
import app.core.MainThreadPoster
import app.core.PriorityThreadFactory
import app.download.HttpUploader
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.PresetCommonJsonV3
import com.brarator.asp.cherry.api.bean.ResourceVersionBean
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.enums.ResourceStatus
import com.brarator.asp.cherry.api.enums.ThreadType
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.brarator.asp.cherry.api.outer.CRUtil
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.jvm.internal.Ref
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import org.json.JSONException
import org.json.JSONObject

/**
 * 调试开关打开时输出到 Logcat，同时交给 TraceLogger 记录
 */
private fun logDebug(message: String) {
    // Logcat output depends on the debug switch, but the trace logger below receives every message
    // whenever it is set.
    if (Logger.debugEnabled) {
        Log.d("ResCheckV3", "" + message)
    }
    Logger.traceLogger?.debug("ResCheckV3", message)
}

/**
 * 调试开关打开时输出错误到 Logcat，同时交给 TraceLogger 记录
 */
private fun logError(message: String) {
    // Same split as logDebug: Logcat only under the debug switch, the trace logger always when
    // present.
    if (Logger.debugEnabled) {
        Log.e("ResCheckV3", "" + message)
    }
    Logger.traceLogger?.error("ResCheckV3", message)
}

/**
 * 资源校验类
 */
class CommResourceChecker {

    companion object {

        /**
         * Synchronized wrapper over a LinkedHashMap, so listeners keep their insertion order and
         * single put/get calls from different threads are serialized; iterating over it still
         * needs an explicit lock on the map.
         */
        @JvmField
        val callbacks = Collections.synchronizedMap(
            LinkedHashMap<String, CheckResListener>()
        )

        /**
         * Shared instance created when the companion is initialised; the constructor stays public,
         * so other instances can still be made.
         */
        @JvmField
        val instance = CommResourceChecker()
    }

    fun getDefaultCommSourceFolder(): String {
        // Throws instead of falling back when the application context holder was never filled, so
        // this must run after app initialisation.
        val context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        return context.filesDir.absolutePath + File.separator + "commResource" + File.separator + "/commSourceFolder"
    }

    /**
     * 步骤1--app级别-预置公共资源包处理
     * 若apk里面已有公共资源包，
     * 则解压这个公共资源包并把版本号记录在本地
     */
    fun checkPresetCommonResource() {
        Logger.printer.d(
            "ResCheckV3",
            "第一步开始--预置资源包--开始处理预置公共资源包"
        )
        // Start time for the elapsed-time log written at the very end of this method.
        val timeStart = System.currentTimeMillis()
        // 开始处理预置公共资源包
        Logger.printer.d("ResCheckV3", "预置资源包--开始处理预置公共资源包")
        // The app code keys both the one-time "processed" flag below and the lookup of this app's
        // entry inside the package data.
        val appCode = CherryFramework.getFormatStrategy().appCode()
        Logger.printer.d("ResCheckV3","预置资源包--1处理" + appCode + "版本，预置资源包的逻辑......")


        // Layout under filesDir/commPresetResource: resourcereset.zip is copied here and unpacked
        // into resourcereset/, which must hold resourcemanifest.json and resource.zip;
        // resource.zip is unpacked again into resourcereset/resource/.
        val presetCommonResourceTempDir: String = getPresetResourceDir()
        // 临时目录中的预置资源包
        val resourceResetZipPath: String = presetCommonResourceTempDir + "/" + "resourcereset.zip"
        // 解压后的目标文件夹
        val resourceResetDirPath: String = presetCommonResourceTempDir + "/" + "resourcereset"

        // One flag per app code: e.g. app code "A1" uses common_resource_preview_A1_complete, and
        // the value "1" means this app code's preset package was already handled.
        val versionCode = "common_resource_preview_${appCode}_complete"
        val versionCache = CRDbUtil.getKvData(versionCode, CacheLevel.ALL)
        // 检查assets中的预置资源包是否存在
        if (!AssetCopier.hasAsset(
                CherryFramework.getApplication(),
                "presetCommonResource/resourcereset.zip"
            )
        ) {
            Logger.printer.d(
                "ResCheckV3",
                "预置资源包--1当前版本$appCode，预置资源包不存在"
            )
            // Without the asset nothing is processed and no flag is written, so every call repeats
            // only this cheap asset lookup.
            return
        }
        // A flag value of exactly "1" skips all unpacking; any other value, including null, runs
        // the full flow.
        if ("1" == versionCache) {
            Logger.printer.d(
                "ResCheckV3",
                "预置资源包--1当前版本$appCode，预置资源包已处理过"
            )
        } else {
            // 开始处理该版本的预置资源包
            Logger.printer.d(
                "ResCheckV3",
                "预置资源包--1开始处理${appCode}版本的预置资源包"
            )

            // APP资源包文件拷贝后的地址
            val commonResourceZipPath: String =
                "${presetCommonResourceTempDir}/resourcereset.zip"

            // Copies the bundled zip out of assets so zip4j can open it as a file; the same path
            // is reopened below through commonResourceZipPath.
            val copyResult = AssetCopier.copyAsset(
                CherryFramework.getApplication(),
                "presetCommonResource/resourcereset.zip",
                resourceResetZipPath
            )

            Logger.printer.d(
                "ResCheckV3",
                "预置资源包--1_${copyResult} 从app内部asset目录${copyResult}  拷贝到临时目录${presetCommonResourceTempDir}} "
            )
            Logger.printer.d(
                "ResCheckV3",
                "第一步结束--copyFileFromAssets=$copyResult"
            )

            // Reaching the end of this else block writes the "1" flag even when the copy failed,
            // the zip was invalid or an exception was caught; only the early returns inside the
            // try leave the flag unset, so those cases are retried on the next call.
            if (copyResult) {
                Logger.printer.d(
                    "ResCheckV3",
                    "第二步开始--预置资源包"
                )

                // zip4j validates the archive's structure before extraction; an invalid archive
                // skips straight to the flag write.
                val zipFile = ZipFile(commonResourceZipPath)
                if (zipFile.isValidZipFile) {

                    try {

                        Logger.printer.d("ResCheckV3", "预置公共资源包--解压h5预置之前，检查并重置缓存目录")

                        // Unpacks the outer package, which must contain the encrypted manifest and
                        // the inner resource.zip read below.
                        zipFile.extractAll(resourceResetDirPath)
                        Logger.printer.d(
                            "ResCheckV3",
                            "预置公共资源包--解压h5预置zip成功"
                        )

                        // 应用级别h5资源的资源包文件列表
                        val resourcemanifestFile =
                            FileHelper.fileOf(resourceResetDirPath + "/" + "resourcemanifest.json")
                        // Any exception from reading, decrypting or parsing from here on is caught
                        // by the outer catch, which only logs.
                        val resourcemanifestInfoByteArray = FileHelper.readBytes(resourcemanifestFile, null)

                        Logger.printer.d(
                            "ResCheckV3",
                            "预置公共资源包--" + "读取zip包中的resourcemanifest文件内容长度=" + resourcemanifestInfoByteArray.size

                        )

                        Logger.printer.d(
                            "ResCheckV3",
                            "预置公共资源包--" + "读取zip包中的resourcemanifest文件内容=" + resourcemanifestInfoByteArray


                        )
                        // 先对清单内容做 base64 编码
                        val base64ResourcemanifestFileByteArray = CRSecurity.base64Encode(resourcemanifestInfoByteArray)
                        // The manifest bytes are base64-encoded first because sm4Decrypt takes
                        // text; the encoded text is then decrypted with the key below.
                        val base64ResourcemanifestFileString = base64ResourcemanifestFileByteArray.toString(Charsets.UTF_8)

                        // 获取解密密钥
                        val signPublicKeyByteArray = CRSecurity.base64Decode(
                            CRHandshake.enssentialEncryptKey().toByteArray(Charsets.UTF_8)
                        )
                        // The SM4 key is the handshake's key string after one base64 decode, used
                        // as a UTF-8 string.
                        val signPublicKey = signPublicKeyByteArray.toString(Charsets.UTF_8)

                        // The decrypted bytes are read as UTF-8 JSON, which Gson maps onto
                        // PresetCommonJsonV3 and which is also stored verbatim below.
                        val resourcemanifestFileDigestDecryptedString =  CRSecurity.sm4Decrypt(
                            base64ResourcemanifestFileString, signPublicKey
                        ).toString(Charsets.UTF_8)

                        Logger.printer.d(
                            "ResCheckV3",
                            "第二步结束--预置资源包 resourcemanifest解密后内容=$resourcemanifestFileDigestDecryptedString"
                        )

                        // Gson returns null for empty input, which the null check below handles by
                        // doing nothing further.
                        val manifestJson =
                            Gson().fromJson(resourcemanifestFileDigestDecryptedString, PresetCommonJsonV3::class.java)

                        // 提早获取zip包
                        val zipFile = File("$resourceResetDirPath/resource.zip")


                        // Stored before the null check, so the decrypted manifest text is kept
                        // even when it cannot be mapped.
                        CRDbUtil.saveKvData(
                            "APP_PRESET_COMM_RES_JSON", resourcemanifestFileDigestDecryptedString,
                            CacheLevel.ALL
                        )
                        Logger.printer.d("ResCheckV3", "第三步开始--预置资源包")
                        // Inside this block, zipFile refers to the File for
                        // resourcereset/resource.zip declared just above, not to the outer
                        // ZipFile.
                        if (manifestJson != null
                        ) {
                            //    获取 zip包摘要
                            val zipHash = manifestJson.zipHash
                            // Target directory for the inner archive; the per-level sub-packages
                            // are expected inside it as <resourceId>.zip.
                            val zipHashFile = "$resourceResetDirPath/resource"
                            Logger.printer.d(
                                "ResCheckV3",
                                "预置公共资源包--读取zip包中zipHashFile=$zipHashFile"
                            )
                            // A missing inner archive returns without writing the processed flag,
                            // so the next call tries the whole preset flow again.
                            if (!zipFile.exists()) {
                                Logger.printer.d(
                                    "ResCheckV3",
                                    "预置公共资源包--读取zip包中zipHashFile不存在"
                                )
                                return
                            }
                            // Opens resource.zip itself; the same file's digest is later checked
                            // against zipHash by verifyZipIntegrity.
                            val zipHashZipFile = ZipFile(zipFile)

                            try {
                                //    解压zipHash resource.zip 到目标目录
                                zipHashZipFile.extractAll(zipHashFile)
                            } catch (t: Exception) {
                                logDebug("[resource] download zip extractAll resource.zip false")
                                // A failed inner extraction removes the whole temp dir, including
                                // the copied outer zip, before returning with the flag unset.
                                FileCleaner.clearDir(presetCommonResourceTempDir)
                                return
                            }

                            Logger.printer.d(
                                "ResCheckV3",
                                "预置公共资源包--清单中zipHash和实际计算的一致，说明未篡改 zipHash=$zipHash"
                            )

                            // 分离app级别公共资源包
                            val commonResourceResetInfo =
                                manifestJson.manifestArray?.firstOrNull { it.resourceLevel == "0" }

                            // Only the first manifest entry whose resourceLevel is "0" is used;
                            // other levels in the package are ignored here.
                            if (commonResourceResetInfo == null) {

                                logDebug("预置公共资源包--读取zip包中没有app级别公共资源包")

                                return
                            }

                            // Example: resourceId "R7" resolves to resourcereset/resource/R7.zip.
                            val subAppResourceZipPath =
                                "$zipHashFile/${commonResourceResetInfo.resourceId}.zip"

                            // The sub-package must already exist after the inner extraction;
                            // otherwise the method returns with the flag unset.
                            val subAppResourceZipFile = File(
                                subAppResourceZipPath
                            )
                            // APP级别公共资源包
                            if (!subAppResourceZipFile.exists()) {

                                logDebug(
                                    "预置公共资源包--读" +
                                            "取resource.zip包对应" +
                                            "${commonResourceResetInfo.resourceId}.zip不存在"
                                )

                                return
                            }

                            // 只处理当前 app 的资源，且预置版本需高于本地版本
                            commonResourceResetInfo.data?.let { resourceDataList ->
                                val appResourceData = resourceDataList.firstOrNull {
                                    // Picks the first data entry whose appInfoId equals this app's
                                    // code; entries for other apps are skipped.
                                    CherryFramework.getFormatStrategy().appCode() == it.appInfoId
                                }
                                // When no entry matches, nothing is unpacked and the flag is still
                                // written at the end.
                                if (appResourceData != null) {
                                    // The preset only wins when it is strictly newer than the
                                    // locally held version.
                                    val localVersion = ResourceManager.getLocalVersion()
                                    // Example: preset "12" against local 10 proceeds, while "10"
                                    // against 10 skips; a non-numeric version throws from toLong,
                                    // lands in the outer catch and still leads to the flag write.
                                    appResourceData.currentVersion?.let { currentVersion ->
                                        if (currentVersion.toLong() > localVersion) {
                                            // Same initialisation requirement as
                                            // getDefaultCommSourceFolder: a missing context throws
                                            // instead of being skipped.
                                            val context = AppContextHolder.appContext
                                                ?: throw NullPointerException("u should init first")
                                            // The sub-package is copied to
                                            // filesDir/commResource/resourcedata.zip before it is
                                            // unpacked into the common source folder.
                                            val h5BaseResourceFile =
                                                File(
                                                    "${context.filesDir.absolutePath}${File.separator}commResource${File.separator}resourcedata.zip"
                                                )
                                            // Both the reported copy result and the file's
                                            // presence are checked before extraction.
                                            val copyResultBase =
                                                FileCleaner.copyFile(
                                                    subAppResourceZipFile,
                                                    h5BaseResourceFile
                                                )
                                            logDebug(
                                                "从预置资源包缓存目录拷贝到公共资源包拷贝目录：拷贝结果：$copyResultBase"
                                            )
                                            if (copyResultBase && h5BaseResourceFile.exists()
                                            ) {

                                                logDebug(
                                                    "预置小程序--解压ZIP包或直接解压到内存中"
                                                )

                                                // Same folder that verifyZipIntegrity clears on a
                                                // digest mismatch, so unpacked files here are
                                                // removed when the package fails the check.
                                                val h5BaseResourceDir =
                                                    context.filesDir.absolutePath + File.separator + "commResource" + File.separator + "commSourceFolder"

                                                // A ZipException here leaves the function before the
                                                // presetResource record is written and before the
                                                // integrity check runs.
                                                try {
                                                    // Extraction writes over existing files in the
                                                    // common source folder.
                                                    ZipFile(h5BaseResourceFile).extractAll(h5BaseResourceDir)
                                                    logDebug("[resource] download zip extractAll success")
                                                } catch (e: ZipException) {
                                                    logDebug("[resource] download zip extractAll success:false")
                                                    return
                                                }

                                                //  更新预置本地数据
                                                val newBaseJson = JSONObject()
                                                // This record is what checkManifest compares: a
                                                // later manifest hash equal to this "hash" skips the
                                                // network check.
                                                newBaseJson.put("currentVersion", currentVersion)
                                                newBaseJson.put("hash", appResourceData.hash)

                                                //文件md5 标志
                                                newBaseJson.put("cacheFileMD5", appResourceData.hash)

                                                logDebug(
                                                    "预置小程序--保存本地h5Zip"
                                                )
                                                // Both hash and cacheFileMD5 hold the sub-package
                                                // hash from the manifest data entry.
                                                CRDbUtil.saveKvData(
                                                    "presetResource", newBaseJson.toString(),
                                                    CacheLevel.ALL
                                                )

                                                logDebug(
                                                    "第三步结束--预置资源包"
                                                )

                                                // The digest check runs on a background executor, so
                                                // this method returns before tampering is known; a
                                                // mismatch later removes the presetResource record
                                                // written above.
                                                logDebug(
                                                    "第四步结束--防篡改校验"
                                                )
                                                // 校验 resource.zip 是否被篡改
                                                verifyZipIntegrity(zipHash, zipFile.absolutePath)

                                            } else {
                                                logDebug(
                                                    "预置小程序--" +
                                                            "$resourceResetZipPath" +
                                                            "拷贝到h5 zip资源目录失败"
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Catches every exception from the extraction and parsing steps above and
                        // only logs, so control continues to the flag write.
                        logDebug("预置公共资源包--解压异常 ${e.printStackTrace()}")
                    }
                } else {
                    // An invalid archive also reaches the flag write, so the same bundled zip is
                    // not tried again for this app code.
                    Logger.printer.d("ResCheckV3", "预置公共资源包--无效的zip包")
                }
            } else {
                // A failed asset copy is logged here and likewise ends with the flag written.
                Logger.printer.d(
                    "ResCheckV3",
                    "预置公共资源包--2-2app没有预置h5资源"
                )
            }
            // 保存当前版本已处理过的标记
            CRDbUtil.saveKvData(versionCode, "1", CacheLevel.ALL)
        }
        // Reports the time spent on the preset package, including the call paths where nothing was
        // unpacked.
        logDebug(
            "预置公共资源包--结束处理预置公共资源包 耗时=" + (System.currentTimeMillis() - timeStart)
        )

    }

    /**
     * 下载小程序相关资源（多资源场景）
     */
    fun downloadSubAppResources(
        subAppId: String,
        resourceJson: String,
        downloadKey: String,
        listener: CheckResListener
    ): Observable<String> {

        // An empty input fails at once with an error Observable, before any thread switch or JSON
        // parsing.
        if (resourceJson.isEmpty()) {
            logError("小程序$subAppId resourceJson is empty")
            return Observable.error(Throwable("resourceJson is empty"))
        }

        // Parsing, key selection and directory lookup all run on an IO thread; a JSONException
        // there reaches subscribers as onError.
        return Observable.just(resourceJson)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { data ->
                logDebug("小程序$subAppId  resourceJson:$data")
                // The JSON must be an object whose values are strings keyed by download key.
                val jsonObject = JSONObject(data)
                // Example: for {"v2":"a","all":"b"}, downloadKey "v2" selects "a" and downloadKey
                // "v3" falls back to "b"; if neither key exists, getString throws.
                val key = if (jsonObject.has(downloadKey)) downloadKey else "all"
                // The selected value is passed as both selectItemName and selectItemKey.
                val selectItemKey = jsonObject.getString(key)
                logDebug("小程序$subAppId selectItemKey :${selectItemKey}")
                // Files for this sub-app go under filesDir/commResource/<getAppId result>/.
                val parentPath = getCommResourceDir(subAppId)
                logDebug("小程序$subAppId parentFilePath :${parentPath}")
                // The downloader object becomes this Observable's subscribe source, so it runs
                // once per subscription with the chosen item and the full JSON.
                Observable.create(
                    ResourceDownloader2<String>(
                        selectItemName = selectItemKey,
                        selectItemKey = selectItemKey,
                        parentFilePath = "$parentPath/",
                        listener = listener,
                        receiveString = data
                    )
                )
            }

    }

    /**
     * Only JSON objects count as valid here.
     */
    fun isValidJson(json: String?): Boolean {

        return when {
            // Null, empty and whitespace-only strings return false without being parsed.
            json.isNullOrBlank() -> false
            else -> {
                try {
                    // Example: "{}" returns true, while "[1]" or "abc" make JSONObject throw and
                    // return false.
                    JSONObject(json)
                    true
                } catch (e: JSONException) {
                    false
                }
            }
        }
    }


    /**
     * Key prefix plus CRUtil.getAppId(subAppId), so the key follows the same id as
     * getCommResourceDir.
     */
    fun getSubAppResourceKey(subAppId: String) =
        "SUB_APP_COMM_RESOURCE_" + CRUtil.getAppId(subAppId)

    /**
     * Throws when the context holder is empty; the last segment is CRUtil.getAppId(appId), not the
     * raw id.
     */
    fun getCommResourceDir(appId: String): String {
        val context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        return context.filesDir.absolutePath + File.separator + "commResource" + File.separator + CRUtil.getAppId(
            appId
        )
    }

    /**
     * The unpacked sources for a sub-app sit one level below its resource directory.
     */
    fun getCommSourceFolder(subAppId: String): String {
        return "${getCommResourceDir(subAppId)}/commSourceFolder"
    }

    /**
     * Storage key for a sub-app's directory fingerprint, built from the same getAppId value as the
     * other per-app keys.
     */
    fun getResDirMd5Key(subAppId: String) =
        "SUB_APP_COMM_RES_DIR_MD5_" + CRUtil.getAppId(subAppId)

    /**
     *   预置资源包的本地缓存目录
     */
    fun getPresetResourceDir(): String {
        // Temporary area for the bundled package; verifyZipIntegrity deletes it on a digest
        // mismatch.
        return CherryFramework.getApplication().filesDir.absolutePath + "/commPresetResource"
    }

    /**
     * 处理公共资源包  V3
     *
     * @param maniHash String
     * @param listener CheckResListener
     */
    fun checkManifest(maniHash: String, listener: CheckResListener) {
        // maniHash is compared twice: first with the preset record, then with a value derived from
        // the stored resource.json.
        logDebug("[resource] manifest md5:$maniHash")

        // Written by checkPresetCommonResource and by this method's success path, and removed by
        // verifyZipIntegrity on tampering.
        val presetResource = CRDbUtil.getKvData(
            "presetResource",
            CacheLevel.ALL
        )
        // An empty or absent record, or one without "hash", falls through to the full check.
        if (!presetResource.isNullOrEmpty()) {
            val jsonObject = JSONObject(presetResource)
            if (jsonObject.has("hash")) {
                val hashString = jsonObject.getString("hash")

                // Exact, case-sensitive match against the preset hash; on a match no network call
                // is made.
                if (hashString == maniHash) {
                    logDebug("[resource]app级别公共资源包和预置包hash一致，不处理了")
                    ResourceManager.setStatus(ResourceStatus.FINISH)
                    // The listener completes on the calling thread before the background check is
                    // started.
                    listener.complete()

                    // 调起静态校验检查并保存
                    ThreadPoolExecutor(
                        0, 4, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(),
                        PriorityThreadFactory(ThreadType.URGENT_DISPLAY)
                    ).execute(CommResMd5Checker)
                    // A new executor is created for each such call; with a core size of 0 its
                    // thread ends after 60 idle seconds.
                    return
                }
            }
        }

        // Set before the chain is built; onNext, onError and the posted callbacks later move it to
        // FINISH or ERROR.
        ResourceManager.setStatus(ResourceStatus.DOING)
        // Resolved once here and used inside the IO map to derive a comparable value from the
        // stored resource.json.
        val securityVersionService =
            ServicesFactory.locator.getSecurityVersionService()


        // Written inside the IO map and read later in the download key and the saved record; it
        // stays "" when no resource.json is stored.
        var currentVersion = ""
        // The seed value is ignored; it only starts the chain on an IO thread.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map {
                // The last saved resource.json; absent on a first run, which leaves md5String
                // empty.
                val resourceData = CRDbUtil.getKvData("resource.json", CacheLevel.ALL)
                logDebug("[resource] local cache data:$resourceData")
                var md5String = ""
                if (!resourceData.isNullOrEmpty()) {
                    // getVersionBytes turns the stored JSON into bytes that are read as UTF-8 and
                    // compared with maniHash.
                    md5String = securityVersionService.getVersionBytes(resourceData).toString(Charsets.UTF_8)
                    // Stored resource.json must carry "currentVersion", otherwise getString throws
                    // and the listener receives an error.
                    currentVersion = JSONObject(resourceData).getString("currentVersion")
                    logDebug("[resource] local currentVersion:$currentVersion")
                }

                // An empty string means no local resource.json and selects the "all" download key
                // further down.
                md5String

            }
            .flatMap { md5 ->

                if (md5.equals(maniHash, ignoreCase = true)) {
                    // The comparison ignores case, unlike the exact match against the preset
                    // record above.
                    logDebug("[resource] 外部传入Hash和本地保存Hash一致，直接结束公共资源校验")
                    ResourceManager.setStatus(ResourceStatus.FINISH)
                    // No item is emitted on this path, so onNext does not run. The listener is
                    // completed directly, and presetResource is not rewritten.
                    MainThreadPoster.mainHandler.post { listener.complete() }
                    Observable.empty<String>()
                } else {
                    // The request sends an empty hash and is encrypted with SM4; syncPost blocks
                    // on the current IO thread.
                    val params = CRParameter.Builder()
                        .add("hash", "")
                        .build()
                    // The server returns a ResourceVersionBean whose status decides between no
                    // update, a download or an error.
                    val data = HttpUploader.instance
                        .syncPost(
                            "app/api/resource/getManifestUrl",
                            params, EncryptType.SM4
                        )


                    logDebug("[resource] request remote data:$data")
                    // Gson returns null for empty text, which the next check turns into an error.
                    val resourceJson = Gson().fromJson(data, ResourceVersionBean::class.java)
                    // Null, an empty status and any status other than "0" all end in onError,
                    // which reports to listener.error on the main thread.
                    if (resourceJson == null || resourceJson.status.isEmpty()) {
                        logError("[resource] request remote data exception")
                        Observable.error<String>(Throwable("公共资源版本为空"))
                    } else
                        when (resourceJson.status) {
                            "0" -> {

                                // Status "0" with empty data means no update is available.
                                if (resourceJson.data.isEmpty()) {
                                    // 数据无异常，但没有有效的资源包更新数据，无需更新，直接结束公共资源校验
                                    ResourceManager.setStatus(ResourceStatus.FINISH)
                                    // As on the equal-hash path, the stream completes without an
                                    // item, so the listener is completed directly.
                                    MainThreadPoster.mainHandler.post { listener.complete() }
                                    Observable.empty<String>()
                                } else {
                                    // Example: with no stored resource.json the key is "all"; with
                                    // a stored currentVersion of "5" the key is "5".
                                    val downloadKey =
                                        if (TextUtils.isEmpty(md5)) "all" else currentVersion
                                    logDebug(
                                        "[resource] download Key: $downloadKey"
                                    )

                                    val resourceData = resourceJson.data
                                    if (resourceData.isEmpty()) {
                                        logError("[resource] resourceJson is empty")
                                        Observable.error<String>(Throwable("resourceJson is empty"))
                                    } else {
                                        // ResourceJsonParser2 runs the download; each string it
                                        // emits continues into the map below.
                                        Observable.just(resourceData)
                                            .subscribeOn(Schedulers.io())
                                            .flatMap(ResourceJsonParser2(downloadKey, listener))
                                    }

                                }

                            }
                            else -> {
                                // 接口数据异常，抛异常，给外部回调
                                Observable.error<String>(Throwable("图片资源版本校验"))
                            }
                        }


                }
            }
            .observeOn(Schedulers.io())
            .map {


                // An empty emitted string still rewrites presetResource below, but does not
                // replace the stored resource.json.
                if (!TextUtils.isEmpty(it)) {
                    logDebug("保存资源清单文件")
                    // 保存resource.json
                    CRDbUtil.saveKvData("resource.json", it, CacheLevel.ALL)

                }
                // The record keeps the local version read earlier, which is "" on a first run,
                // together with the caller's hash, so a later call with the same hash stops at the
                // preset check.
                val newBaseJson = JSONObject()
                newBaseJson.put("currentVersion", currentVersion)
                newBaseJson.put("hash", maniHash)

                newBaseJson.put("cacheFileMD5", maniHash)
                logDebug("预置小程序--保存本地h5Zip")

                // Overwrites any record from checkPresetCommonResource with the caller's hash in
                // both hash fields.
                CRDbUtil.saveKvData("presetResource", newBaseJson.toString(), CacheLevel.ALL)

                logDebug("第三步结束--预置资源包")

                // Uses the same folder as getDefaultCommSourceFolder; when it is absent, no
                // fingerprint is saved.
                val defaultCommFolder = File(getDefaultCommSourceFolder())
                if (defaultCommFolder.exists()) {
                    // The map's last expression is this if without else, so it yields Unit. onNext
                    // therefore receives no data and runs once per item. On the main thread it
                    // sets FINISH and completes the listener. It notifies every CommResRegistry
                    // change callback only when online H5 is disabled. onError sets ERROR and
                    // passes "" + localizedMessage, so a null message arrives as "null".
                    val h5BaseResourceDirMd5 = FileUtils2().dirFingerprint(defaultCommFolder)

                    CRDbUtil.saveKvData("APP_COMM_RES_DIR_MD5", h5BaseResourceDirMd5, CacheLevel.ALL)
                }

            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    ResourceManager.setStatus(ResourceStatus.ERROR)
                    it.printStackTrace()
                    listener.error("" + it.localizedMessage)
                },
                onComplete = {
                    logDebug("onComplete")
                },
                onNext = {

                    ResourceManager.setStatus(ResourceStatus.FINISH)
                    listener.complete()

                    // 通知文件更新
                    if (!ResourceManager.isOnlineH5Enabled()) {
                        (CommResRegistry.changeCallbacks)
                            .forEach { it -> it.commResUpdate() }
                    }
                    logDebug("onNext")
                }
            )

    }

    /**
     * 处理离线小程序，同时存在多个资源场景
     *
     * @param appInfoId String
     * @param subAppResourceHash String
     * @param subAppResourceVersion String
     * @param listener CheckResListener
     */
    fun checkSubAppResource(
        appInfoId: String,
        subAppResourceHash: String,
        subAppResourceVersion: String,
        listener: CheckResListener
    ) {
        // Checks one offline sub-app whose resources can be split into several packages,
        // identified by hash and version.
        logDebug("[resource] manifest md5:$subAppResourceHash  subAppResourceVersion=$subAppResourceVersion")
        // All stages and handlers receive the derived id; the preset check stages also receive the
        // raw appInfoId.
        val appId = CRUtil.getAppId(appInfoId)
        // One mutable holder shared by both PresetCheckFunction stages, so the first can leave a
        // message for the second; it starts as "".
        val errorMsg = Ref.ObjectRef<String>()
        errorMsg.element = ""

        // The first two stages run on the main thread and the next two on IO threads; the
        // subscriber handlers run on the main thread again.
        Observable.just("")
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(PresetCheckFunction(appId, appInfoId, errorMsg, subAppResourceHash, listener))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(RegisterDownloadFunction(appId, listener))
            .observeOn(Schedulers.io())
            .flatMap(PresetCheckFunction2(appId, appInfoId, subAppResourceVersion, errorMsg, subAppResourceHash))
            .observeOn(Schedulers.io())
            .map(PresetMd5Saver(appInfoId, appId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = DownloadErrorHandler(appId),
                onComplete = DownloadCompleteHandler(appId),
                onNext = DownloadNextLogger(appId)
            )

    }

    /**
     * Runs the digest check asynchronously; both arguments must be non-blank, otherwise nothing
     * happens.
     */
    fun verifyZipIntegrity(commonResourceMd5: String?, commonResourceDiskPath: String?) {
        if (!commonResourceMd5.isNullOrBlank() && !commonResourceDiskPath.isNullOrBlank()) {
            // A new pool is created per call; its thread ends after 60 idle seconds because the
            // core size is 0.
            ThreadPoolExecutor(
                0, 4, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(),
                PriorityThreadFactory(ThreadType.URGENT_DISPLAY)
            ).execute(
                Runnable {
                    // Every check started here locks the same class object, so two checks never
                    // run at the same time within the process.
                    synchronized(Lock::class.java) {
                        val fileList = File(commonResourceDiskPath)
                        // A missing file skips the check without deleting anything.
                        if (fileList.exists()) {

                            fileList.absolutePath.let {
                                // The SM3 digest of the file is read as a UTF-8 string before the
                                // comparison.
                                val fileSm3 = CRSecurity.sm3WithFilePath(it).toString(Charsets.UTF_8)
                                logDebug("预置公共资源包防篡改 fileSm3=$fileSm3  maniHash=$commonResourceMd5")
                                // Exact, case-sensitive string comparison; e.g. the same digest in
                                // upper case counts as a mismatch.
                                if (commonResourceMd5 != fileSm3) {
                                    logDebug("公共资源包-zip被篡改删除存在风险的文件和标志位")
                                    // Throws on the pool thread when the context holder is empty,
                                    // so the deletions below are skipped.
                                    val context = AppContextHolder.appContext
                                        ?: throw NullPointerException("u should init first")
                                    // Removes the unpacked common sources that both
                                    // checkPresetCommonResource and the manifest download write
                                    // to.
                                    FileCleaner.clearDir(
                                        context.filesDir.absolutePath + File.separator + "commResource" +
                                                File.separator + "commSourceFolder"
                                    )
                                    // 删除预置资源记录及预置资源缓存目录
                                    CRDbUtil.removeKvData("presetResource", CacheLevel.ALL)
                                    // With the record and temp dir gone, the next checkManifest
                                    // call cannot take the preset-hash shortcut.
                                    FileCleaner.deleteDir(File(getPresetResourceDir()))
                                    // Listeners are notified on the main thread only after the
                                    // files and the record have been removed.
                                    MainThreadPoster.mainHandler.post {
                                        CommResRegistry.notifyTampered(0, "")
                                    }
                                } else {
                                    logDebug("公共资源包-防篡改验证通过")
                                }
                            }
                        }
                    }
                })
        }

    }
}
