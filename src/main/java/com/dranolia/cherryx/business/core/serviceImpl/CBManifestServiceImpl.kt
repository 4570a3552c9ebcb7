/*
 * Checks the app's main manifest and applies it, then reports each stage to a single registered
 * ManifestListener. checks() is the core: it calls onStart at once, then, for each response from
 * CRManifestCheck.checkManifestFile(), stores or reloads the manifest text through getDataFromDb
 * and parses it into a ManifestBean. It then runs refreshPartManifest, which sets web-container
 * config, themes, page design, version checks and resource checks, before the hotpatch and
 * log-point steps and saving the manifest hash. In fused-app mode the stored data holds several
 * sub-items, and getDataFromDb turns the one matching the stored "subItemCode" into the manifest
 * in use. changeFusedApp reapplies the stored manifest when the server accepts a switch.
 */
package com.dranolia.cherryx.business.core.serviceImpl

import android.text.TextUtils
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.interfaces.ThemeActivityChangeListener
import com.brarator.asp.cherry.api.interfaces.ThemeChangeListener
import com.brarator.asp.cherry.api.outer.CRAppVersionCheck
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRManifestCheck
import com.brarator.asp.cherry.api.outer.CRResCheck
import com.google.gson.Gson
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.cherryx.business.core.CBManifestService
import com.dranolia.cherryx.business.core.bean.FusedManifestBean
import com.dranolia.cherryx.business.core.bean.ManifestBean
import com.dranolia.cherryx.business.core.constant.Constants
import com.dranolia.cherryx.business.core.listener.ManifestListener
import com.dranolia.cherryx.business.core.util.BugFixManager
import com.dranolia.cherryx.business.core.util.GsonUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import org.json.JSONObject
import java.util.HashMap

class CBManifestServiceImpl : CBManifestService {

    /**
     * Number of retries used so far by checkResource; it is reset to 0 on success or once
     * MAX_RETRY_COUNT retries are spent.
     */
    private var resourceCheckCount = 0

    /**
     * Only one listener is held: each addManifestListener call replaces the previous one, and
     * every callback below is skipped while it is null.
     */
    var manifestListener : ManifestListener? = null

    override fun addManifestListener(manifestListener : ManifestListener) {
        this.manifestListener = manifestListener
    }

    val TAG = "CBManifestServiceImpl"

    private var MAX_RETRY_COUNT = 3

    /**
     * Subscribes to checks() itself, so callers get results only through the listener; any error
     * thrown inside the chain reaches the listener as "10001".
     */
    override fun checkManifest() {

        var flowable = checks()

        flowable.subscribeBy(
            onError = {
                CRLog.i(TAG, "发生异常：${it.printStackTrace()}")

                manifestListener?.let {
                    it.onError("10001")
                }
            },
            onComplete = {
                CRLog.i(TAG, "主清单接口调用完成")
            },
            onNext = {
                CRLog.i(TAG, "主清单接口返回数据：$it")
            }
        )

    }

    /**
     * Returns the same chain as checkManifest without subscribing, so nothing past onStart runs
     * until the caller subscribes.
     */
    override fun checkManifestWithResult(): Flowable<String> {

        var flowable = checks()

        return flowable

    }

    /**
     * Reads the stored fused-app data and returns the sub-item list of its main entry. It returns
     * null when nothing is stored, the text parses to null, or main is missing.
     */
    override fun getFusedSubItem() : List<ManifestBean.SubItem?>? {
        var appManifestData = CRDbUtil.getKvData(Constants.DB_FUSED_APP_MANIFEST_DATA, CacheLevel.ALL)
        var fusedData = Gson().fromJson<FusedManifestBean>(appManifestData,FusedManifestBean::class.java)
        fusedData?.let {
            it.main?.let { head ->
                return head.subitem
            }
        }
        return null
    }

