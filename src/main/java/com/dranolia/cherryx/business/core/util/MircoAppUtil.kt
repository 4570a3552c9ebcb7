/*
 * Opens H5 mini-app pages and plain web pages. Each public method looks up WebCoreCherryService
 * and/or H5Service through H5Wrapper.findServiceByInterface, builds a Bundle of H5Param keys
 * inside an H5Bundle, and passes it with a fresh H5Application to H5Service. The service then
 * starts an activity page, returns a Fragment, or creates an H5Page. Mini-app methods first
 * normalize the id, then read the version, home page, required, online and cache settings from the
 * manifest service before building parameters. createPageAsync is the only method that turns
 * CRH5ResCheck's callbacks into a choice between a local page, an online URL page and a content
 * page. No state is kept between calls apart from the TAG string.
 */
package com.dranolia.cherryx.business.core.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener
import com.brarator.asp.cherry.api.outer.CRH5ResCheck
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRUtil
import com.dranolia.cherryx.business.core.listener.RemoveFolderListener
import com.dranolia.mobile.cherryx.webcore.api.H5Bundle
import com.dranolia.mobile.cherryx.webcore.api.H5Listener
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener
import com.dranolia.mobile.cherryx.webcore.service.H5Service
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService
import com.dranolia.mobile.cherryx.webcore.util.H5Application
import com.dranolia.mobile.cherryx.webcore.util.H5Log
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import com.dranolia.mobile.cherryx.webcore.util.H5UrlAccessUtil
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper

/**
 * Holds no per-call state, so one instance can serve every caller; each launch creates its own
 * H5Application and H5Bundle.
 */
class MircoAppUtil {

    /**
     * Log tag shared by every CRLog and H5Log call here, except the few that pass a literal tag.
     */
    val TAG = "MircoAppUtil"

    /**
     *删除小程序资源包
     */
    fun removeApp(appIds : Array<String?>, listener: RemoveFolderListener) {
        // onStart and onComplete bracket the loop unconditionally, so they fire even for an empty
        // array or when every removal fails. Only ids that are non-null and for which
        // CRH5ResCheck.removeAppData returns true reach onRemoveCompleteAppId. Failed ids get no
        // callback of their own.
        listener.onStart()
        appIds.forEach {
            if (it !=null && CRH5ResCheck.removeAppData(it)) listener.onRemoveCompleteAppId(it)
        }
        listener.onComplete()
    }

    /**
     *启动小程序H5
     */
    fun startH5App(context: Context, subAppInfoId: String, listener: CheckH5Listener) {
        // Surrounding whitespace is removed before any lookup, so " A1 " and "A1" resolve to the
        // same manifest entry.
        var appId = subAppInfoId.trim()
        CRLog.d(TAG, "subAppInfoId->$appId")
        // The safe cast yields null when no WebCoreCherryService is registered. This overload then
        // returns after logging, and the caller's CheckH5Listener is never called.
        val webCoreCherryService = H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?
        if (webCoreCherryService == null) {
            CRLog.d(TAG, "subAppInfoId->webCoreCherryService==null")
            return
        }

        // Ids that CRUtil.isAllSubAppId rejects are replaced by the result of getMircoAppVersion,
        // and every later manifest read uses that replaced id.
        if (!CRUtil.isAllSubAppId(appId)) {
            appId = webCoreCherryService.getMircoAppVersion(appId)
        }

        val h5Version = webCoreCherryService.getMircoAppH5Version(appId)
        if (TextUtils.isEmpty(h5Version)) {
            CRLog.d(TAG, "subAppInfoId->h5Version==null")
            return
        }
        // Only the exact string "true" makes the app required; any other value, including "TRUE",
        // counts as not required.
        val isRequired = webCoreCherryService.getMircoAppIsRequired(appId).equals("true")
        val homePage = webCoreCherryService.getMircoAppHomePagePath(appId)
        if (TextUtils.isEmpty(homePage)) {
            CRLog.d(TAG, "subAppInfoId->homePage==null")
            return
        }

        if (TextUtils.isEmpty(h5Version)) {
            CRLog.d("startH5App", "h5version =null")
            return
        }
        // Page caching is enabled only when the strategy value equals "1".
        val isCacheH5Page = "1" == webCoreCherryService.getMircoAppPageCacheStrategy(appId)
        CRLog.d(TAG, "isCacheH5Page->$isCacheH5Page")

        // The fifth argument, the online flag, is fixed to false here, whereas createPageAsync
        // passes the manifest's online setting. Every result of the check goes straight to the
        // caller's listener.
        CRH5ResCheck.checkChildAppResourceFile(context, appId, h5Version, isRequired, false, isCacheH5Page, webCoreCherryService.getOnLineBaseUrl(), listener)
    }

