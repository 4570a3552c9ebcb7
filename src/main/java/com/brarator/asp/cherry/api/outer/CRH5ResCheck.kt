/*
 * Exposes mini-program resource operations as one object, passing update checks, path and host
 * lookups and deletion to H5ResourceManager, and stored records to CRDbUtil. The path and size
 * methods read AppContextHolder.appContext, which must be set beforehand or requireNonNull throws.
 * clearSubApp and removeAllH5Resource run their deletion functions on a new RxJava thread and
 * report to the given listener on the Android main thread. getH5ManifestUrl instead returns an
 * Observable that does nothing until subscribed. setSubAppInfoMap fills
 * H5ResourceManager.manifestCache, whose virtualDomain getH5VirtualOnlineHost reads as its second
 * choice of host.
 */
package com.brarator.asp.cherry.api.outer

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.config.Logger
import app.core.AppContextHolder
import app.core.FileUtils2
import app.handshake.DeleteAllSubApps
import app.handshake.DeleteAllSubAppsFunction
import app.handshake.FailureCompleteConsumer
import app.handshake.H5ResourceManager
import app.handshake.HandShakeRegistry as HandshakeManager
import app.handshake.ManifestUrlFetcher
import app.handshake.SubAppClearCompleteConsumer
import app.handshake.SubAppClearErrorConsumer
import app.handshake.SuccessCompleteConsumer
import com.brarator.asp.cherry.api.bean.ManifestSubAppInfoBean
import com.brarator.asp.cherry.api.bean.SubAppInfoResponse
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import com.brarator.asp.cherry.api.interfaces.H5ConfigProvider
import com.brarator.asp.cherry.api.interfaces.IRemoveListener
import com.brarator.asp.cherry.api.interfaces.SubAppClearListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.service.ServiceLocator
import java.io.File
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

object CRH5ResCheck {

    /**
     *   校验小程序包是否有更新
     */
    fun checkChildAppResourceFile(context: Context, appId: String, isCacheH5Page: Boolean, listener: CheckH5Listener) {
        // This overload checks with an empty version, no forced update, no online loading and an
        // empty online URL, keeping only the cache flag.
        H5ResourceManager.checkH5Resource(context,appId,"",false,false,isCacheH5Page,"",listener)
    }

    /**
     *   校验小程序包是否有更新  在线模式
     */
    fun checkChildAppResourceFile(context: Context, appId: String, appCurrNewVersion: String, isForceUpdate: Boolean, isAllowOnlineLoad: Boolean, isCacheH5Page: Boolean, onlineUrl: String, listener: CheckH5Listener) {
        H5ResourceManager.checkH5Resource(context,appId,appCurrNewVersion,isForceUpdate,isAllowOnlineLoad,isCacheH5Page,onlineUrl,listener)
    }

    /**
     *  校验APPID在设备上是否安装（APPID对应的小程序在设备中是否存在）。
     *                  appIds 需要校验的appId集合
     *                  returnSize 是否返回APPID对应小程序的资源文件包大小，true是，false否
     *                  return 返回存在的  appid与对应本地缓存文件的大小  APPID对应小程序在设备上存在时才会返回。
     */
    fun  querySubAppInfoExits(appIds: Array<String>, returnSize: Boolean): ArrayList<SubAppInfoResponse>{
    var subAppInfo: ArrayList<SubAppInfoResponse> =  ArrayList<SubAppInfoResponse>()
        // An empty array only logs and falls through, so the caller gets an empty list rather than
        // an exception.
        if(appIds.isEmpty()){
            val dataStr = """${""}appId can't be null"""
            if (Logger.debugEnabled)                Log.d("H5Check", """$dataStr""")
            Logger.traceLogger?.debug("H5Check","appId can't be null")
        }else{
            val keyList:ArrayList<String> =ArrayList<String>()
            val keyVersionList:ArrayList<String> =ArrayList<String>()
            for (appId in appIds){
                // appid 参数为 appid_XX 形式时，截取第一个 _ 之前的值
                val result = appId.split("_")
                // Only the part before the first underscore is kept, so "abc_2" becomes "abc". Ids
                // without an underscore stay whole.
                val finalAppId: String = result[0]
                keyList.add(finalAppId)
                keyVersionList.add(H5ResourceManager.getZipDataKey(finalAppId))
            }
             // keyList and keyVersionList are filled in the same loop, so entry i of each belongs
             // to the same app id.
             val queryParamsList =  CRDbUtil.queryH5ResourceData(keyList, keyVersionList)
            for (successParamsInfo in queryParamsList){
                // Each record starts with size 0, which is what callers get when returnSize is
                // false.
                var subAppInfoResponse =  SubAppInfoResponse(successParamsInfo,0)
                if(returnSize){
                    // 拿appId查询文件所在目录，计算文件大小
                    val path: String? = H5ResourceManager.getH5FolderPath(successParamsInfo)
                    var filePath:String? = null
                  if(path != null){
                      // The last path segment is cut off, so the size covers the folder above the
                      // one getH5FolderPath returns. For example, ".../h5installApp/abc/index" is
                      // measured as ".../h5installApp/abc".
                      filePath = path.substring(0, path.lastIndexOf(File.separator))
                  }
                    if(File(filePath).exists()){
                        subAppInfoResponse.folderSize = FileUtils2().dirSize(File(filePath))
                    }else{
                        subAppInfoResponse.folderSize = 0
                    }
                }
                subAppInfo.add(subAppInfoResponse)
            }
        }
        return  subAppInfo

    }