    /**
     * The server response passes through unchanged. Only a "status" of exactly "0" triggers
     * refreshManifest, so a missing or non-zero status leaves the local manifest as it was.
     */
    override fun changeFusedApp(appInfoId: String,appId:String): Flowable<String> {

        return CRManifestCheck.changeFusedApp(appInfoId,appId).map {
            var json = JSONObject(it)
            var status = json.optString("status")

            if(status.isNotEmpty() && "0" == status){
                refreshManifest()
            }

            it
        }
    }

    /**
     * Passing "" makes getDataFromDb load the stored manifest instead of saving one. The on/off
     * map returned by refreshPartManifest is discarded, so hotpatch, log-point and hash saving are
     * not rerun here.
     */
    private fun refreshManifest(){
        var data = getDataFromDb("")

        //避免拿不到主清单造成崩溃
        var manifest = Gson().fromJson<ManifestBean>(data, ManifestBean::class.java)

        if (manifest == null) {

            CRLog.d(TAG, "主清单异常，直接结束主清单校验")

            //主清单异常
            manifestListener?.onError("10000")

            //回调执行结束
            manifestListener?.onComplete()

        }else{
            refreshPartManifest(manifest)
        }

    }

    /**
     * Same as checkManifestWithResult: the chain is returned unsubscribed.
     */
    fun checkProcess(): Flowable<String> {

        var flowable = checks()

        return flowable

    }

    /**
     * onStart fires when this method is called, before any subscription; everything after it runs
     * per emitted response.
     */
    private fun checks(): Flowable<String> {


        // 通知开始校验主清单
        manifestListener?.onStart()

        //判断主清单是否需要更新
        var flowable = CRManifestCheck.checkManifestFile()

        // Each response string is emitted unchanged on every path, so subscribers always see the
        // raw server text. onComplete is called exactly once per response, either in an early-exit
        // branch or at the end.
        return flowable.map {
            //http 请求完成
            manifestListener?.onHttpComplete(it)

            CRLog.d(TAG, "主清单数据返回，开始主清单校验...")
            CRLog.d(TAG,"服务器返回主清单数据:$it")
            var json = JSONObject(it)

            // getString throws when "status" is absent, which ends the chain with an error rather
            // than reaching onComplete.
            if ("0" == json.getString("status")) {
                var manifestData = json.getString("data")
                 // A non-empty "data" is saved and used; an empty one falls back to the stored
                 // manifest, so an empty server payload can still reuse the cached copy.
                 manifestData = getDataFromDb(manifestData)

                if (TextUtils.isEmpty(manifestData)) {

                    //确保主清单hash被清除
                    CRLog.d(TAG, "主清单data字段为空,清空本地主清单HASH")
                    // Clearing the saved hash here means no manifest hash stays recorded while
                    // there is no manifest text.
                    CRManifestCheck.saveManifestMd5("")

                    //主清单异常
                    manifestListener?.onError("10000")
                    //回调执行结束
                    manifestListener?.onComplete()
                    return@map it
                }

                CRLog.d(TAG, "主清单数据，准备解析进行处理....")
                //避免拿不到主清单造成崩溃
                var manifest = Gson().fromJson<ManifestBean>(manifestData, ManifestBean::class.java)

                if (manifest == null) {

                    CRLog.d(TAG, "主清单异常，直接结束主清单校验")

                    //主清单异常
                    manifestListener?.onError("10000")

                    //回调执行结束
                    manifestListener?.onComplete()

                    return@map it
                }


                // Web container, theme, page design, app version and resource steps all run inside
                // refreshPartManifest before the hotpatch and log-point switches below are read.
                var onOffMap = refreshPartManifest(manifest)

                CRLog.d(TAG, "主清单数据正常，设置H5容器主清单配置...")

                val hotpatchStatus = onOffMap["hotpatch"]
                // A switch that is missing or equal to "on" enables the step; any other value
                // disables it. For example, a config entry {identifier:"hotpatch", status:"off"}
                // skips the patch check.
                if (hotpatchStatus == null || hotpatchStatus == "on") {
                    //补丁信息检测
                    CRLog.d(TAG, "APP热修复检测开始...")
                    CRLog.d(TAG, "hotpatch->" + manifest.hotpatch)
                    if(!TextUtils.isEmpty(manifest.hotpatch)){
                        hotFixCheck(manifest.hotpatch!!)
                    }else{
                        CRLog.w(TAG,"补丁信息hash为空，无补丁")
                    }
                }

                val logpointStatus = onOffMap["logpoint"]
                if (logpointStatus == null || logpointStatus == "on") {
                    CRLog.d(TAG, "日志埋点初始化开始...")
                    CRLog.d(TAG, "logpoint->" + manifest.logpoint?.toString())
                    // When no log service is available, only a warning is logged, but
                    // onAppLogsComplete is still sent.
                    CBFramework.getLogsService()?.let {
                        it.initConfig(manifest.logpoint?.toString())
                    }?:CRLog.w(CBFramework.TAG,"logsService is not found ,please check Gradle dependence")

                    //通知上层日志埋点检测完成
                    manifestListener?.onAppLogsComplete()
                }

                //存储主清单hash
                manifest.hash?.let {
                    CRLog.d(TAG, "保存当前主清单的md5值=" +it  )
                    CRManifestCheck.saveManifestMd5(it)
                }
            }else if(json.has("errorInfo")){
                val errorInfo = json.getString("errorInfo")


                CRLog.e(TAG,""+errorInfo)
            }


            CRLog.d(TAG, "主清单数据返回，结束主清单校验...")
            //回调执行结束
            manifestListener?.onComplete()
            return@map it
        }
    }