    /**
     *-------------------- start h5 app --------------------
     */
    fun startH5AppFragment(context: Context, subAppInfoId: String, homePagePath: String,h5PageReadyListener: H5PageReadyListener?, bundleParams: Bundle? = null): Fragment? {
        // The H5Application is filled with appId and context inside startH5PageCommon, so it must
        // be created first and then passed to startFragmentPage together with the returned bundle.
        val h5Application = H5Application()
        // A null bundle also covers systemType "4", where startH5PageCommon has already launched
        // the home page with startPage; this method then returns null even though a page was
        // opened.
        val h5bundle = startH5PageCommon(context, h5Application, subAppInfoId, homePagePath,h5PageReadyListener, bundleParams)
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service?
        return if (h5bundle != null && h5Service!=null) {
            h5Service.startFragmentPage(h5Application, h5bundle)
        } else null
    }

    /**
     * Same flow as startH5AppFragment, but it starts an activity-style page and returns nothing. A
     * missing bundle or missing H5Service ends the call silently.
     */
    fun startH5App(context: Context, subAppInfoId: String, homePagePath: String,h5PageReadyListener: H5PageReadyListener?, bundleParams: Bundle? = null) {
        val h5Application = H5Application()
        val h5bundle = startH5PageCommon(context, h5Application, subAppInfoId, homePagePath,h5PageReadyListener, bundleParams)
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service?
        if (h5bundle != null && h5Service!=null) {
            h5Service.startPage(h5Application, h5bundle)
        }
    }

