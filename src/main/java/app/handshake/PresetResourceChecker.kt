/*
 * Checks and installs the shared resource bundle in two ways, both driven by values stored through
 * CRDbUtil. checkManifest compares an incoming manifest hash with the hash recorded for the
 * installed preset and with a version derived from the cached resource.json. When they differ, it
 * fetches the manifest from the server on an IO thread, hands the data to ResourceJsonParser,
 * caches the result as resource.json, and reports complete or error to the listener on the main
 * thread, updating ResourceManager status along the way. preparePresetResources runs once per app
 * code: it copies a zip from assets, skips the work if the zip's fingerprint matches the last one
 * seen, then unpacks it, decrypts its manifest, checks the inner resource.zip digest, and installs
 * the bundle under commResource when the bundled version is newer. The presetResource record it
 * writes is what checkManifest reads first, so running it before checkManifest lets a matching
 * preset end the check without a network call.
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
import app.download.HttpUploader
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.ManifestArray
import com.brarator.asp.cherry.api.bean.PresetCommonJson
import com.brarator.asp.cherry.api.bean.ResourceVersionBean
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.enums.ResourceStatus
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import org.json.JSONObject
import java.io.File

/**
 * 预置资源包校验类
 */

object PresetResourceChecker {

    /**
     *  根据资源清单的hash，调用接口，判断资源是否有更新
     */
    fun checkManifest(maniHash: String, listener: CheckResListener) {
        val tag = "ResCheck"

        logd(tag,"[resource] manifest md5:$maniHash")
        // 资源清单的hash
        val rListHash = maniHash

        // Stays null when there is no presetResource entry, when the entry is empty, or when it
        // has no hash field, so the comparison below falls through to the full check.
        var localHash: String? = null
        val isPreset: String? = CRDbUtil.getKvData("presetResource", CacheLevel.ALL)
        if (!isPreset.isNullOrEmpty()) {
            // JSONObject throws on malformed text, and nothing in this method catches it, so the
            // exception reaches the caller before any status is set.
            val jsonObject = JSONObject(isPreset)
            localHash = if (jsonObject.has("hash")) jsonObject.getString("hash") else null
        }
        // An exact match with the hash written by preparePresetResources ends the check at once:
        // FINISH and complete are delivered synchronously on the calling thread, before any Rx
        // work starts.
        if (localHash != null && localHash == rListHash ) {
            logd(tag,"[resource] manifest md5 is == local preset resource ,return ")
            ResourceManager.setStatus(ResourceStatus.FINISH)
            listener.complete()
            return
        }

        // 设置资源状态为下载中
        ResourceManager.setStatus(ResourceStatus.DOING)

        // 静态资源校验
        val securityVersionService = ServicesFactory.locator.getSecurityVersionService()

        // The map step writes this value and the following flatMap reads it; both run in order on
        // the same IO subscription, so the flatMap sees what the map stored.
        var currentVersion = ""
        // The empty seed only starts the chain on Schedulers.io(); its value is ignored.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map {
                // 获取本地缓存的清单数据
                val locData = CRDbUtil.getKvData("resource.json", CacheLevel.ALL);
                logd(tag,"[resource] local cache data:$locData")
                // 取得本地清单md5
                var localVersion = ""
                // With no cached resource.json, localVersion stays empty; it then cannot equal a
                // non-empty hash, and it later selects the "all" download key.
                if (!TextUtils.isEmpty(locData)) {
                    localVersion = String(securityVersionService.getVersionBytes(locData!!), Charsets.UTF_8)
                    logd(tag,"[resource] local cache data md5:$localVersion")

                    // 取得本地当前版本号
                    val jsonObj = JSONObject(locData)
                    // getString throws if the cached JSON lacks currentVersion; inside map, that
                    // exception becomes onError and reaches the listener's error callback.
                    currentVersion = jsonObj.getString("currentVersion")
                    logd(tag,"[resource] local currentVersion:$currentVersion")
                }
                // The next step compares this value with the incoming hash while ignoring case, so
                // "AB12" and "ab12" match and end the check without a request.
                return@map localVersion
            }.flatMap { localVersion ->

                if (!localVersion.equals(rListHash, true)) {
                    // syncPost blocks this IO thread until the call made with EncryptType.SM4
                    // returns; its reply is parsed right after.
                    val uParams = CRParameter.Builder()
                        .add("hash", "")
                        .build()

                    val responseData = HttpUploader.syncPost("app/api/resource/getManifestUrl", uParams, EncryptType.SM4)
                    logd(tag,"[resource] request remote data:$responseData")

                    // A null reply or an empty status becomes an error. Status "0" is the only
                    // success path, and any other status also becomes an error.
                    val result = Gson().fromJson<ResourceVersionBean>(
                        responseData,
                        ResourceVersionBean::class.java!!
                    )
                    if (result != null && !result.status.isNullOrEmpty()) {
                        if ("0" == result.status) {
                            if (result.data.isNullOrEmpty()) {
                                ResourceManager.setStatus(ResourceStatus.FINISH)
                                // An empty string is emitted so onNext runs and the listener gets
                                // complete. Nothing is saved for an empty value.
                                return@flatMap  Observable.just("")
                            } else {
                                // Example: with no cached manifest the key is "all"; with a cache
                                // whose currentVersion is "12" the key is "12". The key is passed
                                // to ResourceJsonParser together with the listener.
                                val key = if (TextUtils.isEmpty(localVersion)) "all" else currentVersion
                                logd(tag,"[resource] download Key: $key")

                                val resourceJson = result.data
                                if (resourceJson.isNullOrEmpty()) {
                                    loge("ResCheckUtils", "[resource] resourceJson is empty")
                                    return@flatMap Observable.error<String>(Throwable("resourceJson is empty"))
                                }
                                // ResourceJsonParser turns the manifest data into the string
                                // emissions that the next step stores as resource.json.
                                return@flatMap Observable.just(resourceJson)
                                    .subscribeOn(Schedulers.io())
                                    .flatMap(ResourceJsonParser(key, listener))
                            }
                        } else {
                            return@flatMap Observable.error<String>(Throwable("图片资源版本校验"))
                        }
                    } else {
                        loge(tag,"[resource] request remote data exception")
                        return@flatMap Observable.error<String>(Throwable("公共资源版本为空"))
                    }
                } else {
                    logd(tag,"[resource] 外部传入Hash和本地保存Hash一致，直接结束公共资源校验")
                    ResourceManager.setStatus(ResourceStatus.FINISH)
                    // The empty string passes through the save step unstored, yet it still
                    // triggers onNext, which sets FINISH and calls complete.
                    return@flatMap Observable.just("")
                }
            }
            .map {
                // Only non-empty emissions are saved, so the empty markers from the finishing
                // branches leave the cached resource.json as it was; this step yields Unit either
                // way.
                if (!TextUtils.isEmpty(it)) {
                    logd(tag,"保存资源清单文件")

                    CRDbUtil.saveKvData("resource.json", it, CacheLevel.ALL);
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    ResourceManager.setStatus(ResourceStatus.ERROR)
                    it.printStackTrace()
                    listener.error("" + it.localizedMessage)
                },
                onNext = {
                    ResourceManager.setStatus(ResourceStatus.FINISH)
                    listener.complete()
                    logd(tag, "onNext")
                },
                onComplete = {
                    logd(tag, "onComplete")
                }
            )

    }


    /**
     * 预置公共资源包
     * 当前app版本之前预置过直接跳过
     */
    fun preparePresetResources() {
        // The start time only feeds the duration logged at the end.
        val startTime = System.currentTimeMillis()
        val logger = Logger.printer
        logger.d("ResCheck","预置资源包--开始处理预置公共资源包")
        val curAppVersion = CherryFramework.getFormatStrategy().appCode();
        logger.d("ResCheck","预置资源包--1处理${curAppVersion}版本，预置资源包的逻辑......");

        //1.判断app中是否带有预置包，若有，则对预置包进行校验，并记录校验信息，标记已预置处理，不再处理
        val filesDir = CherryFramework.getApplication().filesDir
        // All preset work happens under filesDir/temp/commonPresetResource: the asset is copied
        // there as resourcereset.zip and unpacked into the resourcereset subfolder.
        val commonResourcePresetTempZipPath = "${filesDir.absolutePath}/temp/commonPresetResource"
        val commonResourcePresetTempZipFilePath =
            "$commonResourcePresetTempZipPath/resourcereset.zip"
        val presetZipTempPath =
            "$commonResourcePresetTempZipPath/resourcereset"
        // There is one flag per app code; for example, app code 105 gives
        // common_resource_preview_105_complete. A new app code therefore runs the preset step
        // again.
        val curVersionPresetProcessKey = "common_resource_preview_${curAppVersion}_complete"

        //1.1判断当前app版本是否处理过预置代码包
        if (CRDbUtil.getKvData(
                curVersionPresetProcessKey,
                CacheLevel.ALL
            ) == "true"
        ) {
            //1.1.1已处理，跳过预置
            logger.d("ResCheck","预置资源包--1当前版本${curAppVersion}，预置资源包已处理过")
        } else {

            //1.1.2当前app版本，没有处理过预置包，进行处理
            logger.d("ResCheck","预置资源包--1开始处理${curAppVersion}版本的预置资源包")
            //1.1.2.1处理一次后标记，更新key，then 这次之后，跳过预置
            val preComponent =
                AssetCopier.copyAssetFile(
                    CherryFramework.getApplication(),
                    "presetCommonResource/resourcereset.zip",
                    commonResourcePresetTempZipFilePath
                )
            //1.1.2.2判断预置包是否存在
            logger.d(
                "ResCheck",
                "预置资源包--1_$preComponent 从app内部asset目录$preComponent " +
                        " 拷贝到临时目录$commonResourcePresetTempZipPath} "
            )
            // A false copy result skips all install work; the method then only sets the completion
            // flag and clears the unpack folder.
            if (preComponent) {
                //存在，标记，更新md5，之后处理
                //更新预置包文件md5
                val preH5ZipMd5 =
                    FileUtils2().dirFingerprint(File(commonResourcePresetTempZipFilePath))
                // This key keeps the copied zip's fingerprint across app versions, so a new app
                // version that ships an unchanged asset skips unpacking.
                val curPreH5ZipMd5Key = "common_resource_preset_zip_md5"
                val preLastH5ZipMd5 = CRDbUtil.getKvData(
                    curPreH5ZipMd5Key,
                    CacheLevel.ALL
                )
                logger.d(
                    "ResCheck",
                    "预置公共资源包--2-1preLastH5ZipMd5=$preLastH5ZipMd5  preH5ZipMd5=$preH5ZipMd5 equals=${preLastH5ZipMd5 == preH5ZipMd5}"
                )
                //对比上一个版本的md5,判断是否改版 后，是否需要更新预置md5,后续需要判断预置包是否校验
                if (preH5ZipMd5.isNotEmpty() && preLastH5ZipMd5 == preH5ZipMd5) {
                    //md5相等，预置包没有更新，跳过后续处理
                    logger.d(
                        "ResCheck",
                        "预置公共资源包--3-1预置包和上个版本对比没有更新"
                    )
                } else {

                    logger.d("ResCheck","预置公共资源包--3-2保存预置h5资源的md5值")
                    // An empty fingerprint fails the isNotEmpty test above and always reaches this
                    // branch. The fingerprint is stored before the zip is validated.
                    CRDbUtil.saveKvData(curPreH5ZipMd5Key, preH5ZipMd5, CacheLevel.ALL)

                    //预置包是否可以正常解压
                    val preKeepPath = "$commonResourcePresetTempZipPath/resourcereset.zip"


                    // An invalid archive skips the install, but the completion flag below is still
                    // set.
                    val zipFile = ZipFile(preKeepPath)
                    if (zipFile.isValidZipFile) {

                        try {

                            //临时目录在退出时删除，再执行解压缩逻辑
                            logger.d("ResCheck","预置公共资源包--解压h5预置之前，检查并重置缓存目录")
                            File(commonResourcePresetTempZipPath).deleteOnExit()

                            val hashZipPath = presetZipTempPath;


                            // The code below reads resourcemanifest.json and resource.zip from
                            // this folder, so extraction must place both files directly inside it.
                            zipFile.extractAll(hashZipPath)

                            logger.d("ResCheck","预置公共资源包--解压h5预置zip成功")

                            var manifestBean: ManifestArray? = null

                            //校验资源包zip中的 hash文件和返回信息是否相同
                            val file =
                                FileHelper.openFile("$presetZipTempPath/resourcemanifest.json")
                            val resourceManifest = FileHelper.readFile(file, null)
                            logger.d("ResCheck","预置公共资源包--读取zip包中的resourcemanifest文件内容长度=${resourceManifest.size}")

                            logger.d("ResCheck","预置公共资源包--读取zip包中的resourcemanifest文件内容=$resourceManifest")
                            // Decryption path: the raw manifest bytes are Base64-encoded into a
                            // string, the key from enssentialEncryptKey is Base64-decoded, and
                            // both go to sm4Decrypt, which returns the plain JSON bytes.
                            val encode64Manifest = CRSecurity.base64Encode(resourceManifest)
                            val encodeNew64Manifest =
                                String(encode64Manifest, Charsets.UTF_8)
                            val base64Key = CRHandshake.enssentialEncryptKey().toByteArray(Charsets.UTF_8)
                            val deBase64Key = CRSecurity.base64Decode(base64Key)
                            val deEnManifest = CRSecurity.sm4Decrypt(
                                encodeNew64Manifest,
                                String(deBase64Key, Charsets.UTF_8)
                            )
                            val decodeNewManifest =
                                String(deEnManifest, Charsets.UTF_8)
                            logger.d("ResCheck","预置公共资源包--读取zip包中的resourcemanifest解密后内容=$decodeNewManifest")
                            //取zip全局hash
                            val resourcemanifestFromZip =
                                Gson().fromJson<PresetCommonJson>(
                                    decodeNewManifest,
                                    PresetCommonJson::class.java!!
                                )
                            // A null parse result, like a digest mismatch further down, ends the
                            // processing with nothing installed.
                            if (resourcemanifestFromZip != null) {
                                val zipHash = resourcemanifestFromZip.zipHash
                                val zipHashFile = File("$presetZipTempPath/resource.zip")
                                logger.d("ResCheck","预置公共资源包--读取zip包中的zipHashFile=$zipHashFile")
                                if (!zipHashFile.exists()) {
                                    logger.d("ResCheck","预置公共资源包--读取zip包中的zipHashFile不存在")
                                    return;
                                }
                                // The SM3 digest of the inner resource.zip, turned into a string
                                // with UTF-8, must equal the manifest's zipHash exactly before
                                // anything is installed.
                                val zipHashData =
                                    String(
                                        CRSecurity.sm3(FileHelper.readFile(zipHashFile, null)),
                                        Charsets.UTF_8
                                    )
                                logger.d("ResCheck","预置公共资源包--读取zip包中的zipHash=$zipHash")
                                logger.d("ResCheck","预置公共资源包--读取zip包中的zipHashData=$zipHashData")
                                if (zipHashData == zipHash) {
                                    //zip包中两个hash一致，校验通过，未篡改
                                    logger.d("ResCheck","预置公共资源包--清单中zipHash和实际计算的一致，说明未篡改")
                                    val manifestObList =
                                        resourcemanifestFromZip.manifestArray
                                    // Only the first entry whose appInfoId equals the current app
                                    // code is used; if no entry matches, nothing is copied.
                                    manifestBean = manifestObList?.firstOrNull {
                                        CherryFramework.getFormatStrategy().appCode() == it.appInfoId
                                    }

                                    //比较预置包中的版本和本地版本
                                    if (manifestBean  != null) {
                                        val localOfflineZipVer =
                                            ResourceManager.getLocalVersion()
                                        val serverOfflineZipVer = manifestBean!!.currentVersion
                                        // Example: a bundled currentVersion of "5" against local
                                        // version 3 installs the bundle, while "3" or lower leaves
                                        // the existing resources in place. A non-numeric version
                                        // throws NumberFormatException, which the outer catch
                                        // handles.
                                        if (serverOfflineZipVer != null && serverOfflineZipVer!!.toLong() > localOfflineZipVer) {
                                            //大于时，拷贝，解压到commResource中

                                            val basePath =
                                                if (AppContextHolder.appContext != null) AppContextHolder.appContext!!.filesDir.absolutePath + File.separator + "commResource" + File.separator else throw NullPointerException(
                                                    "u should init first"
                                                )
                                            val h5OfflineZip = "${basePath}resourcedata.zip"
                                            val copyZipFile =
                                                "$presetZipTempPath/resource.zip"

                                            // The inner zip is copied to
                                            // commResource/resourcedata.zip; that copy is the file
                                            // fingerprinted and unpacked below.
                                            val isCopySuccess = FileCleaner.copyFile(File(copyZipFile), File(h5OfflineZip))

                                            logger.d("ResCheck","从预置资源包缓存目录拷贝到公共资源包开始目录：copyZipFile：$copyZipFile")
                                            logger.d("ResCheck","从预置资源包缓存目录拷贝到公共资源包拷贝目录：h5OfflineZip：$h5OfflineZip")
                                            logger.d("ResCheck","从预置资源包缓存目录拷贝到公共资源包拷贝目录：拷贝结果：$isCopySuccess")

                                            if (isCopySuccess) {
                                                //拷贝成功后，解压h5zip包，并标记预置成功，再次预置跳过，缓存预置包校验信息
                                                logger.d(
                                                    "ResCheck",
                                                    "预置小程序--预置包中资源同步到h5离线目录成功"
                                                )
                                                //删除临时预置zip包
                                                FileCleaner.deleteFile(commonResourcePresetTempZipFilePath)

                                                // checkManifest reads this record: its hash is
                                                // compared with the incoming manifest hash, so a
                                                // matching preset skips the server check.
                                                val manifestBeanJson = JSONObject()
                                                manifestBeanJson.put(
                                                    "currentVersion",
                                                    manifestBean!!.currentVersion
                                                )
                                                manifestBeanJson.put(
                                                    "hash",
                                                    manifestBean!!.hash
                                                )
                                                // cacheFileMD5 is the fingerprint of the copied
                                                // resourcedata.zip, not of the extracted folder.
                                                manifestBeanJson.put("cacheFileMD5", FileUtils2().dirFingerprint(File(h5OfflineZip)));

                                                logger.d("ResCheck","预置小程序--保存本地h5Zip" )
                                                CRDbUtil.saveKvData("presetResource", manifestBeanJson.toString(), CacheLevel.ALL);
                                                logger.d("ResCheck","预置小程序--解压ZIP包或直接解压到内存中")
                                                try {
                                                    //解压
                                                    val mResourcePath =
                                                        if (AppContextHolder.appContext != null) AppContextHolder.appContext!!.filesDir.absolutePath + File.separator + "commResource" + File.separator + "commSourceFolder" else throw NullPointerException(
                                                            "u should init first"
                                                        )

                                                    // Extracts into commResource/commSourceFolder. A
                                                    // ZipException is logged, and the saved
                                                    // presetResource entry is cleared.
                                                    ZipFile(h5OfflineZip).extractAll(mResourcePath)
                                                    logger.d("ResCheck","[resource] download zip extractAll success")
                                                } catch (exception: ZipException) {
                                                    logd("ResCheck","[resource] download zip extractAll success:false")
                                                    // Clearing the record means checkManifest finds no
                                                    // local hash and runs the full server check next
                                                    // time.
                                                    CRDbUtil.saveKvData("presetResource", "", CacheLevel.ALL)
                                                }

                                            } else {
                                                logger.d("ResCheck","预置小程序--${commonResourcePresetTempZipFilePath}拷贝到h5 zip资源目录失败")
                                            }
                                        }
                                    }

                                } else {
                                    logger.d("ResCheck","预置公共资源包--清单中zipHash和实际计算的不一致，说明篡改，直接标记结束")
                                }
                            }
                        } catch (exception: java.lang.Exception) {
                            // Failures from extraction, decryption, parsing, the version
                            // conversion and the context check all end up here; none of them
                            // prevent the flag and cleanup below.
                            exception.printStackTrace()
                            logd("ResCheck", "预置公共资源包--解压异常 " + exception)
                        }
                    } else {
                        //不是有效的zip包，标记预置处理结束，再次预置不处理
                        logger.d("ResCheck","预置公共资源包--无效的zip包")
                    }

                }

            } else {
                logger.d("ResCheck","预置公共资源包--2-2app没有预置h5资源")
            }
            // This line is reached after every outcome above except the early return for a missing
            // resource.zip, so this app code does not repeat the preset step.
            CRDbUtil.saveKvData(curVersionPresetProcessKey, "true", CacheLevel.ALL);
            // Clears the folder the preset zip was unpacked into.
            FileCleaner.clearDirectory(File(presetZipTempPath))
        }
        logd("ResCheck","预置公共资源包--结束处理预置公共资源包 耗时=${System.currentTimeMillis() - startTime}")
    }

    // 调试开关打开时输出到logcat，并交给trace logger
    private fun logd(tag: String, msg: String) {
        // Logcat output depends on the debug switch, while the trace logger gets every message
        // whenever it is set.
        if (Logger.debugEnabled) {
            Log.d(tag, "" + msg)
        }
        Logger.traceLogger?.debug(tag, msg)
    }

    /**
     * Uses the same gating as logd, at error level on both outputs.
     */
    private fun loge(tag: String, msg: String) {
        if (Logger.debugEnabled) {
            Log.e(tag, "" + msg)
        }
        Logger.traceLogger?.error(tag, msg)
    }

}