    /**
     *  获取所有已安装的APPID的小程序大小
     */
  fun querySubAppInfoExits(returnSize: Boolean):ArrayList<SubAppInfoResponse> {
        return H5ResourceManager.listInstalledApps(returnSize)

    }

    fun getSubAppDiskStorageSize():Long{
        var size:Long = 0
        val context =
            Objects.requireNonNull(AppContextHolder.appContext, "u should init first")
        // Sums dirSize over each direct child of filesDir/h5installApp. If that directory does not
        // exist, the result stays 0.
        val path = (context!!.filesDir).absolutePath + File.separator + "h5installApp" + File.separator
        val fie =  File(path)
        if(fie.exists()){
            val  subFileList =fie.listFiles()
            for(subFile in subFileList){
                val dataStr = """${"小程序目录-》"+ subFile!!.absolutePath}"""
                if (Logger.debugEnabled)                    Log.d("H5Check", """$dataStr""")
                Logger.traceLogger?.debug("H5Check",dataStr)
                var dirFie:File  =  File(subFile!!.absolutePath)
             size +=  FileUtils2().dirSize(dirFie)
            }
        }

        return size
    }

    /**
     * 清除小程序缓存
     *         无返回值，结果通过subAppClearListener回调
     */
    @SuppressLint("CheckResult")
    fun clearSubApp(subAppClearListener: SubAppClearListener?) {
        // The method returns at once. Deletion happens on a new thread, and the result or error
        // reaches the listener on the main thread. The Disposable is not kept, hence the
        // CheckResult suppression.
        Observable.just("").map(DeleteAllSubApps<Any, Boolean>(subAppClearListener)).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SubAppClearCompleteConsumer<Boolean>(subAppClearListener), SubAppClearErrorConsumer<Throwable>(subAppClearListener))
    }

    /**
     *  获取H5本地缓存的地址
     */
    fun getH5LocalPath(appId: String): String {

        val fixedKey = HandshakeManager.fixedKey
        // Without a fixed handshake key, the path is built by hand under cacheDir/h5installApp,
        // unlike getSubAppDiskStorageSize, which sums under filesDir. The last segment is the id
        // normalized by getAppId.
        if (fixedKey.isNullOrBlank()==true) {

            val context =
                Objects.requireNonNull(AppContextHolder.appContext, "u should init first")
            val zipDirPath =
                (context!!.cacheDir).absolutePath + File.separator + "h5installApp" + File.separator

            val fileName: String = H5ResourceManager.getAppId(appId)
            return zipDirPath + fileName
        }else{
            return  H5ResourceManager.getH5FolderPath(appId)
        }
    }

    /**
     *  获取H5小程序关联虚拟域名
     */
    fun getH5VirulHostPath(appId: String): String {
       var virtualHost: String = H5ResourceManager.getVirtualHost(appId)

        return virtualHost
    }

    /**
     *  获取H5小程序在线环境关联虚拟域名
     */
    fun getH5VirtualOnlineHost(appInfoId:String): String {
        var appId = appInfoId
       val list =  appInfoId.split("_")
        // Ids with five or more underscore-separated parts lose their last four. For example,
        // "my_app_1_2_3_4" has six parts, so the id becomes "my_app". Shorter ids are used
        // unchanged.
        if (list.size>=5){
            val sublist =   list.subList(0,list.size-4)
            appId =  sublist.joinToString("_")
        }

        val fixedKey = H5ResourceManager.manifestCache.get(appId)
        var virtualHost: String

        // The host comes from the first source that has one: the registered H5ConfigProvider, then
        // the manifest cache entry's virtualDomain, then the fixed fallback host. The result is
        // lowercased with the default locale.
        var configInfo  : H5ConfigProvider? = ServiceLocator.find(H5ConfigProvider::class.java.name) as H5ConfigProvider?

        if(configInfo != null && !TextUtils.isEmpty(configInfo.getSubAppVirtualHost(appId))){
            virtualHost =   configInfo.getSubAppVirtualHost(appId)
        } else  if(fixedKey != null && !TextUtils.isEmpty(fixedKey.virtualDomain)){
            virtualHost = fixedKey.virtualDomain + ""
        }else{
            virtualHost = "h5.bank.example"
        }

        return virtualHost.lowercase(Locale.getDefault())
    }

    /**
     *  保存小程序对应的配置信息
     */
    fun setSubAppInfoMap(appId: String,subAppInfo:ManifestSubAppInfoBean) {
        // This entry is what getH5VirtualOnlineHost reads, keyed by the same appId string after
        // its suffix trimming.
        H5ResourceManager.manifestCache.put(appId,subAppInfo)
    }
    /**
     *  获取H5小程序的manifest地址
     */
    fun getH5ManifestUrl(subAppInfoId: String): Observable<String> {
        // The returned Observable is cold. ManifestUrlFetcher runs on the io scheduler only once
        // it is subscribed, and the URL is delivered on the main thread.
        return Observable.just("").subscribeOn(Schedulers.io()).map (ManifestUrlFetcher(subAppInfoId)).observeOn(
            AndroidSchedulers.mainThread()
        )

    }

    /**
     * 获取H5小程序zip包里面存放的资源文件
     */
    fun getH5ContentPackage(appId: String): ConcurrentHashMap<String, ByteArray>? {
        // The cache is read with the raw appId, which, unlike in getMircoAppByNativeMainAppId, is
        // not first passed through getAppId.
        return H5ResourceManager.offlineZipCache.get(appId)
    }

    /**
     *  通过小程序ID获取小程序所在的原生主应用
     */
    fun getMircoAppByNativeMainAppId(subAppInfoId: String): String? {
        // The id is normalized by getAppId and shadows the parameter from here on. Both the lookup
        // key and the query use the normalized value.
        val subAppInfoId = H5ResourceManager.getAppId(subAppInfoId)
        val key = H5ResourceManager.getBelongAppIdKey(subAppInfoId)
        val belongAppId: String? = CRDbUtil.queryH5ResourceData(subAppInfoId, key)
        var dataStr = """${"查询当前小程序所在的原生应用appId-->>"+ belongAppId}"""
        if (Logger.debugEnabled)            Log.d("H5Check", """$dataStr""")
        Logger.traceLogger?.debug("H5Check",dataStr)
       return belongAppId
    }

    /**
     * 删除APPID对应的流水缓存和小程序。
     */
    public fun removeAppData(appId: String): Boolean {
            return H5ResourceManager.removeAppData(appId)
    }

    /**
     * 删除APPID集合对应的流水缓存和小程序。 该操作会清除所有小程序。
     */
    @SuppressLint("CheckResult")
    public fun removeAllH5Resource(iRemoveListener: IRemoveListener) {
        // Follows the same thread pattern as clearSubApp, but reports success or failure through
        // IRemoveListener.
        Observable.just("").map(
            DeleteAllSubAppsFunction
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessCompleteConsumer(iRemoveListener), FailureCompleteConsumer(iRemoveListener))
    }

    /**
     *  保存小程序appId对应的所属原生主应用appId
     */
    fun saveLocalH5FromNativeMainAppId(appId: String,data: String) {
       // Storage is left to H5ResourceManager.saveBelongAppId. Lookups go through CRDbUtil with
       // the key from getBelongAppIdKey in getMircoAppByNativeMainAppId.
       H5ResourceManager.saveBelongAppId(appId,data)
    }
}
