/*
 * Serves as a process-wide registry for the H5 web container. initH5Sdk stores the Application,
 * creates the provider and JavaScript-interface maps, and registers service instances by
 * reflection under their interface names. Callers later fetch those instances by name through
 * getProvider, while a few core objects are created lazily under locks. Other helpers build the
 * launch Intent and the session id carried in a Bundle. initH5Sdk must run before anything reads
 * application, providerMap or jsInterfaceLists, because these are lateinit and throw if read
 * earlier.
 */
package com.dranolia.mobile.cherryx.webcore

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.dranolia.mobile.cherryx.webcore.api.H5Context
import com.dranolia.mobile.cherryx.webcore.api.H5Reload
import com.dranolia.mobile.cherryx.webcore.api.X5WebService
import com.dranolia.mobile.cherryx.webcore.jsbridge.Bridge
import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeHandler
import com.dranolia.mobile.cherryx.webcore.service.ServiceDescription
import com.dranolia.mobile.cherryx.webcore.service.WebCoreService
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5ReloadImpl
import com.dranolia.mobile.cherryx.webcore.serviceImpl.WebCoreServiceImpl
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5
import com.dranolia.mobile.cherryx.webcore.util.H5Environment
import com.dranolia.mobile.cherryx.webcore.util.H5EventDispatcher
import com.dranolia.mobile.cherryx.webcore.util.H5Log
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import com.dranolia.mobile.cherryx.webcore.util.H5TimeUtil
import com.dranolia.mobile.cherryx.webcore.util.H5Utils
import com.dranolia.mobile.cherryx.webcore.util.ObservableWebViewMap
import com.blankj.utilcode.util.Utils
import com.dranolia.mobile.cherryx.webcore.web.H5WebView
import com.dranolia.mobile.lib.jsbridge.JsBridgeHandlerIds
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object WebCore {
    var DEBUG = false
    val TAG = "WebCore"
    private lateinit var application: Application
    private lateinit var providerMap: MutableMap<String, Any>
    private lateinit var jsInterfaceLists: ConcurrentHashMap<String, Any>
    private val mWebViewMap = ObservableWebViewMap()
    private var service: WebCoreService? = null
    private var webViewId = 1
    private var pageId = 0
    private var serviceH5Reload: H5ReloadImpl? = null
    var eventDispatcher: H5EventDispatcher? = null

    /**
     * Returns the current value and then increments it, so the first call gives 1 and the next
     * gives 2; getPageId does the same starting from 0.
     */
    fun getWebViewId(): Int {
        return webViewId++
    }

    fun getPageId(): Int {
        return pageId++
    }

    fun MicroApplicationContext(): Application {
        return application
    }

    /**
     * 初始化SDK
     * @param app 应用
     */
    fun initH5Sdk(app: Application, isInitQbSdk: Boolean = true) {
        // The application and providerMap are set before the init steps because addService stores
        // into providerMap and initX5Web passes application to the X5 service.
        application = app
        Utils.init(app)
        providerMap = HashMap()
        jsInterfaceLists = ConcurrentHashMap()
        initCore()
        initX5Web(isInitQbSdk)
        initReloadServer()
        JsBridgeHandlerIds.addWhiteJSAPI()
    }

    /**
     * Creates WebCoreServiceImpl on the first call while holding the WebCoreService class lock,
     * then returns that same instance; getH5ReloadService follows the same pattern.
     */
    fun getService(): WebCoreService {
        synchronized(WebCoreService::class.java) {
            if (service == null) {
                service = WebCoreServiceImpl()
            }
        }
        return service!!
    }

    fun getH5ReloadService(): H5Reload {
        synchronized(H5Reload::class.java) {
            if (serviceH5Reload == null) {
                serviceH5Reload = H5ReloadImpl()
            }
        }
        return serviceH5Reload!!
    }

    /**
     * 添加Javasctipt bridge handlers ，对外给调用者使用
     * @param list
     */
    fun addJsBridgeHandles(list: ConcurrentHashMap<String, BridgeHandler>) {
        Bridge.registerHandler(list)
    }

    /**
     * 添加JavascriptInterface对象
     * @param list list对象
     */
    fun addJsInterfaces(list: ConcurrentHashMap<String, Any>) {
        // An entry whose key already exists replaces the earlier object.
        jsInterfaceLists.putAll(list)
    }

    val jsInterfaces: ConcurrentHashMap<String, Any>
        get() = jsInterfaceLists

    /**
     * Both properties read the single mWebViewMap, one through getRealHashMap and one as the
     * observable map itself.
     */
    val appWebViewMap: ConcurrentHashMap<String, List<WeakReference<H5WebView>>>
        get() = mWebViewMap.getRealHashMap()
    val appWebViewMap2: ObservableWebViewMap
        get() = mWebViewMap

    private fun initCore() {
        val sdescription = ServiceDescription()
        sdescription.interfaceClass = "com.dranolia.mobile.cherryx.webcore.service.H5Service"
        sdescription.className = "com.dranolia.mobile.cherryx.webcore.serviceImpl.H5ServiceImpl"
        sdescription.isLazy = false
        addService(sdescription)
    }

    private fun initReloadServer() {
        H5Log.d(TAG, "初始化刷新服务...")
        val sd = ServiceDescription()
        sd.interfaceClass = H5Reload::class.java.name
        sd.className = H5ReloadImpl::class.java.name
        H5Log.d(TAG, "interfaceClass->" + sd.interfaceClass)
        H5Log.d(TAG, "className->" + sd.className)
        sd.isLazy = false
        addService(sd)
    }

    private fun initX5Web(isInitQbSdk: Boolean) {
        val start = System.currentTimeMillis()
        val sdDescription = ServiceDescription()
        sdDescription.interfaceClass = "com.dranolia.mobile.cherryx.webcore.api.X5WebService"
        sdDescription.className = "com.dranolia.mobile.cherryx.x5webview.X5WebServiceImpl"
        sdDescription.isLazy = false
        addService(sdDescription)
        H5Log.d(TAG, "initX5Web isInitQbSdk:$isInitQbSdk")
        // Registration above happens whatever the flag says; only the init call is skipped when
        // the flag is false or no X5 service is returned.
        if (isInitQbSdk) {
            val x5Service: X5WebService? = H5Environment.getX5Service()
            if (x5Service != null) {
                x5Service.init(application)
            }
        }
        H5TimeUtil.timeLog("initx5webview", start)
    }

    /**
     * 添加Service描述
     */
    @Synchronized
    fun setProvider(name: String, obj: Any?) {
        // Null objects and empty names are ignored, and a repeated name overwrites the earlier
        // provider; the lock is the WebCore object, which getProvider shares.
        if (obj == null || TextUtils.isEmpty(name)) {
            return
        }
        H5Log.d(TAG, "setProvider name:$name object:$obj")
        providerMap.put(name, obj)
    }

    @Synchronized
    fun <T> getProvider(name: String): T {
        // The cast is unchecked, so the caller's T must match the object stored under name, and an
        // unknown name yields null.
        return providerMap[name] as T
    }

    fun addService(className: String, obj: Any?) {
        if (obj == null) return
        setProvider(className, obj)
    }

    /**
     * 添加服务描述
     * @param serviceDescription
     */
    private fun addService(serviceDescription: ServiceDescription?) {
        // If either class name is empty, nothing is registered.
        if (serviceDescription == null || TextUtils.isEmpty(serviceDescription.className) || TextUtils.isEmpty(
                serviceDescription.interfaceClass
            )
        ) {
            return
        }
        try {
            // The implementation is built through its no-argument constructor and stored under the
            // interface name, so lookups use the interface name.
            val c = Class.forName(serviceDescription.className)
            if (c != null) {
                val obj = c.newInstance()
                val key = serviceDescription.interfaceClass
                setProvider(key, obj)
            }
        } catch (e: Exception) {
            // Every exception, such as a missing class, is logged and swallowed, so one bad
            // description does not stop the remaining init steps.
            H5Log.d(TAG, e.toString() + "")
        }
    }

    /**
     * 解析bundle异常时返回null
     * @param context 上下文
     * @param bundle 绑定数据
     * @return Intent
     */
    fun commonStartActivity(context: Context?, bundle: Bundle): Intent? {
        try {
            val isTransparent = H5Utils.getBoolean(bundle, H5Param.LONG_TRANSPARENT, false)
            val isFullScreen = H5Utils.getBoolean(bundle, H5Param.LONG_FULLSCREEN, false)
            val landscape = H5Utils.getString(bundle, H5Param.LONG_LANDSCAPE)
            // Full screen forces the bundle's transparent flag, but isTransparent was read
            // earlier, so fullscreen true with transparent false gives a bundle flag of true and a
            // showLoadingView of false.
            if (isFullScreen) {
                H5Log.d(TAG, "fullScreen true,put transparent ")
                bundle.putBoolean(H5Param.LONG_TRANSPARENT, true)
            }

            // 配置是否延迟渲染，不依赖于默认配置
            bundle.putBoolean(H5Param.LONG_DELAY_RENDER, true)

            H5Log.d(TAG, "config delayRender true isTransparent $isTransparent lpid:0")
            // "landscape" selects H5Activity1H5, "sensor" selects H5Activity2H5, and any other
            // value, including null, keeps H5ActivityH5.
            var activity: Class<*> = H5ActivityH5::class.java
            if (landscape == "landscape") {
                activity = H5ActivityH5.H5Activity1H5::class.java
            } else if (landscape == "sensor") {
                activity = H5ActivityH5.H5Activity2H5::class.java
            }
            val it = Intent(context, activity)
            it.putExtra("showLoadingView", isTransparent)
            it.addFlags(65536)
            it.putExtra(H5Param.LONG_FULLSCREEN, isFullScreen)
            it.putExtra(H5Param.LONG_LANDSCAPE, landscape)
            // The bundle is merged last, so its entries replace same-named extras set above.
            it.putExtras(bundle)
            return it
        } catch (e: Exception) {
            // Any exception while reading the bundle or building the Intent ends up here, and the
            // method returns null.
            H5Log.e(TAG, e)
        }
        return null
    }

    fun getDispatcher(): H5EventDispatcher {
        // Created lazily under the WebCore class lock; since eventDispatcher is public and
        // mutable, an instance assigned from outside is returned instead.
        synchronized(WebCore::class.java) {
            if (eventDispatcher == null) {
                eventDispatcher = H5EventDispatcher()
            }
        }
        return eventDispatcher!!
    }

    fun initSession(appId: String, bundle: Bundle, h5Context: H5Context) {
        try {
            // A non-empty appId gives "session_" followed by appId and the current millis, so
            // appId "demo" at 1000 ms yields "session_demo1000"; otherwise H5Environment supplies
            // the id.
            val sessionId = if (!TextUtils.isEmpty(appId)) {
                "session_" + appId + System.currentTimeMillis()
            } else {
                H5Environment.getSessionId(h5Context, bundle)
            }
            // The id goes into the bundle before getSession is called; an exception before this
            // point leaves SESSION_ID unset.
            bundle.putString(H5Param.SESSION_ID, sessionId)
            H5Log.d(TAG, "sessionId $sessionId")
            getService().getSession(sessionId)
        } catch (e: Exception) {
            H5Log.e(TAG, e)
        }
    }
}