    private fun checkResource(hash: String?, commResourceHash: String?) {

        CRLog.d(TAG, "[resource] start check common resource ...")

        CRLog.d(TAG, "[resource] manifest resource hash:" + hash)

        // The manifest resource hash is the default version, and "" is used when it is null.
        var resourceVersion = ""
        if(hash != null){
            resourceVersion = hash
        }

        // Under the V3 resource strategy the common resource hash replaces it, even when that hash
        // is null, in which case it becomes "".
        if(CherryFramework.getFormatStrategy().openResourceV3()) {
            resourceVersion = commResourceHash ?: ""
        }

        //资源校验
        CRResCheck.checkResourceFile(resourceVersion, object : CheckResListener {

            override fun startDownload() {
            }

            override fun progress(process: Int) {
            }

            override fun endDownLoad() {
            }

            override fun complete() {

                CRLog.d(TAG, "[resource] end check common resource:complete")
                resourceCheckCount = 0
                //通知上层通用资源校验完成
                manifestListener?.onAppResComplete()

            }

            override fun error(errorCode: String) {
                //请求资源错误时清除资源，并在重试次数内重新校验
                CRLog.e(TAG, "[resource] error check common resource:" + errorCode)
                // The partly fetched resource is cleared before deciding whether to retry, so the
                // next attempt starts from an empty state.
                CRResCheck.clearResource();


                // The first failure plus up to three retries gives four attempts in total. The
                // resource is cleared before each retry. The counter lives on the instance and
                // returns to 0 on complete or after the retries run out.
                if(resourceCheckCount < MAX_RETRY_COUNT) {
                    resourceCheckCount++;
                    checkResource(hash, commResourceHash)
                } else {
                    resourceCheckCount = 0;
                }
            }
        })
    }

    /**
     * 子应用资源检测入口
     * @param subAppId
     * @param subAppResHash
     * @param subAppResVersion
     * @param listener
     */
    fun checkSubAppResourceFile(subAppId: String, subAppResHash: String, subAppResVersion: String,listener:CheckResListener){
        // Exceptions thrown while starting the sub-app check are only logged, and the listener is
        // not told about them.
        try {

            CRResCheck.checkSubAppResourceFile(subAppId,subAppResHash,subAppResVersion,listener)
        }catch (e:Exception){
            CRLog.d("CRResCheck",""+e.localizedMessage)
        }

    }

