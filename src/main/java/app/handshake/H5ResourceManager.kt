/*
 * Manages H5 sub-app resources on the device. It reduces sub-app info ids to a base id and builds
 * storage paths and database keys from it. It checks versions against the server, imports preset
 * packages bundled in the app's assets, and unpacks each h5data.zip either into memory or onto
 * disk. Version and fingerprint records are JSON strings stored through CRDbUtil, under keys made
 * from the base id plus a fixed suffix; files sit under filesDir/h5installApp/<baseId>/.
 * checkH5Resource starts the version check, fetchManifest and resolveResourceData decide whether
 * to download, ZipMd5Mapper records the new zip's fingerprint, and preUnzipApp unpacks it and
 * saves the version.
 */
package app.handshake

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log

import app.core.AppContextHolder
import app.core.AssetCopier
import app.core.FileHelper
import app.core.FileMapBuilder
import app.core.FileOps
import app.core.FileUtils2
import app.core.NetworkUtil2
import app.config.Logger
import app.download.HttpUploader as ApiClient
import app.handshake.HandShakeRegistry as HandshakeManager
import app.offline.OfflineZipEntries
import app.offline.PresetSubAppItem
import app.service.ServiceLocator

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.H5VersionBean
import com.brarator.asp.cherry.api.bean.ManifestSubAppInfoBean
import com.brarator.asp.cherry.api.bean.ResourceVersionBean
import com.brarator.asp.cherry.api.bean.SubAppInfoResponse
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import com.brarator.asp.cherry.api.interfaces.H5ConfigProvider
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import kotlin.jvm.internal.Ref

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException

import org.json.JSONObject

/**
 * A Kotlin object, so there is one shared instance whose only state is the two public maps.
 * manifestCache is keyed by the base id and is only read here, in getVirtualHost. offlineZipCache
 * is keyed by the full subAppInfoId and is written by preUnzipApp after a successful in-memory
 * unzip.
 */
object H5ResourceManager {
    @JvmField
    var manifestCache = ConcurrentHashMap<String,ManifestSubAppInfoBean>()

    /**
     * 内存解压缓存
     */
    @JvmField
    var offlineZipCache = ConcurrentHashMap<String,OfflineZipEntries>()

