/*
 * Bootstraps the business SDK: initMethod registers service implementations with
 * CRProviderManager, then initializes skin, WebCore, logging and theme in that order. The getters
 * below only look services up in that registry, so initSdk must run first. Manifest freshness
 * hangs on one persisted timestamp under FLAG_KEY_MANIFEST_API_REQUEST_TIME. The handshake
 * listener and forceRequestManifestIfNeed both write it just before checkManifest, and the
 * foreground check compares its age with manifestForceRequestDuration. A cached manifest is loaded
 * on an IO thread so WebCore has offline data before any handshake.
 */
package com.dranolia.cherryx.business.core

import android.app.Application
import android.text.TextUtils
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.ThreadType
import com.brarator.asp.cherry.api.interfaces.HandShakeListener
import com.brarator.asp.cherry.api.interfaces.LogsService
import com.brarator.asp.cherry.api.interfaces.SkinService
import com.brarator.asp.cherry.api.interfaces.ThemeListener
import com.brarator.asp.cherry.api.interfaces.TinkerService
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRDevice
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.api.outer.CRProviderManager
import com.brarator.asp.cherry.api.outer.CRUtil
import com.google.gson.Gson
import com.dranolia.cherryx.business.core.bean.ManifestBean
import com.dranolia.cherryx.business.core.constant.Constants
import com.dranolia.cherryx.business.core.listener.ManifestListener
import com.dranolia.cherryx.business.core.service.H5BusinessService
import com.dranolia.cherryx.business.core.service.ShortcutService
import com.dranolia.cherryx.business.core.service.ThemeService
import com.dranolia.cherryx.business.core.serviceImpl.CBDataPersistServiceImpl
import com.dranolia.cherryx.business.core.serviceImpl.CBImageLoadServiceImpl
import com.dranolia.cherryx.business.core.serviceImpl.CBLogEventServiceImpl
import com.dranolia.cherryx.business.core.serviceImpl.CBManifestServiceImpl
import com.dranolia.cherryx.business.core.serviceImpl.CBRequestServiceImpl
import com.dranolia.cherryx.business.core.serviceImpl.H5BusinessServiceImpl
import com.dranolia.cherryx.business.core.serviceImpl.ShortcutServiceImpl
import com.dranolia.cherryx.business.core.serviceImpl.ThemeServiceImpl
import com.dranolia.cherryx.business.core.serviceImpl.WebCoreCherryApiImpl
import com.dranolia.cherryx.business.core.util.WhiteBlackListUtils
import com.dranolia.mobile.cherryx.webcore.WebCore
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService
import com.dranolia.mobile.cherryx.webcore.web.H5WebView
import com.dranolia.mobile.lib.jsbridge.JsBridgeHelper
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object CBFramework {
    val TAG = "CBFramework"

    /**
     * Minimum age in milliseconds of the last manifest request before a foreground entry forces
     * another. It defaults to 30 * 60 * 1000 = 1,800,000 ms and is replaced by the parameter's
     * value in initMethod.
     */
    private var manifestForceRequestDuration = 30 * 60 * 1000L
    /**
     * CRDbUtil key holding the epoch milliseconds of the last manifest check as text.
     */
    private var FLAG_KEY_MANIFEST_API_REQUEST_TIME = "manifestApiRequestTime"

    /**
     * 初始化SDK
     */
    fun initSdk(context: Application) {
        // Only the main process initializes; elsewhere nothing is registered, so the getters find
        // nothing.
        if (!CRUtil.isMainProcess(context)) return
        initMethod(context, null)
    }

    /**
     * 初始化SDK
     */
    fun initSdk(context: Application, cbCRFrameworkParameter: CRFrameworkParameter?) {
        if (!CRUtil.isMainProcess(context)) return
        initMethod(context, cbCRFrameworkParameter)
    }

    /**
     * 初始化
     */
    private fun initMethod(context: Application, cbCRFrameworkParameter: CRFrameworkParameter?) {
        val initStartTime = System.currentTimeMillis()

        // 所有服务插件初始化
        CRProviderManager.addService(CBManifestService::class.java.name, CBManifestServiceImpl())
        // These registrations must precede every getService call, here and in the getters. Most
        // pass instances, while the floor, log and tinker services are registered by fully
        // qualified class name string.
        CRProviderManager.addService(CBDataPersistService::class.java.name, CBDataPersistServiceImpl())
        CRProviderManager.addService(CBRequestService::class.java.name, CBRequestServiceImpl())
        CRProviderManager.addService(CBImageLoadService::class.java.name, CBImageLoadServiceImpl())
        CRProviderManager.addService(CBLogEventService::class.java.name, CBLogEventServiceImpl())
        CRProviderManager.addService(H5BusinessService::class.java.name, H5BusinessServiceImpl())
        CRProviderManager.addService(ThemeService::class.java.name, ThemeServiceImpl())
        CRProviderManager.addService(CBFloorService::class.java.name, "com.brarator.floor.service.LcServiceImpl")
        CRProviderManager.addService(LogsService::class.java.name, "com.dranolia.mobile.lib.log.serviceImpl.LogServiceImpl")
        CRProviderManager.addService(TinkerService::class.java.name, "com.brarator.asp.cherry.base.tinker.serviceImpl.TinkerServiceImpl")


        // Caller-supplied business services are added after the built-in ones.
        cbCRFrameworkParameter?.run {
            this.businessServices.forEach {
                CRProviderManager.addService(it.serviceName, it.serviceData)
            }
        }

        CRUtil.timeLog(TAG, "all services plugin init cost time ->", initStartTime)


        /****************************皮肤换肤**********************************/
        val skinInitStartTime = System.currentTimeMillis()
        // No built-in registration uses the SkinService name. When the lookup gives null, the
        // nullable cast skips both initSkin here and applyTheme in the theme listener.
        val skinService = CRProviderManager.getService(SkinService::class.java.name) as SkinService?
        skinService?.initSkin(context)
        CRUtil.timeLog(TAG, "skin plugin init cost time ->", skinInitStartTime)

        /****************************WebCore**********************************/
        val webCoreInitStartTime = System.currentTimeMillis()
        // With no parameter, X5 initialization defaults to true.
        val initX5QbSdk = if (cbCRFrameworkParameter != null) {
            cbCRFrameworkParameter.isInitX5QbSdk
        } else {
            true
        }
        WebCore.initH5Sdk(context, initX5QbSdk)
        CRLog.w(TAG, "初始化initH5Sdk完毕，继续向下执行")
        // Bridge handlers are wrapped by getDefaultJsHandler, the same path
        // addAndInitJsBridgeHandles uses.
        cbCRFrameworkParameter?.run {
            bridgeHandlersMap.let { WebCore.addJsBridgeHandles(JsBridgeHelper().getDefaultJsHandler(it)) }
        }
        cbCRFrameworkParameter?.run {
            jsInterfacesMap.let { WebCore.addJsInterfaces(it) }
        }


        cbCRFrameworkParameter?.run {
            this.webCoreServices.forEach {
                // Entries with a null serviceName are skipped.
                it.serviceName?.let { it1 -> WebCore.addService(it1, it.serviceData) }
            }
        }

        CRUtil.timeLog(TAG, "WebCore plugin init cost time ->", webCoreInitStartTime)


        //  日志
        val logInitStartTime = System.currentTimeMillis()
        (CRProviderManager.getService(LogsService::class.java.name) as LogsService?)?.run {
            this.initSdk(context)
        }
        CRUtil.timeLog(TAG, "Logs plugin init cost time ->", logInitStartTime)


        // 子线程获取主清单的内容
        CRUtil.getExecutor(ThreadType.IO).execute{
            // This runs on the IO executor, so initMethod does not wait for it. If the cached
            // manifest parses to a non-null bean, it is registered with WebCore for offline pages
            // before the first handshake; with nothing cached, nothing is registered.
            val manifestContent = CRDbUtil.getKvData(Constants.DB_MANIFEST_DATA, CacheLevel.ALL)
            val manifestBeen = Gson().fromJson(manifestContent, ManifestBean::class.java)
            if (manifestBeen != null) {
                CRLog.d(TAG, "握手前注册WebCoreCherryService服务，提供握手前离线访问小程序的数据")
                WebCore.addService(WebCoreCherryService::class.java.name, WebCoreCherryApiImpl(manifestBeen))
            }
        }

        // Set before any listener is attached; forceRequestManifestIfNeed reads it later on its
        // own thread.
        if (cbCRFrameworkParameter != null) {
            manifestForceRequestDuration = cbCRFrameworkParameter.manifestForceRequestDuration
        }

        /********************************握手服务*******************************/
        CRHandshake.addHandshakeSuccessListener(object : HandShakeListener {
            override fun complete() {
                // This fires on every handshake success, not just the first. Each time it clears
                // screenTouchSessionTimeOut and queues a manifest recheck.
                val time = System.currentTimeMillis()
                //每次握手成功去检查是否需要更新主清单内容
                CRHandshake.screenTouchSessionTimeOut = false
                CRLog.d(TAG, "握手成功，开始校验主清单资源......")

                CRUtil.getExecutor(ThreadType.URGENT).execute {
                    // Saving the time first means a foreground entry within
                    // manifestForceRequestDuration of this handshake skips its own forced request.
                    saveManifestRequestTime()
                    getCBManifestService().checkManifest()
                }

                // Measures only the queuing, since checkManifest runs asynchronously.
                CRUtil.timeLog(TAG, "time55 = time  ->", time)
            }
        })

        /****************************主题皮肤**********************************/
        getThemeService()?.run {
            // The listener is attached before initTheme and reapplies the skin on each
            // themeSetting; without a skin service it does nothing.
            this.themeChange(context, object : ThemeListener() {
                override fun themeSetting() {
                    skinService?.applyTheme(context)
                }
            })
            val settingStartTime = System.currentTimeMillis()
            this.initTheme(context, null, null)
            CRUtil.timeLog(TAG, "theme plugin init cost time  ->", settingStartTime)}


        CRUtil.timeLog(TAG, "business sdk init cost time ->", initStartTime)
    }

    private fun saveManifestRequestTime(){
        // forceRequestManifestIfNeed parses this value back with toLongOrNull.
        CRDbUtil.saveKvData(FLAG_KEY_MANIFEST_API_REQUEST_TIME, System.currentTimeMillis().toString(), CacheLevel.ALL)
    }

    fun addManifestListener(listener: ManifestListener) {
        // Goes through getCBManifestService, so it throws if called before initSdk.
        getCBManifestService().addManifestListener(listener)
    }

    /**
     * 注入并初始化JS处理器
     */
    fun addAndInitJsBridgeHandles(bridgeHandlers: Map<String, BaseBridgeHandler>) {
        WebCore.addJsBridgeHandles(JsBridgeHelper().getDefaultJsHandler(bridgeHandlers))
    }

    /**
     * 注入JS方法映射
     */
    fun addAndInitJsInterfaces(jsInterfaces: ConcurrentHashMap<String, Any>) {
        WebCore.addJsInterfaces(jsInterfaces)
    }

    fun getAppWebViewMap(): ConcurrentHashMap<String, List<WeakReference<H5WebView>>> {
        // The values are WeakReferences, so callers must null-check each get().
        return WebCore.appWebViewMap
    }


    internal fun setWebCoreCherrySdk(manifestBean: ManifestBean) {
        // Uses the fully qualified WebCoreCherryService name, the same key as the cached-manifest
        // registration in initMethod, then calls WhiteBlackListUtils.intUrlFilterList.
        WebCore.addService(
            "com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService",
            WebCoreCherryApiImpl(manifestBean)
        )

        WhiteBlackListUtils.intUrlFilterList()
    }

    /**
     * 获取小程序接口
     */
    fun getCBH5BusinessService(): H5BusinessService {
        // This and the next non-null getters cast to a non-null type. When nothing is registered,
        // for example before initSdk or outside the main process, they throw instead of returning
        // null.
        return CRProviderManager
            .getService<H5BusinessService>(H5BusinessService::class.java.name) as H5BusinessService
    }

    /**
     * 获取CBManifestService
     */
    fun getCBManifestService(): CBManifestService {
        return CRProviderManager
            .getService<CBManifestService>(CBManifestService::class.java.name) as CBManifestService
    }

    /**
     * 获取持久化服务
     */
    fun getCBDataPersistService(): CBDataPersistService {
        return CRProviderManager
            .getService<CBDataPersistService>(CBDataPersistService::class.java.name) as CBDataPersistService
    }

    /**
     * 获取网络请求服务
     */
    fun getCBRequestService(): CBRequestService {
        return CRProviderManager
            .getService<CBRequestService>(CBRequestService::class.java.name) as CBRequestService
    }

    /**
     * 获取埋日志服务
     */
    fun getCBLogEventService(): CBLogEventService {
        return CRProviderManager
            .getService<CBLogEventService>(CBLogEventService::class.java.name) as CBLogEventService
    }

    /**
     * 获取图片加载服务
     */
    fun getCBImageLoadService(): CBImageLoadService {
        return CRProviderManager
            .getService<CBImageLoadService>(CBImageLoadService::class.java.name) as CBImageLoadService
    }
    /**
     * 获取日志服务
     */
    internal fun getLogsService(): LogsService? {
        // The nullable getters from here on return null when the name has no registration.
        return CRProviderManager
            .getService(LogsService::class.java.name) as LogsService?
    }

    internal fun getLcService(): CBFloorService? {
        return CRProviderManager
            .getService(CBFloorService::class.java.name) as CBFloorService?
    }

    /**
     * 获取tinker服务
     */
    internal fun getTinkerService(): TinkerService? {
        return CRProviderManager
            .getService(TinkerService::class.java.name) as TinkerService?
    }

    /**
     * 获取shortcut服务接口
     */
    val shortcutService: ShortcutService?
        get() = ShortcutServiceImpl()

    /**
     * 获取主题服务接口
     */
    fun getThemeService(): ThemeService? {
        return CRProviderManager.getService(ThemeService::class.java.name) as ThemeService?
    }

    /**
     * 项目在进入前台检查是否需要请求主清单地址列表
     */
    fun forceRequestManifestIfNeed() {
        val time = System.currentTimeMillis()

        CRLog.d(TAG, "进入前台，开始判断是否需要校验主清单资源......")
        CRUtil.getExecutor(ThreadType.URGENT).execute {
            // JSON body with the device ID and the fixed sysVersion "Android". The reply is only
            // tested for emptiness, never parsed.
            val param = JSONObject()
            param.put("deviceId", CRDevice.deviceID())
            param.put("sysVersion", "Android")

            try {
                // Blocking post on the URGENT executor thread. Any exception from building,
                // sending or the DB read is caught and logged, so a failure only skips the
                // refresh.
                val response = CRNetwork.syncPost("app/api/grayServiceManage/getTag", param.toString())

                CRLog.d(TAG, "进入前台，检查并补握完成 response = $response")

                // A null or empty response ends the check and leaves the stored time untouched.
                if (!TextUtils.isEmpty(response)) {
                    // A missing or non-numeric stored value falls back to now. That gives an age
                    // of 0, so no request is forced until a timestamp exists.
                    val lastApiRequestTime: Long =
                        CRDbUtil.getKvData(FLAG_KEY_MANIFEST_API_REQUEST_TIME, CacheLevel.ALL).toLongOrNull() ?: System.currentTimeMillis()
                    CRLog.d(TAG, "进入前台，检查并补握完成 lastApiRequestTime = $lastApiRequestTime  offset = ${System.currentTimeMillis().minus(lastApiRequestTime)}")

                    // Inclusive limit. With the default 1,800,000 ms, a request 40 minutes ago
                    // gives 2,400,000 and triggers checkManifest, while 10 minutes ago gives
                    // 600,000 and does nothing.
                    val isNeedRequestApi = System.currentTimeMillis() - lastApiRequestTime >= manifestForceRequestDuration
                    CRLog.d(TAG, "进入前台，检查并补握完成 isNeedRequestApi = $isNeedRequestApi")

                    if(isNeedRequestApi){
                        CRLog.d(TAG, "进入前台，检查并补握完成 调用了主清单")
                        // Saved before checkManifest, as on the handshake path, so repeated
                        // foreground entries within the window do not trigger it again.
                        saveManifestRequestTime()
                        getCBManifestService().checkManifest()
                    }
                }
            } catch (e: java.lang.Exception) {
                CRLog.d(TAG, "forceRequestManifestIfNeed exception->${e.localizedMessage}")
            }
        }

        CRUtil.timeLog(TAG, "time55 = time  ->", time)
    }
}