    /**
     * Validates the manifest entry and builds launch parameters, writing appId and context into
     * data as a side effect. It returns null in four cases: the service is missing, systemType is
     * "2" with no H5 version, no home page is found, or the version is empty. It also returns null
     * after the systemType "4" redirect.
     */
    private fun startH5PageCommon(context: Context, data: H5Application, subAppInfoId: String, homePagePath: String?,h5PageReadyListener: H5PageReadyListener?, bundleParams: Bundle? = null): H5Bundle? {
        val h5bundle = H5Bundle()
        var appId = subAppInfoId.trim()
        CRLog.d(TAG, "subAppInfoId->$appId")
        val webCoreCherryService = H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?
        if (webCoreCherryService == null) {
            CRLog.e(TAG, "主清单服务为空，检查业务SDK是否初始化")
            return null
        }

        // Same id normalization as the other mini-app entry points: an id CRUtil.isAllSubAppId
        // accepts is kept, otherwise getMircoAppVersion supplies it.
        appId = if (CRUtil.isAllSubAppId(appId)) appId
        else webCoreCherryService.getMircoAppVersion(appId)
        val h5Version = webCoreCherryService.getMircoAppH5Version(appId)
        val systemType = webCoreCherryService.getMircoAppSystemType(appId)

        if (h5Version.isNullOrEmpty() && systemType =="2") {
            CRLog.e(TAG, "当前小程序systemType为2,为离线包小程序，但未获取到离线包H5版本，说明未上传小程序离线包，所以打开流程终止")
            return null
        }

        val isRequired = webCoreCherryService.getMircoAppIsRequired(appId).equals("true")
        // An explicit homePagePath wins when it has any non-blank text; a null, empty or blank
        // path falls back to the manifest's home page.
        val homePage = if (homePagePath.isNullOrBlank()) webCoreCherryService.getMircoAppHomePagePath(appId) else homePagePath
        if (homePage ==null) {
            CRLog.d(TAG, "未获取到小程序首页路径，程序无法预知加载index页面信息，所以打开流程终止")
            return null
        }

        // This branch skips the version check below, so such an app opens even without an H5
        // version, using homePage directly as the page URL.
        if (systemType =="4") {
            startPage(context, homePage, null,h5PageReadyListener, bundleParams)
            return null
        }

        val onlineH5 = webCoreCherryService.getOnLineBaseUrl()

        if (TextUtils.isEmpty(h5Version)) {
            CRLog.d(TAG, "h5version =null,说明当前小程序信息不全，所以打开流程终止")
            return null
        }

        // These assignments happen only after every check has passed, so data stays untouched on
        // the null-returning paths.
        data.appId = appId
        data.context = context
        val params = Bundle()
        CRLog.d(TAG, "\n **********************************************************\n" +
                " mirco app id : " + appId +
                " \n mirco app h5Version : " + h5Version +
                "\n mirco app homePage : " + homePage +
                "\n mirco app isRequired : " + isRequired +
                "\n mirco app isOnLine : " + webCoreCherryService.getOnLineEnabled() +
                "\n mirco app onlineUrl : " + onlineH5 +
                "\n mirco app forceOnline : " + webCoreCherryService.getMircoAppIsForceOnline(appId) +
                "\n **********************************************************")

        params.putString(H5Param.APP_ID, appId)
        params.putString(H5Param.H5_VERSION, h5Version)
        params.putBoolean(H5Param.H5_ISREQUIRED, isRequired)
        // The online flags are written from the manifest first and may be overwritten just below.
        // This order matters: moving the empty-URL check above these lines would let the manifest
        // values win.
        params.putBoolean(H5Param.H5_ISONLINE, webCoreCherryService.getOnLineEnabled())
        params.putBoolean(H5Param.H5_FORCE_ONLINE, webCoreCherryService.getMircoAppIsForceOnline(appId))

        // Example: if getOnLineEnabled is true and the base URL is "", both H5_ISONLINE and
        // H5_FORCE_ONLINE end up false.
        if (onlineH5.isNullOrEmpty()) {       //未配置在线地址 不可用在线
            params.putBoolean(H5Param.H5_ISONLINE, false)
            params.putBoolean(H5Param.H5_FORCE_ONLINE, false)
        }

        params.putString(H5Param.H5_HOMEPAGE, homePage)
        params.putString(H5Param.H5_ONLINEURL, onlineH5)
        // Whether the native title bar shows comes from the manifest, unlike plain URL pages,
        // which default to showing it.
        params.putBoolean(H5Param.SHOW_TITLEBAR, webCoreCherryService.getMircoAppIsNativeBar(appId))

        // putAll runs last, so any caller key with the same name, such as APP_ID or SHOW_TITLEBAR,
        // replaces the value computed above.
        if (bundleParams != null) params.putAll(bundleParams)
        h5bundle.params = params
        h5PageReadyListener?.let {
            h5bundle.addH5PageListener(it)
        }
        return h5bundle
    }


    /**
     *-------------------- start h5 url --------------------
     */
    private fun startPageCommon(context: Context?, h5Application: H5Application, url: String, listener: ViewFinishListener?,
                                h5PageReadyListener: H5PageReadyListener?, bundle: Bundle? = null): H5Bundle {
        // Plain URL pages carry an empty app id, so no manifest entry is involved.
        h5Application.appId = ""
        h5Application.context = context
        val params = Bundle()
        params.putString(H5Param.LONG_URL, url)
        // Title bar defaults to shown; a SHOW_TITLEBAR key in the caller's bundle overrides it
        // because putAll comes after.
        params.putBoolean(H5Param.SHOW_TITLEBAR, true)
        if (bundle != null) {
            params.putAll(bundle)
        }
        val h5Bundle = H5Bundle()
        h5Bundle.params = params
        // Wraps the nullable ViewFinishListener so the H5 layer always gets a listener, and
        // onPageFinish is forwarded only when the caller supplied one.
        h5Bundle.addListener(object : H5Listener {
            override fun onPageFinish() {
                CRLog.i(TAG,"执行了onPageFinish")
                if (null != listener) {
                    listener.onPageFinish()
                }
            }
        })
        h5PageReadyListener?.let {
            h5Bundle.addH5PageListener(it)
        }
        return h5Bundle
    }