    /**
     * subAppInfoId至少有5段时去掉末尾4段得到appId，否则原样返回
     */
    fun getAppId(subAppInfoId: String):String{
        // Example: "shop_a_1_2_3_4" has 6 segments, so the first 2 are kept, giving "shop_a";
        // "shop_1_2_3" has only 4 segments and is returned unchanged. Applying this twice reduces
        // the id again whenever the first result still has five or more segments.
        val segments = subAppInfoId.split("_")
        return if (segments.size>=5){
            segments.subList(0,segments.size-4).joinToString("_")
        } else {
            subAppInfoId
        }
    }
    /**获取h5Folder目录对应的json数据*/
    fun queryCacheFolderData(key:String): String? {
        // The record id and the key both come from the value passed in, so callers must pass the
        // same base id that preUnzipApp used when it saved the folder record. Returns null when
        // nothing has been saved.
        val kvData = CRDbUtil.queryH5ResourceData(key,getH5FolderKey(key))
        logD("H5Check","查询本地数据库缓存目录的json数据-->>")
        return kvData
    }
    fun getH5FolderPath(appId:String):String{
        // Throws if AppContextHolder has not been initialised. The id is reduced here, so passing
        // either the full or the base id gives filesDir/h5installApp/<baseId>/h5Folder, the same
        // folder preUnzipApp extracts into.
        val applicationContext= AppContextHolder.appContext?:throw NullPointerException("u should init first")
        val subAppInfoId=getAppId(appId)
        return applicationContext.filesDir.absolutePath+ File.separator+"h5installApp"+ File.separator+subAppInfoId+File.separator+"h5Folder"
    }
    fun getVirtualHost(appInfoId:String): String {
        val key=getAppId(appInfoId)
        val conf = if(CherryFramework.getFormatStrategy().openFileField())"file:///" else "https://"
        var virtualHostUrl = conf+key+".h5.vendor.example"
        val manifestSubAppInfoBean = manifestCache[key]

        val httpUrlProvider = ServiceLocator.get(H5ConfigProvider::class.java.name) as H5ConfigProvider?
        if (httpUrlProvider!=null && !TextUtils.isEmpty(httpUrlProvider.getSubAppVirtualHost(key))){
            virtualHostUrl=conf+key+httpUrlProvider.getSubAppVirtualHost(key)
        } else if (manifestSubAppInfoBean!=null && !TextUtils.isEmpty(manifestSubAppInfoBean.virtualDomain)){
            val virtualDomain=manifestSubAppInfoBean.virtualDomain!!
            virtualHostUrl=conf+key+(if (virtualDomain.startsWith(".")) manifestSubAppInfoBean.virtualDomain else ".$virtualDomain")
        }
        val hostStr="虚拟域名最终为:"+virtualHostUrl.lowercase(Locale.getDefault())
        logD("H5Check", hostStr)
        // The result is lower-cased, so every host built here, and every in-memory entry key built
        // from it, is lower case no matter how the id or domain was written.
        return virtualHostUrl.lowercase(Locale.getDefault())
    }
    /**
     * These suffix builders define every database key in this object. A record saved under one
     * suffix is found only with the same suffix and the same record id, so changing a suffix
     * leaves old records unreachable.
     */
    fun getCacheCompleteKey(appId:String): String {
        return appId+"_cache_complete"
    }
    fun getH5FolderKey(key:String): String {
        return key+"_h5Folder"
    }
    fun getCacheVersionKey(key:String): String {
        return key+"_cache_version"
    }
    fun getBelongAppIdKey(key:String): String {
        return key+"_belongAppId"
    }
    fun getZipDataKey(key:String): String {
        return key+"_h5data.zip"
    }
    /**
     * Returns "" when no zip record exists or the record is empty. optString also returns "" when
     * "currentVersion" is absent. A record that is not valid JSON makes JSONObject throw.
     * processPresetApps turns this result into a number with toLongOrNull, so "" counts as 0.
     */
    fun getLocalZipVersion(appId:String):String{
        val zipDataKey = getZipDataKey(appId)
        val kvData = CRDbUtil.queryH5ResourceData(appId, zipDataKey)
        val printer = Logger.printer
        printer.d("H5Check","本地已下载ZIP压缩包的json数据-->>$kvData")
        val version=if (kvData!=null && kvData.isNotEmpty()) {
            printer.json(kvData)
            val jsonObject = JSONObject(kvData)
            val currentVersion = jsonObject.optString("currentVersion")
            printer.d("H5Check","本地已下载ZIP压缩包当前版本--\n$currentVersion")
            currentVersion
        } else ""
        return version
    }
    /**获取压缩包对应的json数据*/
    fun getLocalZipData(appId:String): String? {
        // Returns the raw JSON saved by saveZipVersionData, or null. resolveResourceData and
        // preUnzipApp merge new fields into this record.
        val zipDataKey = getZipDataKey(appId)
        val kvData = CRDbUtil.queryH5ResourceData(appId,zipDataKey)
        logD("H5Check","查询本地ZIP压缩包的json数据--$kvData")
        return kvData
    }
    /**删除本地cache数据*/
    fun removeAppData(appId:String):Boolean{
        // An empty id returns false before anything is touched.
        if (TextUtils.isEmpty(appId)){
            logD("H5Check","appId can't be null")
            return false
        }
        val subAppId = getAppId(appId)
        // The three database records are removed before the directory, so they are cleared even
        // when deleting the files fails.
        removeZipData(subAppId)
        CRDbUtil.removeH5ResourceData(subAppId,getH5FolderKey(subAppId))
        removeBelongAppIdData(subAppId)
        val fileDirPath = getH5FolderPath(appId)
        logD("H5Check","removeAppData appId folder ->$fileDirPath")
        if (fileDirPath!=null){
            //删除h5Folder的上一级目录
            val delDir=fileDirPath.substring(0,fileDirPath.lastIndexOf(File.separator))
            logD("H5Check","delete file path ->$delDir")
            return if (File(delDir).exists()){
                FileUtils2().deleteDir(File(delDir))
            }else true
        }
        return false
    }
    /**
     * Clears the record that saveBelongAppId wrote under the same base id.
     */
    fun removeBelongAppIdData(appId:String) {
        val belongAppIdKey = getBelongAppIdKey(appId)
        CRDbUtil.removeH5ResourceData(appId,belongAppIdKey)
        logD("H5Check", "删除H5小程序所在的原生应用的APPId信息--appId:" + appId)
    }
    /**删除数据的zip签名、版本等 */
    fun removeZipData(appId:String){
        // Removes the record that holds currentVersion, cacheFileMD5 and maniHash. After this,
        // getLocalZipVersion returns "".
        val zipDataKey = getZipDataKey(appId)
        CRDbUtil.removeH5ResourceData(appId,zipDataKey)
        logD("H5Check","删除本地ZIP压缩包的json数据--appId:$appId")
    }
    fun saveZipVersionData(appId: String,value:String){
        // Overwrites the whole record. Callers that want to keep existing fields read it first
        // with getLocalZipData and merge into it.
        val zipDataKey = getZipDataKey(appId)
        CRDbUtil.saveH5ResourceData(appId,zipDataKey, value)
        logD("H5Check","保存H5ZIP压缩包的version json数据-- appId:$appId data: $value")
    }
    /**
     * 列出h5installApp目录下所有已安装的小程序
     * @param isCalculateSize 是否计算目录大小
     */
    fun listInstalledApps(isCalculateSize:Boolean): ArrayList<SubAppInfoResponse> {
        // Each direct child of h5installApp becomes one entry named after that child, which is the
        // base id for folders created here. folderSize stays 0 unless isCalculateSize is set. The
        // list is empty when the directory does not exist.
        val modelList: ArrayList<SubAppInfoResponse> = ArrayList<SubAppInfoResponse>()
        val applicationContext= AppContextHolder.appContext?:throw NullPointerException("u should init first")
        val  h5InstallDir = applicationContext.filesDir.absolutePath + File.separator + "h5installApp" + File.separator
        val file = File(h5InstallDir)
        if (file.exists()) {
            val files = file.listFiles()
            for (subFile in files) {
                logD("H5Check","小程序目录-》" + subFile.absolutePath)
                val appInfo = SubAppInfoResponse(subFile.name, 0)
                if (isCalculateSize) appInfo.folderSize = FileUtils2().dirSize(File(subFile.absolutePath))
                modelList.add(appInfo)
            }
        }
        return modelList
    }