    /**
     * Compares the app code from the framework strategy with the manifest's appInfoId. Any
     * difference, including a null appInfo, starts a version check whose result is delivered on
     * the main thread through onAppVersionComplete.
     */
    private fun checkAppInfo(appInfo: String?) {
        var appInfoId = CherryFramework.getFormatStrategy().appCode()

        CRLog.d(TAG, "app当前版本号=" + appInfoId)
        CRLog.d(TAG, "主清单返回版本号=" + appInfo)

        if (appInfoId == appInfo) {
            CRLog.d("checkAppInfo", "版本一致，不需要更新")
        } else {

            val flowable = CRAppVersionCheck.checkApp()


            // Errors from the version check are only printed; the listener gets no callback for
            // them.
            flowable.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onComplete = {
                },
                onNext = {
                    manifestListener?.onAppVersionComplete(it)

                    CRLog.d(TAG,"版本检测流程完成,通过onAppVersionComplete回调方法通知业务版本更新内容")
                }
            )

        }

    }

    private fun hotFixCheck(hotpatch: String){
        BugFixManager.checkBugFix(hotpatch,CherryFramework.getApplication(),manifestListener)
    }

    /*
    * 处理融合APP的拆分
    */
    fun getAppId(subAppInfoId: String) : String {
        var appInfoId = subAppInfoId
        // Splits on "_" and, when there are at least five parts and the second-to-last contains
        // ".", drops the last four parts. Example: "main_app_x_com.demo_1" gives [main, app, x,
        // com.demo, 1]; part 3 holds a dot, so the result is "main". Strings that fail either
        // test, such as "abc", are returned unchanged.
        var packageNames = subAppInfoId.split("_")
        if(packageNames.size >= 5 && packageNames[packageNames.size - 2].contains(".")){
            appInfoId = packageNames.subList(0, packageNames.size - 4).joinToString("_")
        }
        return appInfoId
    }

    /*
    * 读取或保存主清单数据，融合APP时使用当前子应用对应的清单
    */
    private fun getDataFromDb(data: String?): String? {

        var result:String? = data
        // In both modes a non-empty argument is saved under its key, and an empty or null one is
        // replaced by what was saved earlier.
        if(CherryFramework.getFormatStrategy().openFusedApp()){
            if(result.isNullOrEmpty()){
                 result = CRDbUtil.getKvData(Constants.DB_FUSED_APP_MANIFEST_DATA, CacheLevel.ALL)
            }else{
                CRDbUtil.saveKvData(Constants.DB_FUSED_APP_MANIFEST_DATA, result, CacheLevel.ALL)
            }
            // After the fused data is loaded, the sub-item whose appInfoId resolves through
            // getAppId to the same id as the stored "subItemCode" is chosen.
            var fusedData = Gson().fromJson<FusedManifestBean>(result,FusedManifestBean::class.java)
            var subItemCode = CRDbUtil.getKvData("subItemCode",CacheLevel.ALL)
            fusedData?.let {
                it.subitems?.let { listSubs->
                    for (subItem in listSubs) {
                        var appId = subItem.appInfoId?.let { id -> getAppId(id) }
                        // The chosen sub-item takes the main entry's appInfoId, hotpatch,
                        // logpoint, switches and hash, and its JSON becomes the manifest. If
                        // several match, the last one wins; if none match, the full fused JSON is
                        // returned as-is.
                        if(getAppId(subItemCode) == appId){
                            subItem.appInfoId = fusedData!!.main.appInfoId
                            subItem.hotpatch = fusedData!!.main.hotpatch
                            subItem.logpoint = fusedData!!.main.logpoint
                            subItem.onoff = fusedData!!.main.onoff
                            subItem.hash = fusedData!!.main.hash
                            result = GsonUtils.createGsonString(subItem)
                        }
                    }
                }
            }

        }else{
            if(result.isNullOrEmpty()){
                result = CRDbUtil.getKvData(Constants.DB_MANIFEST_DATA, CacheLevel.ALL)
            }else{
                CRDbUtil.saveKvData(Constants.DB_MANIFEST_DATA, result, CacheLevel.ALL)
            }
        }
        CRLog.i(TAG,"本次使用最终的主清单数据:" + result)
        return result
    }

    /**
     * Order matters: the web container is configured and onWebCoreComplete sent before the switch
     * map exists. Themes and page design are not gated by switches; app version and resources are.
     */
    private fun refreshPartManifest(manifestData:ManifestBean) : HashMap<String?,String?>{
        CRLog.d(TAG, "主清单数据正常，设置H5容器主清单配置...")

        if(manifestData.onlineH5 != null){
            CRLog.json(Gson().toJson(manifestData.onlineH5))
        }

        if(manifestData.subapp != null && manifestData.subapp != null){
            CRLog.d(TAG, "开始打印主清单中小程序信息....")
            for(sub in manifestData.subapp!!){
                var subJson = Gson().toJson(sub)
                CRLog.json(subJson)
            }
            CRLog.d(TAG, "结束打印主清单中小程序信息....")
        }

        // 设置H5容器的配置
        CBFramework.setWebCoreCherrySdk(manifestData)
        //回调通知上层
        manifestListener?.onWebCoreComplete()

        // Only entries with both an identifier and a status are recorded; a later duplicate
        // identifier overwrites an earlier one.
        val onOffMap: HashMap<String?, String?> = HashMap<String?, String?>()
        val configs: List<ManifestBean.Onoff.Config?>? = manifestData.onoff?.config
        if (configs != null) {
            for (d in configs) {
                if (d != null) {
                    val key: String? = d.identifier
                    val value: String? = d.status
                    if (key != null && value != null) {
                        onOffMap[key] = value
                    }
                }
            }
        }

        CRLog.d(TAG, "主清单数据正常，初始化主题皮肤以及节日皮肤数据...")

        //初始化主题皮肤中的皮肤数据
        if(manifestData.skin == null && manifestData.activityTheme == null){
            manifestListener?.onThemeComplete(false)
        }else{
            if(manifestData.skin != null){
                CRLog.json(Gson().toJson(manifestData.skin))
            }
            CBFramework.getThemeService()?.let {
                (it.initTheme(CherryFramework.getApplication(), Gson().toJson(manifestData.skin), object : ThemeChangeListener {
                    override fun noChanged() {
                        manifestListener?.onThemeComplete(false)
                    }

                    override fun changed() {
                        manifestListener?.onThemeComplete(true)
                    }

                    override fun addNewTheme() {
                        manifestListener?.onThemeAddew()
                    }
                }))
            }
            if(manifestData.activityTheme != null){
                CRLog.json(Gson().toJson(manifestData.activityTheme))
            }
            CBFramework.getThemeService()?.let {
                it.initActivityTheme(manifestData.activityTheme.toString(), object :
                    ThemeActivityChangeListener {
                    override fun changed(isDel: Boolean) {
                        manifestListener?.onThemeActivityChange(isDel)
                    }
                })
            }
        }

        CRLog.d(TAG, "主清单数据正常，初始化楼层配置...")
        // Page design JSON is passed to the floor-config service only when both the data and the
        // service exist.
        manifestData?.pageDesign?.let {
            CBFramework.getLcService()?.let { service ->  service.init(Gson().toJson(it))}
        }


        var status = onOffMap.get("appinfo")
        if (status == null || status == "on") {
            CRLog.d(TAG, "APP版本检测开始...")
            CRLog.d(TAG, "appInfoId->" + manifestData?.appInfoId)

            checkAppInfo(manifestData?.appInfoId)
        }

        status = onOffMap.get("resource")

        if (status == null || status == "on") {
            CRLog.d(TAG, "app图片资源校验开始...")
            CRLog.d(TAG, "resource->" + manifestData?.resource)
            // Any exception thrown while starting the resource check is swallowed, so the on/off
            // map is still returned to checks().
            try {
                checkResource(manifestData?.resource,manifestData?.commonResource?.resourceHash)
            }catch (e: Exception) {

            }
        }

        return onOffMap
    }
}