    fun startPage(context: Context?, url: String, listener: ViewFinishListener?,
                  h5PageReadyListener: H5PageReadyListener?, bundle: Bundle? = null) {
        // If no H5Service is registered, the bundle is still built but the safe call skips
        // startPage, so nothing opens and nothing is reported.
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service?
        val h5Application = H5Application()
        val h5bundle: H5Bundle = startPageCommon(context, h5Application, url, listener, h5PageReadyListener, bundle)
        h5Service?.startPage(h5Application, h5bundle)
    }

    fun startPageFragment(context: Context?, url: String, listener: ViewFinishListener?,
                          h5PageReadyListener: H5PageReadyListener?, bundle: Bundle? = null): Fragment? {
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service?
        val h5Application = H5Application()
        val h5bundle: H5Bundle? = startPageCommon(context, h5Application, url, listener, h5PageReadyListener, bundle)
        // startPageCommon's return type is non-null, so this check never returns early; a null
        // result comes only from a missing H5Service or from startFragmentPage itself.
        if (h5bundle == null) return null
        return h5Service?.startFragmentPage(h5Application, h5bundle)
    }

    /**
     *-------------------- start h5 appContent --------------------
     */
    private fun startPageWithContentCommon(context: Context?, data: H5Application, content: String, listener: ViewFinishListener?,
                                           h5PageReadyListener: H5PageReadyListener?, bundle: Bundle? = null): H5Bundle {
        // Mirrors startPageCommon, but the page loads the given content string through
        // LONG_LOAD_CONTENT instead of a URL.
        data.appId = ""
        data.context = context
        val params = Bundle()
        params.putString(H5Param.LONG_LOAD_CONTENT, content)
        params.putBoolean(H5Param.SHOW_TITLEBAR, true)
        if (bundle != null) {
            params.putAll(bundle)
        }
        val h5Bundle = H5Bundle()
        h5Bundle.params = params
        h5Bundle.addListener(object : H5Listener {
            override fun onPageFinish() {
                if (null != listener) {
                    listener.onPageFinish()
                }
            }
        })
        h5PageReadyListener?.let {
            h5Bundle.addH5PageListener(it)
        }
        return h5Bundle
    }

    /**
     * Returns null when H5Service is not registered; otherwise the result is whatever
     * startFragmentPage returns.
     */
    fun startPageFragmentWithContent(context: Context?, content: String, listener: ViewFinishListener?, h5PageReadyListener: H5PageReadyListener?, bundle: Bundle? = null): Fragment? {
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service?
        val h5Application = H5Application()
        val h5bundle: H5Bundle = startPageWithContentCommon(context, h5Application, content, listener, h5PageReadyListener, bundle)
        return h5Service?.startFragmentPage(h5Application, h5bundle)
    }

    /**
     * Activity-style counterpart of startPageFragmentWithContent; a missing H5Service means
     * nothing is shown.
     */
    fun startPageWithContent(context: Context?, content: String, listener: ViewFinishListener?,
                             h5PageReadyListener: H5PageReadyListener?, bundle: Bundle? = null) {
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service?
        val h5Application = H5Application()
        val h5bundle: H5Bundle = startPageWithContentCommon(context, h5Application, content, listener, h5PageReadyListener, bundle)
        h5Service?.startPage(h5Application, h5bundle)
    }

    /**
     *-------------------- create h5 page --------------------
     */
    fun createPage(activity: Activity, url: String, listener: ViewFinishListener?, bundle: Bundle? = null): H5Page? {
        // The cast here is to a non-null type, so H5Service must be registered before this is
        // called, or the cast throws instead of returning null.
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service
        val params = Bundle()
        // MAP_HOST is set to APP_ONLINE before the caller's bundle is merged, so a caller can
        // override it. No SHOW_TITLEBAR default is written here.
        params.putInt(H5Param.MAP_HOST, H5Param.APP_ONLINE)
        params.putString(H5Param.LONG_URL, url)
        if (bundle != null) {
            params.putAll(bundle)
        }
        val h5Bundle = H5Bundle()
        h5Bundle.params = params
        h5Bundle.addListener(object : H5Listener {
            override fun onPageFinish() {
                if (null != listener) {
                    listener.onPageFinish()
                }
            }
        })
        return h5Service.createPage(activity, h5Bundle)
    }