    /**存储H5小程序所在的原生应用的APPId信息*/
    fun saveBelongAppId(appId:String,data: String) {
        // fetchManifest saves the server's belongAppId here under the base id.
        val belongAppIdKey = getBelongAppIdKey(appId)
        CRDbUtil.saveH5ResourceData(appId,belongAppIdKey, data)
        logD("H5Check","保存H5小程序所在的原生应用的APPId信息-- appId:$appId data: $data")
    }

    /**
     * @param isForceUpdate [Boolean] 是否必须强制使用小程序的新版本
     * @param isAllowOnlineLoad [Boolean] 是否允许启用线上地址
     * @param onlineUrl [String]  线上地址
     */
    @SuppressLint("CheckResult")
    fun checkH5Resource(context: Context,
                        appId: String,
                        appCurrNewVersion: String,
                        isForceUpdate: Boolean,
                        isAllowOnlineLoad: Boolean,
                        isObserveForceUpdate:Boolean,
                        onlineUrl: String,
                        listener: CheckH5Listener) {
        // With no handshake key, the check waits on the handshake when the network is up. Offline,
        // it completes only if the cache-complete flag for the base id is exactly the string
        // "true"; any other value reports an error.
        val handshakeKey = HandshakeManager.requiredKey
        if (handshakeKey==null||handshakeKey.isBlank()) {
            // The reduced id is held in a Ref so the listener and the chain objects receive one
            // shared holder rather than a copied string.
            val subAppId = Ref.ObjectRef<String>()
            subAppId.element = getAppId(appId)
            if (NetworkUtil2.isNetworkAvailable()) {
                HandshakeManager.addListener(CacheVerifyHandShake(subAppId, listener, appCurrNewVersion))
            } else {
                val kvData = CRDbUtil.getKvData(getCacheCompleteKey(subAppId.element), CacheLevel.MIDDLE)
                if (true.toString() == kvData) {
                    listener.complete()
                }else{
                    listener.error("缓存库中没有保存小程序（${subAppId.element}）的数据")
                }
            }
        }else{
            logD("H5Check", "开始进行H5校验---------------------------------------------\n【subAppInfoId -> $appId\n" +
                    "manifestH5Version -> $appCurrNewVersion\nisForceUpdate -> $isForceUpdate\n" +
                    "subAppInfoId -> $appId\n" +
                    "isAllowOnlineLoad -> $isAllowOnlineLoad\nonlineUrl -> ${onlineUrl}】")
            // Online loading is requested only when an address is supplied. With an empty
            // onlineUrl, isAllowOnlineLoad is ignored.
            val isAllOnline = if (onlineUrl.isEmpty()) false else isAllowOnlineLoad
            val subAppId = Ref.ObjectRef<String>()
            subAppId.element = getAppId(appId)
            val versionBean = Ref.ObjectRef<H5VersionBean>()
            // The bean carries the full appId and the base id side by side; its remaining fields
            // start empty or false.
            versionBean.element = H5VersionBean(appId, appCurrNewVersion, isForceUpdate, isAllOnline, onlineUrl,
                subAppId.element, "", "", false, "", "")
            // The chain starts on the io scheduler, passes through the three flatMap stages in
            // this order, and delivers results on the main thread to H5CheckObserver. The returned
            // Disposable is not kept, so the check cannot be cancelled from here.
            Observable.just(versionBean.element)
                .subscribeOn(Schedulers.io())
                .flatMap(H5VersionCheckFunction(subAppId))
                .flatMap(H5VersionChecker(listener))
                .flatMap(OnlineLoadCheck(subAppId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(H5CheckObserver(listener, subAppId, versionBean, isObserveForceUpdate))
        }
    }
    //请求服务器清单文件
    fun fetchManifest(appIdStr: String,
                      manifestAppCurVersion: String,
                      downloadKey: String,
                      listener: CheckH5Listener
                      ): Observable<String> {
        // The full appIdStr goes to the server, while the reduced appId is used for every local
        // record saved below.
        val builder = CRParameter.Builder().add("hash", "")
        builder.add("appInfoId", appIdStr)
        val appId = getAppId(appIdStr)
        // The response is used straight away as a value, so this method does network work on the
        // thread that calls it.
        val manifestRes = ApiClient.syncPost("app/api/h5resource/getManifestUrl", builder.build(), EncryptType.SM4)
        logD("H5Check", "获取服务器清单文件json=$manifestRes")
        val bean = Gson().fromJson(manifestRes,
            ResourceVersionBean::class.java)
        // Status "0" with empty data yields an empty Observable, so downstream stages see
        // completion without an item. Any other status yields an error; one specific status code
        // gets its own message and all others share a generic one.
        return if (TextUtils.equals("0",bean.status)) {
            if (bean.data.isEmpty()) {
                Observable.empty()
            } else {
                val jsonObject = JSONObject(bean.data)
                // getString throws when "currentVersion" is missing, which fails the stream.
                // optString, by contrast, gives "" for a missing belongAppId.
                val manifestH5Version = jsonObject.getString("currentVersion")
                val belongAppId = jsonObject.optString("belongAppId")
                if (belongAppId != null && belongAppId.isNotEmpty()){
                    saveBelongAppId(appId, belongAppId)
                }else{
                    // A missing belongAppId in fused-app mode is only logged, and processing goes
                    // on.
                    if (CherryFramework.getFormatStrategy().openFusedApp()) {
                        logE("H5Check", "出现异常,当前配置为融合APP,但是H5资源包校验接口未返回belongAppId,会导致小程序解密找不到秘钥而出现乱码")
                    }
                }
                resolveResourceData(
                    downloadKey,
                    manifestH5Version,
                    appId,
                    bean.data,
                    listener
                )
            }
        } else {
            if (TextUtils.equals(
                    "21220002",
                    bean.status
                )
            ) {
                Observable.error(Throwable("21220002没有符合条件的主清单"))
            } else Observable.error(Throwable("资源校验异常"))

        }
    }

    /**
     * 版本一致时把主清单hash写入本地zip数据，否则下载资源
     */
    fun resolveResourceData(
        downloadKey: String,
        manifestH5Version: String,
        appId: String,
        data: String,
        listener: CheckH5Listener,
    ):Observable<String> {
        // When the requested downloadKey already equals the server version, nothing is downloaded.
        // The main manifest hash is merged into the existing zip record and that record is
        // emitted. This branch expects a zip record to exist for the base id.
        return if (TextUtils.equals(downloadKey, manifestH5Version)) {
            val maniHash = ManifestMd5Reader.getManifestMd5()
            logD("H5Check", "主清单的hash==$maniHash")
            val zipCurRes = JSONObject(getLocalZipData(appId))
            zipCurRes.put("maniHash", maniHash)
            logD("H5Check", "主清单的zipCurRes==$zipCurRes")
            val zipStr = zipCurRes.toString()
            saveZipVersionData(appId,zipStr)
            Observable.just(zipCurRes.toString())
        } else {
            logD("H5Check", "准备下载，下载的版本为downloadKey==$downloadKey")
            // Otherwise the server data is parsed and downloaded by ResourceJsonParser3 on the io
            // scheduler, and its output is passed to ZipMd5Mapper to record the fingerprint.
            Observable.just(data)
                .subscribeOn(Schedulers.io())
                .flatMap(ResourceJsonParser3(downloadKey, appId, listener))
                .map(ZipMd5Mapper(appId))
        }
    }

    // 把下载好的zip文件MD5写入版本数据
    class ZipMd5Mapper(private val appId: String) : Function<String, String>{
        /**
         * An empty input passes through unchanged. Otherwise the fingerprint of
         * h5installApp/<appId>/h5data.zip is added to the input JSON as cacheFileMD5, and the
         * result replaces the saved zip record. appId is used without reduction, so it must
         * already be the base id, as resolveResourceData receives it from fetchManifest.
         */
        @Throws(Exception::class)
        override fun apply(resourceData: String): String {
            if (!TextUtils.isEmpty(resourceData)) {
                val applicationContext = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
                val zipFilePath = applicationContext.filesDir.absolutePath + File.separator+"h5installApp"+File.separator +appId+File.separator + "h5data.zip"
                val fileIndex = FileUtils2().dirFingerprint(File(zipFilePath))
                val jsonObject = JSONObject(resourceData)
                jsonObject.put("cacheFileMD5", fileIndex)
                H5ResourceManager.saveZipVersionData(appId, jsonObject.toString())
            }
            return resourceData
        }
    }

    /**
     * 预加载压缩包
     */
    fun preloadResource(appId: String,
                        version:String,
                        isPreload: Boolean) {
        // Nothing happens when isPreload is false. Schedulers.single() is one shared thread, so
        // installs queued by several calls run one at a time in the order they were queued. Errors
        // go to ErrorPrintConsumer instead of crashing the stream.
        if (isPreload) {
            Observable.just("")
                .observeOn(Schedulers.single())
                .map(H5CacheInstaller(appId, version))
                .subscribe(NoOpConsumer, ErrorPrintConsumer)
        }
    }

    // 处理app内置的预置小程序资源，每个appCode只处理一次
    fun processPresetApps(){
        // Runs at most once per appCode. The flag h5_preview_<appCode>_complete is written only
        // after the whole bundle has been processed without an exception, so a failure leads to a
        // retry on the next call.
        val startTime = System.currentTimeMillis()
        logD("H5Check","预置小程序--开始处理预置小程序")
        val application = CherryFramework.getApplication()
        val version = CherryFramework.getFormatStrategy().appCode()
        CRLog.d("H5Check","预置小程序--1处理${version}版本，预置小程序的逻辑......")
        val internalCache = application.filesDir.absolutePath
        val rootPath = "$internalCache/temp/h5PresetResource"
        val path = "$rootPath/mircoapppreset.zip"
        val zipDirPath = "$rootPath/mircoapppreset"
        val h5PreviewKey = "h5_preview_${version}_complete"

        val kvData = CRDbUtil.getKvData(h5PreviewKey, CacheLevel.ALL)
        // Only the exact string "true" counts as done; a null or any other value lets processing
        // run.
        val h5Preview = kvData == "true"
        if (h5Preview){
            CRLog.d("H5Check","预置小程序--1当前版本"+version+"，预置小程序已处理过")
        } else {
            CRLog.d("H5Check","预置小程序--1开始处理"+version+"版本的预置小程序")
            val b = AssetCopier.copyAsset(application, "presetH5/mircoapppreset.zip", path)
            CRLog.d("H5Check","预置小程序--1_${b} 从app内部asset目录"+b+"  拷贝到临时目录" + rootPath + "} ")
            if(b){
                val md5 = FileUtils2().dirFingerprint(File(path))
                val preLastH5ZipMd5=CRDbUtil.getKvData("h5_preset_zip_md5", CacheLevel.ALL)
                CRLog.d("H5Check","预置小程序--2-1preLastH5ZipMd5="+preLastH5ZipMd5+
                        "  preH5ZipMd5="+md5+" equals="+(preLastH5ZipMd5==md5))
                // The bundle is skipped when its fingerprint is non-empty and equal to the one
                // stored last time. This branch does not set the appCode flag, so the copy and
                // comparison repeat on every later call until a changed bundle is processed.
                if(md5.isNotEmpty() && preLastH5ZipMd5==md5){
                    CRLog.d("H5Check","预置小程序--3-1预置包和上个版本对比没有更新")
                } else {
                    CRLog.d("H5Check","预置小程序--3-2保存预置h5资源的md5值")

                    val zipFile = "$rootPath/mircoapppreset.zip"
                    val getZipFile = ZipFile(zipFile)
                    val isValidZipFile = getZipFile.isValidZipFile()
                    if(isValidZipFile) {
                        try {
                            CRLog.d("H5Check", "预置小程序--解压h5预置之前，检查并重置缓存目录")
                            val exp = File(rootPath)
                            exp.deleteOnExit()
                            // Extracts the outer bundle into the temporary folder. Each sub-app's
                            // own zip is expected there as <baseId>.zip, next to
                            // mircoappmanifest.json.
                            getZipFile.extractAll(zipDirPath)

                            CRLog.d("H5Check", "预置小程序--解压h5预置zip成功")
                            val mircoappmanifestFile = FileHelper.toFile("$zipDirPath/mircoappmanifest.json")
                            val textcontent = FileHelper.readBytes(mircoappmanifestFile, null)
                            // charsetName is fixed to null, so which String constructor runs
                            // depends only on FileHelper.isSpace(null).
                            val charsetName: String? = null
                            val textContent = textcontent?.let {
                                if (FileHelper.isSpace(charsetName)) {
                                    String(it)
                                } else {
                                    try {
                                        String(it, Charset.forName(charsetName))
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                        ""
                                    }
                                }
                            }
                            CRLog.d("H5Check", "预置小程序--读取zip包中的mircoappmanifest文件内容长度=${textContent!!.length}")
                            // The manifest text is SM4-decrypted with a key taken from the
                            // base64-decoded essential key; this throws on bad input, which the
                            // outer catch handles.
                            val decrypted = String(CRSecurity.sm4Decrypt(textContent, String(CRSecurity.base64Decode(CRHandshake.enssentialEncryptKey().toByteArray()))))
                            CRLog.d("H5Check", "预置小程序--enssentialEncryptKey=******")

                            CRLog.d("H5Check", "预置小程序--读取zip包中的mircoappmanifest文件内容=$decrypted")
                            // The TypeToken subclass keeps the generic element type for Gson. A
                            // null parse result becomes an empty list, so the loop simply does
                            // nothing.
                            val manifestList: List<PresetSubAppItem> = Gson().fromJson<List<PresetSubAppItem>>(decrypted,
                                ManifestListType().type) ?: ArrayList()
                            CRLog.d("H5Check", "预置小程序--开始遍历预置包中的所有H5资源小程序")
                            for (downloadKey in manifestList) {
                                val subAppInfoId = downloadKey.subAppInfoId()
                                if (subAppInfoId!=null) {
                                    val segments = subAppInfoId.split("_")
                                    // This repeats getAppId's rule inline, so a change to one must
                                    // be made in the other too.
                                    val appcode = if (segments.size>=5){
                                        segments.subList(0,segments.size-4).joinToString("_")
                                    } else {
                                        subAppInfoId
                                    }
                                    CRLog.d("H5Check", "预置小程序--subAppId=${appcode}")
                                    val file = File("$zipDirPath/$appcode.zip")
                                    val presetVersion = downloadKey.version()?:""
                                    if (file.exists()){
                                        val applicationContext = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
                                        val zipFilePath = applicationContext.filesDir.absolutePath + File.separator + "h5installApp" + File.separator + appcode + File.separator + "h5data.zip"
                                        // Versions are compared as numbers, and a missing or
                                        // non-numeric value counts as 0. Example: a preset "105"
                                        // against an empty local version (0) is installed; a
                                        // preset "100" against a local "105" is skipped, and so is
                                        // an equal version.
                                        val localH5ZipVersionCode = getLocalZipVersion(appcode).toLongOrNull() ?: 0L
                                        val presetVersionCode = downloadKey.version()?.toLongOrNull() ?: 0L
                                        CRLog.d("H5Check", "预置小程序--开始处理h5小程序zip包")
                                        CRLog.d("H5Check", "预置小程序--预置资源 presetVersion:$presetVersionCode localH5ZipVersionCode:$localH5ZipVersionCode")
                                        if (presetVersionCode > localH5ZipVersionCode) {
                                            CRLog.d("H5Check", "预置小程序--预置包中资源版本号是最新资源")
                                            // The zip is copied into the same h5data.zip path that
                                            // downloads use, and the temporary copy is deleted.
                                            // The new record holds only currentVersion and
                                            // cacheFileMD5, replacing any earlier fields such as
                                            // maniHash. preUnzipApp then receives the base id for
                                            // paths and the full id for the memory cache.
                                            val copied = FileOps.copy(file, File(zipFilePath))
                                            CRLog.d("H5Check", "预置小程序--预置包中资源同步到h5离线目录下 $zipFilePath")
                                            if (copied) {
                                                CRLog.d("H5Check", "预置小程序--预置包中资源同步到h5离线目录成功")
                                                FileOps.delete(file)
                                                val zipMd5 = FileUtils2().dirFingerprint(File(zipFilePath))
                                                val jsonObject = JSONObject()
                                                jsonObject.put("currentVersion", presetVersion)
                                                jsonObject.put("cacheFileMD5", zipMd5)
                                                CRLog.d("H5Check", "预置小程序--保存本地h5Zip")
                                                saveZipVersionData(appcode, jsonObject.toString())
                                                CRLog.d("H5Check", "预置小程序--解压ZIP包或直接解压到内存中")
                                                preUnzipApp(appcode, subAppInfoId, presetVersion)
                                            } else {
                                                CRLog.d("H5Check", "预置小程序--" + path + "拷贝到h5 zip资源目录失败")
                                            }
                                        } else {
                                            CRLog.d("H5Check", "预置小程序--预置资源 presetVersion:$presetVersionCode localH5ZipVersionCode:$localH5ZipVersionCode")
                                        }
                                    }else {
                                        CRLog.d("H5Check", "预置小程序--${file.absolutePath}不存在")
                                    }
                                }
                            }
                            // These keys are reached even when items were skipped because files
                            // were missing, copies failed or versions were older; only an
                            // exception prevents them.
                            CRDbUtil.saveKvData("h5_preset_zip_md5", md5, CacheLevel.ALL)
                            CRDbUtil.saveKvData(h5PreviewKey, "true", CacheLevel.ALL)
                            FileOps.delete(File(zipDirPath))
                            CRLog.d("H5Check", "预置小程序--开始遍历预置包中的所有H5资源小程序")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CRLog.d("H5Check", "预置小程序--解压异常 $Unit")
                        }
                    }else{
                        CRLog.d("H5Check", "预置小程序--无效的zip包")
                    }
                }
            }else{
                CRLog.d("H5Check","预置小程序--2-2app没有预置h5资源")
            }
        }
        logD("H5Check","预置小程序--结束处理预置小程序 耗时="+(System.currentTimeMillis()-startTime))
    }
    /**
     * An empty subclass so TypeToken can capture List<PresetSubAppItem> at runtime.
     */
    class ManifestListType : TypeToken<List<PresetSubAppItem>>(){}
    /**
     * Every callback does nothing, so callers can pass it to ignore all check events or subclass
     * it to handle only some of them.
     */
    class H5CheckListenerAdapter : CheckH5Listener {
        override fun error(errorCode: String) {}
        override fun complete() {}
        override fun startDownload() {}
        override fun progress(progress: Int) {}
        override fun startDownLoadTask(any: Any) {}
        override fun endDownLoad() {}
        override fun loadOnlineH5(onLineUrl: String, appId: String, pagelistener: ViewFinishListener) {}
    }

    /**
     * 解压h5data.zip：小于1M时解压到内存，否则解压到h5Folder目录，成功后保存版本和MD5
     */
    fun preUnzipApp(appId: String,subAppInfoId:String,version: String): Boolean {
        // appId must be the base id, because it builds every path and database key. subAppInfoId
        // is used only as the offlineZipCache key. Any earlier h5Folder is deleted first, so after
        // an in-memory unzip the sub-app exists only in memory.
        val applicationContext= AppContextHolder.appContext?:throw NullPointerException("u should init first")
        val outputPath = applicationContext.filesDir.absolutePath + File.separator+"h5installApp"+ File.separator+appId +File.separator+"h5Folder"

        val zipFilePath = applicationContext.filesDir.absolutePath + File.separator+"h5installApp"+ File.separator+appId +File.separator+"h5data.zip"
        logD("H5Check","outputPath:$outputPath")
        val outPutDirFile = File(outputPath)
        if (outPutDirFile.exists()) {
            outPutDirFile.deleteRecursively()
        }
        val offlineZipEntries = OfflineZipEntries(appId, version)
        //文件小于1M时在内存中解压
        val memoryUnzip =
            FileMapBuilder.sizeOf(File(zipFilePath)) < 1048576L
        val resultMemoryUnzip  = if (memoryUnzip){
            logD(offlineZipEntries.tag,"ZIP小于1M")
            val virtualHostUrl =getVirtualHost(offlineZipEntries.id)
            logD(offlineZipEntries.tag,"当前小程序的ID:${offlineZipEntries.id} virtualHost:${virtualHostUrl}")
            run RR@{
                if (!FileMapBuilder.isValidZip(zipFilePath)) return@RR false
                try {
                    ZipInputStream(FileInputStream(zipFilePath)).use { zipInputStream ->
                    var entry: ZipEntry?
                    while (zipInputStream.nextEntry.also { entry = it } != null) {
                        val entryPath = entry!!.name
                        // An entry name containing "../" aborts the whole in-memory unzip with
                        // false, and the disk path is tried next.
                        if (entryPath.contains("../")){
                            throw Exception("unsecurity zipfile!")
                        }
                        val absolutePath = "$virtualHostUrl/$entryPath"
                        // 读取条目内容到内存
                        val buffer = ByteArray(2048)
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        var len: Int
                        while (zipInputStream.read(buffer).also { len = it } != -1) {
                            byteArrayOutputStream.write(buffer, 0, len)
                        }
                        val bytes = byteArrayOutputStream.toByteArray()
                        if (bytes != null) {
                            CRLog.d(offlineZipEntries.tag,"entryPath->$absolutePath<=====>size->${bytes.size}")
                            offlineZipEntries[absolutePath] = bytes
                        }
                    }
                    zipInputStream.close()
                    }
                } catch (e: Exception) {
                    logE(offlineZipEntries.tag,e.message)
                    logD(offlineZipEntries.tag,"解压失败")
                    return@RR false
                }
                true
            }
        }else{
            false
        }

        // A successful in-memory unzip that produced no entries deletes the zip and counts as a
        // failure. The disk branch then finds no file and takes its failure path, clearing the
        // records so a later check downloads again.
        val unzipComplete = if (resultMemoryUnzip && offlineZipEntries.size == 0) {
            //内存解压得到空包时删除zip
            val isDelErrorZip = File(zipFilePath).delete()
            logD(offlineZipEntries.tag,"isDelErrorZip->${isDelErrorZip}")
            false
        } else {
            resultMemoryUnzip
        }

        if (!unzipComplete) {
            logD("H5Check","不满足内存解压条件，准备解压到磁盘...")
            val thread = Thread.currentThread()
            logD("H5Check","--【${thread.name}】进入了zip压缩包解压操作--\n解压目录=$outputPath\n压缩包目录=$zipFilePath")
            logD("H5Check","开始解压zip")
            // Only ZipException is caught here; any other exception from zip4j propagates to the
            // caller.
            val resultUnzip = if (File(zipFilePath).exists() && zipFilePath.endsWith(".zip")) {
                val temp = File(outputPath)
                if (!temp.exists()) temp.mkdirs()
                val resultUnzipTemp = try {
                    val zipFile = ZipFile(zipFilePath)
                    zipFile.extractAll(outputPath)
                    logD("解压资源是否成功==","true")
                    true
                } catch (e: ZipException) {
                    logD("解压资源是否成功==","false")
                    false
                }
                resultUnzipTemp
            } else {
                false
            }
            val printer = Logger.printer
            printer.d("H5Check","结束解压zip->$resultUnzip")
            if (resultUnzip) {
                val zipDataJson = queryCacheFolderData(appId)
                // The fingerprint covers the extracted folder, not the zip. Existing fields in the
                // folder record are kept, and only currentVersion and cacheFileMD5 are
                // overwritten.
                val fileCacheDataMd = FileUtils2().dirFingerprint(File(outputPath))
                val jsonObject = if (zipDataJson.isNullOrEmpty()) JSONObject() else
                    JSONObject(zipDataJson)
                jsonObject.put("currentVersion", version)
                jsonObject.put("cacheFileMD5", fileCacheDataMd)
                val json = jsonObject.toString()
                CRDbUtil.saveH5ResourceData(appId, getH5FolderKey(appId), json)
                printer.d("H5Check","磁盘解压成功，保存到数据库的json=${jsonObject}")
                printer.d("H5Check","zip压缩包解压成功--保存解压的JSON=${queryCacheFolderData(appId)}")
                return true
            } else {
                val thread = Thread.currentThread()
                printer.d("H5Check","--【${thread.name}】zip压缩包解压失败--")
                printer.d("H5Check","解压失败删除对应的zip文件和数据库中保存对应的json文件,确保下次能正常下载")
                // On failure, the zip, folder and belongAppId records are all removed, so
                // getLocalZipVersion returns "" and the next check treats the app as not
                // installed.
                removeZipData(appId)
                CRDbUtil.removeH5ResourceData(appId,getH5FolderKey(appId))
                removeBelongAppIdData(appId)

                File(outputPath).deleteOnExit()
                return false
            }
        }

        // Replaces any entries cached earlier for the same subAppInfoId. The database records
        // below are updated only after this.
        offlineZipCache[subAppInfoId] = offlineZipEntries
        val printer = Logger.printer
        printer.d("H5Check","内存解压小程序ID->$subAppInfoId")
        printer.d("H5Check","内存解压小程序总数量->${offlineZipCache.size}")
        printer.d("H5Check","内存解压成功，准备进行当前版本保存")
        val zipDataJson = getLocalZipData(appId)
        printer.d("H5Check","内存解压成功，$zipDataJson")
        val zipMd5 = FileUtils2().dirFingerprint(File(zipFilePath))
        printer.d("H5Check","内存解压成功,压缩文件的MD5=$zipMd5")
        // The new fields are merged into the existing zip record, so fields such as maniHash
        // survive. Here the fingerprint covers the zip file itself.
        val jsonObject = if (zipDataJson.isNullOrEmpty()) JSONObject() else
            JSONObject(zipDataJson)
        jsonObject.put("currentVersion", version)
        jsonObject.put("cacheFileMD5", zipMd5)
        val json = jsonObject.toString()
        saveZipVersionData(appId, json)
        printer.d("H5Check","内存解压成功，保存到数据库的json=$jsonObject")
        return true
    }

    /**
     * Messages always go to traceLogger when one is set; Logcat gets them only when debugEnabled
     * is on.
     */
    private fun logD(tag: String, msg: String) {
        if (Logger.debugEnabled) {
            Log.d(tag, msg)
        }
        Logger.traceLogger?.debug(tag, msg)
    }

    /**
     * Concatenating with "" turns a null message into the text "null", because Log.e and the trace
     * logger need a String.
     */
    private fun logE(tag: String, msg: String?) {
        if (Logger.debugEnabled) {
            Log.e(tag, "" + msg)
        }
        Logger.traceLogger?.error(tag, "" + msg)
    }

}