    /**
     * Like createPage, but loads content and sets neither MAP_HOST nor SHOW_TITLEBAR; it also
     * requires a registered H5Service.
     */
    fun createPageWithContent(activity: Activity, content: String, listener: ViewFinishListener?, bundle: Bundle? = null): H5Page? {
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service
        val params = Bundle()
        params.putString(H5Param.LONG_LOAD_CONTENT, content)
        if (bundle != null) {
            params.putAll(bundle)
        }
        val h5Bundle = H5Bundle()
        h5Bundle.params = params
        h5Bundle.addListener(object : H5Listener {
            override fun onPageFinish() {
                if (null != listener) {
                    listener.onPageFinish()
                }
            }
        })
        return h5Service.createPage(activity, h5Bundle)
    }

    /**
     * Builds a page for a locally installed mini-app from its id alone. The only parameter it
     * writes is APP_ID; all others must come in through bundle, which is how createPageAsync
     * passes its prepared ext.
     */
    fun createMircoAppPage(activity: Activity, appId: String, listener: ViewFinishListener?, bundle: Bundle? = null): H5Page? {
        val webCoreCherryService = H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?
        if (webCoreCherryService == null) {
            CRLog.d(TAG, "subAppInfoId->webCoreCherryService==null")
            return null
        }
        var appId = appId

        // Callers may pass an unresolved id, as createPageAsync does with subAppId.trim(), so the
        // resolution is repeated here.
        if (!CRUtil.isAllSubAppId(appId)) {
            appId = webCoreCherryService.getMircoAppVersion(appId)

        }
        val h5Service = H5Wrapper.findServiceByInterface(H5Service::class.java.name) as H5Service?
        val h5Application = H5Application().apply {
            this.appId = appId
            // The application context is stored rather than the activity, while the activity
            // itself goes to createPage.
            context = activity.applicationContext
        }

        val h5Bundle = H5Bundle().apply {
            params = (Bundle().apply {
                putString(H5Param.APP_ID, appId)
                // Caller keys are merged after APP_ID, so a bundle containing APP_ID replaces the
                // resolved id.
                if (bundle != null) putAll(bundle)
            })
            addListener(object : H5Listener {
                override fun onPageFinish() {
                    if (null != listener) {
                        listener.onPageFinish()
                    }
                }
            })
        }

        return h5Service?.createPage(activity, h5Bundle)
    }

    /**
     * Resolves the mini-app, runs CRH5ResCheck, and delivers the page through
     * h5PageReadyListener.getH5Page. Each early failure calls getH5Page(null), so the caller hears
     * back on those paths. Pages served online report onPageFinish(true); the local page reports
     * false.
     */
    fun createPageAsync(context: Activity, subAppId: String, homePagePath: String, h5PageReadyListener: H5PageReadyListener, checkH5Listener: CheckH5Listener?, bundle: Bundle? = null){
        var appId = subAppId.trim()
        CRLog.d(TAG,"mirco input appId : "+appId)
        val webCoreCherryService = H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?
        if (webCoreCherryService == null) {
            CRLog.e(TAG,"app manifest and webCoreCherryService is null, return")
            h5PageReadyListener.getH5Page(null)
            return
        }

        // Only the resolved id is used for lookups below, but the local-page path passes the raw
        // trimmed subAppId to createMircoAppPage, which resolves it again.
        appId = if (CRUtil.isAllSubAppId(appId)) appId else webCoreCherryService.getMircoAppVersion(appId)
        val h5Version = webCoreCherryService.getMircoAppH5Version(appId)
        if (TextUtils.isEmpty(h5Version)) {
            CRLog.e(TAG,"app manifest h5Version is null, return")
            h5PageReadyListener.getH5Page(null)
            return
        }
        val isRequired = webCoreCherryService.getMircoAppIsRequired(appId).equals("true")
        val homePage = if (homePagePath.isNullOrBlank()) webCoreCherryService.getMircoAppHomePagePath(appId) else homePagePath

        if (TextUtils.isEmpty(homePage)) {
            CRLog.d(TAG, "subAppInfoId->homePage==null")
            h5PageReadyListener.getH5Page(null)
            return
        }
        val onlineH5 = webCoreCherryService.getOnLineBaseUrl()
        if (TextUtils.isEmpty(h5Version)) {
            CRLog.d("startH5App", "h5version =null")
            h5PageReadyListener.getH5Page(null)
            return
        }


        // isOnline is what the resource check receives as its online flag; the page parameters
        // below read getOnLineEnabled directly instead.
        var isOnline =  webCoreCherryService.getOnLineEnabled()

        if (webCoreCherryService.getOnLineBaseUrl().isNullOrBlank()) isOnline = false

        // 页面参数直接写入调用方传入的 bundle，为空时新建
        val ext = bundle ?: Bundle()
        CRLog.d(TAG, "\n **********************************************************\n" +
                " mirco app id : " + appId +
                " \n mirco app h5Version : " + h5Version +
                "\n mirco app homePage : " + homePage +
                "\n mirco app isRequired : " + isRequired +
                "\n mirco app isOnLine : " + webCoreCherryService.getOnLineEnabled() +
                "\n mirco app onlineUrl : " + onlineH5 +
                "\n mirco app forceOnline : " + webCoreCherryService.getMircoAppIsForceOnline(appId) +
                "\n **********************************************************")
        // Unlike startH5PageCommon, the computed values are written after the caller's data
        // already in ext. Any same-named keys the caller supplied are therefore overwritten here.
        ext.putString(H5Param.APP_ID, appId)
        ext.putString(H5Param.H5_VERSION, h5Version)
        ext.putBoolean(H5Param.H5_ISREQUIRED, isRequired)
        ext.putBoolean(H5Param.H5_ISONLINE, webCoreCherryService.getOnLineEnabled())
        ext.putBoolean(H5Param.H5_FORCE_ONLINE, webCoreCherryService.getMircoAppIsForceOnline(appId))

        if (onlineH5.isNullOrEmpty()) {       //未配置在线地址 不可用在线
            ext.putBoolean(H5Param.H5_ISONLINE, false)
            ext.putBoolean(H5Param.H5_FORCE_ONLINE, false)
        }

        ext.putString(H5Param.H5_HOMEPAGE, homePage)
        ext.putString(H5Param.H5_ONLINEURL, onlineH5)
        // Title bar is forced hidden for every page built from ext, whatever the caller passed.
        ext.putBoolean(H5Param.SHOW_TITLEBAR, false)
        // Read back from ext after the empty-URL override, so with no base URL this branch cannot
        // run even if the manifest asks for force-online.
        if(ext.getBoolean(H5Param.H5_FORCE_ONLINE)) {
            H5Log.w(TAG, "mirco app is force online ,local resource is no used")
            ext?.let {
                val homePage = if (TextUtils.isEmpty(homePage)) {
                    "index.html"
                } else {
                    homePage
                }
                // Example: base "B", resolved id "A1", home page "main.html" gives
                // "B/A1/main.html"; with an empty home page the same id gives "B/A1/index.html".
                val url = onlineH5+ "/" + appId + "/" + homePage
                CRLog.d("loadOnlineH5_isOnline==", "" + url)
                // createPage is run on the activity's UI thread, and getH5Page is called from
                // there as well.
                context.runOnUiThread {
                    h5PageReadyListener.getH5Page(createPage(context, url, object:ViewFinishListener{
                        override fun onPageFinish() =h5PageReadyListener.onPageFinish(true)
                    },ext))
                }
            }
            // Returning here skips CRH5ResCheck entirely, so no local resource is checked or
            // downloaded for force-online apps.
            return
        }

        val isCacheH5Page = "1" == webCoreCherryService.getMircoAppPageCacheStrategy(appId)
        CRLog.d(TAG, "isCacheH5Page->$isCacheH5Page")

        // Shared between the callbacks below: loadOnlineH5 and the unpack-error branch set it once
        // an online page has been handed out, and complete then skips creating the local page.
        // This holds only if those callbacks run before complete.
        var isOnline2 = false
        CRH5ResCheck.checkChildAppResourceFile(context, appId, h5Version, isRequired, isOnline, isCacheH5Page, webCoreCherryService.getOnLineBaseUrl(), object :CheckH5Listener{
            // The download-related callbacks forward to the optional checkH5Listener and otherwise
            // only log; they never create pages.
            override fun startDownLoadTask(any: Any) {
                checkH5Listener?.startDownLoadTask(any)
            }

            override fun complete() {
                checkH5Listener?.complete()
                CRLog.d("CRH5ResCheck", "complete")
                if(!isOnline2){
                    CRLog.d(TAG, "loadOnlineH5-complete————${Thread.currentThread().name}")
                    // The local page receives ext, which already holds version, home page and
                    // online flags, because createMircoAppPage writes only APP_ID itself.
                    h5PageReadyListener.getH5Page(createMircoAppPage(context, subAppId.trim(), object:ViewFinishListener{
                        override fun onPageFinish() =h5PageReadyListener.onPageFinish(false)
                    },ext))
                }
                CRLog.d("isOnline==", "$isOnline2")
            }

            // The onLineUrl argument is only forwarded; the page URL is rebuilt from the manifest
            // base URL, appId and homePage, in the same way as the force-online branch.
            override fun loadOnlineH5(onLineUrl: String, currVersion: String, listener: ViewFinishListener) {
                ext?.let {
                    val homePage = if (TextUtils.isEmpty(homePage)) {
                        "index.html"
                    } else {
                        homePage
                    }
                    val url = onlineH5+ "/" + appId + "/" + homePage
                    isOnline2 = true
                    CRLog.d(TAG, "走在线地址，地址=$url")
                    context.runOnUiThread {
                        h5PageReadyListener.getH5Page(createPage(context, url, object:ViewFinishListener{
                            override fun onPageFinish() {
                                CRLog.d(TAG, "执行了onPageFinish，准备下载离线资源包")
                                // The checker's own listener is called first, before the caller's
                                // onPageFinish(true), once the online page finishes.
                                listener.onPageFinish()
                                h5PageReadyListener.onPageFinish(true)
                            }
                        },ext))
                    }
                }
                // The caller's checkH5Listener also gets loadOnlineH5 with the same listener, so
                // that listener may be triggered from both places.
                checkH5Listener?.let {
                    CRLog.d(TAG, "执行了loadOnlineH5")
                    it.loadOnlineH5(onLineUrl,currVersion,listener)
                }
            }

            override fun error(errorCode: String) {
                CRLog.d("CRH5ResCheck", "errorCode->$errorCode")
                // Error codes are matched by substring against the checker's message text. Codes
                // matching neither branch are only logged: getH5Page is not called and no page is
                // delivered.
                if(errorCode.contains("资源解压异常")){
                    // The online fallback runs whether or not the caller passed a bundle.
                    ext.let {
                        ext?.let {
                            val homePage = if (TextUtils.isEmpty(homePage)) {
                                "index.html"
                            } else {
                                homePage
                            }
                            val url = onlineH5+ "/" + appId + "/" + homePage
                            isOnline2 = true
                            CRLog.d("loadOnlineH5_isOnline==", "$url")
                            context.runOnUiThread {
                                h5PageReadyListener.getH5Page(createPage(context,url,object :ViewFinishListener{
                                    override fun onPageFinish() =h5PageReadyListener.onPageFinish(true)
                                },ext))
                            }
                        }
                    }
                }
                else if(errorCode.contains("21220002没有符合条件的主清单")){
                    CRLog.d(TAG, "createPageAsync:$errorCode")
                    context.runOnUiThread {
                        // For a missing manifest version, a page is built from
                        // H5UrlAccessUtil.forbidNoVersionContent instead of a URL, and isOnline2
                        // stays unchanged.
                        val  content = H5UrlAccessUtil.forbidNoVersionContent()
                        h5PageReadyListener.getH5Page(createPageWithContent(context,content,object :ViewFinishListener{
                            override fun onPageFinish() =h5PageReadyListener.onPageFinish(true)
                        },ext))
                    }
                }
            }

            override fun startDownload() {
                checkH5Listener?.startDownload()
                CRLog.d("CRH5ResCheck", "startDownload")
            }

            // Progress values are passed through unchanged to the optional checkH5Listener; no
            // range is enforced here.
            override fun progress(process: Int) {
                checkH5Listener?.progress(process)
                CRLog.d("CRH5ResCheck", "process->$process")
            }

            override fun endDownLoad() {
                checkH5Listener?.endDownLoad()
                CRLog.d("CRH5ResCheck", "endDownLoad")
            }

        })
    }
}
