/*
 * Starts and creates H5 pages and keeps the sessions they belong to. startPage launches an
 * activity (or hands the params to H5ParamHolder), startFragmentPage returns a fragment, and
 * createPage builds an H5PageImpl inside the caller's activity. All three run commonSet, which
 * sets up the page params, asks WebCore.initSession for a session id when none is given, and parks
 * the bundle's listeners in two maps under that id. getSession later finds or creates the session
 * in the sessions stack and attaches those parked listeners, and removeSession clears them. Plugin
 * registration runs lazily on the first commonSet or commonSetFormPage while pluginsInited is
 * still false.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.dranolia.mobile.cherryx.webcore.WebCore
import com.dranolia.mobile.cherryx.webcore.api.H5Bundle
import com.dranolia.mobile.cherryx.webcore.api.H5Context
import com.dranolia.mobile.cherryx.webcore.api.H5CoreTarget
import com.dranolia.mobile.cherryx.webcore.api.H5Listener
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener
import com.dranolia.mobile.cherryx.webcore.api.H5Session
import com.dranolia.mobile.cherryx.webcore.api.H5WebDriverHelper
import com.dranolia.mobile.cherryx.webcore.plugin.H5DefaultPlugin
import com.dranolia.mobile.cherryx.webcore.service.WebCoreService
import com.dranolia.mobile.cherryx.webcore.ui.H5FragmentH5
import com.dranolia.mobile.cherryx.webcore.util.H5AnimatorUtil
import com.dranolia.mobile.cherryx.webcore.util.H5AppCenter
import com.dranolia.mobile.cherryx.webcore.util.H5Environment
import com.dranolia.mobile.cherryx.webcore.util.H5Log
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import com.dranolia.mobile.cherryx.webcore.util.H5ParamHolder
import com.dranolia.mobile.cherryx.webcore.util.H5PathPackage
import com.dranolia.mobile.cherryx.webcore.util.H5Utils
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap

class WebCoreServiceImpl : H5CoreTarget(), WebCoreService {

    init {
        val startTime = System.currentTimeMillis()
        H5Log.d("", "init WebCore service delta " + (System.currentTimeMillis() - startTime))
    }

    /**
     * Stores the package under appId and replaces any package already stored for that id.
     */
    override fun addH5PathPackageMap(appId: String, h5PathPackage: H5PathPackage) {
        if (h5PathPackageMap != null && h5PathPackageMap != null) {
            h5PathPackageMap.put(appId, h5PathPackage)
        }
    }

    /**
     * Returns null when nothing was registered for appId through addH5PathPackageMap.
     */
    override fun getH5PathPackageMap(appId: String): H5PathPackage? {
        return if (h5PathPackageMap != null && h5PathPackageMap != null) {
            h5PathPackageMap[appId]
        } else {
            null
        }
    }

    val TAG = "WebCoreServiceImpl"

    /**
     * Sets pluginsInited before registering, so the lazy checks in commonSet and commonSetFormPage
     * skip later calls. Only H5DefaultPlugin is registered here.
     */
    private fun initPlugins() {
        H5Log.d(TAG, "initPlugins")
        pluginsInited = true //没有初始化过，初始化下
        val startTime = System.currentTimeMillis()
        val pluginManager = pluginManager
        pluginManager.register(H5DefaultPlugin())

        val delta = System.currentTimeMillis() - startTime
        H5Log.d(TAG, "initPlugins delta $delta")
    }

    /**
     * Web Driver for access in-memory WebPage and WebView.
     */
    private var webDriverHelper: H5WebDriverHelper? = null
    /**
     * The default helper is returned but never stored, so it is used only until setWebDriverHelper
     * supplies one.
     */
    override fun getWebDriverHelper(): H5WebDriverHelper {
        return if (webDriverHelper != null) {
            webDriverHelper as H5WebDriverHelper
        } else {
            H5WebDriverHelper.defaultHelper
        }
    }

    override fun setWebDriverHelper(helper: H5WebDriverHelper) {
        webDriverHelper = helper
    }

    /**
     * Makes sure the bundle has params before commonSet, because commonSet throws when they are
     * missing. When asyncIndex names parameters already waiting in H5ParamHolder, the params are
     * delivered there and no activity is started. Returns true on every path.
     */
    override fun startPage(h5Context: H5Context, h5Bundle: H5Bundle): Boolean {
        var params = h5Bundle.params
        if (params == null) {
            params = Bundle()
            h5Bundle.params = params
        }
        // Uses WebCore.MicroApplicationContext() when the H5Context carries no Android context.
        val microApplicationContext = h5Context.context ?: WebCore.MicroApplicationContext() as Context?
        params = commonSet(h5Context, h5Bundle, false)

        //加载页面参数
        val asyncIndex: String = H5Utils.getString(params, "asyncIndex")
        if (H5ParamHolder.hasPageParam(asyncIndex)) {
            H5ParamHolder.deliveryPageParam(asyncIndex, params)
        } else {
            // If no intent comes back, nothing is launched, but H5AnimatorUtil.setActivityStart
            // still runs.
            val intent = WebCore.commonStartActivity(microApplicationContext, params)
            if (intent != null) {
                H5Environment.startActivity(h5Context, intent)
            }
            H5AnimatorUtil.setActivityStart()
        }

        if (WebCore.DEBUG) {
            H5Log.d(
                TAG, "h5_app_start startPage appId={" + H5Utils.getString(params, H5Param.APP_ID)
                        + "}" + " params={" + h5Bundle.toString() + "}"
            )
        }
        return true
    }

    /**
     * Prepares params the same way as startPage, with createPage false. It does not launch
     * anything; it returns a new H5FragmentH5 built from the prepared params, and the caller must
     * add it to a fragment manager.
     */
    override fun startFragmentPage(h5Context: H5Context, h5Bundle: H5Bundle): Fragment {
        var params = h5Bundle.params
        if (params == null) {
            params = Bundle()
            h5Bundle.params = params
        }
        var microApplicationContext = h5Context.context
        if (microApplicationContext == null) {
            microApplicationContext = WebCore.MicroApplicationContext() as Context?
        }
        params = commonSet(h5Context, h5Bundle, false)

        //加载页面参数
        val asyncIndex = H5Utils.getString(params, "asyncIndex")

        if (WebCore.DEBUG) {
            H5Log.d(
                TAG, "h5_app_start startPage appId={" + H5Utils.getString(params, H5Param.APP_ID)
                        + "}" + " params={" + h5Bundle.toString() + "}"
            )
        }
        return H5FragmentH5.newInstance(params)
    }

    /**
     * createPage is true only when called from createPage. The session id and page-ready listeners
     * are handled on every call, and the second setup and H5Listener registration happen only for
     * new pages.
     */
    private fun commonSet(context: H5Context, bundle: H5Bundle, createPage: Boolean): Bundle {
        val params = bundle.params
        if (params != null) {
            H5AppCenter.setupPage(params)
            val appId: String = H5Utils.getString(params, H5Param.APP_ID)
            val url: String = H5Utils.getString(params, H5Param.LONG_URL)
            if (!params.containsKey(H5Param.SESSION_ID)) { // run initSession if and only if SESSION_ID not provided.
                WebCore.initSession(appId, params, context)
            }
            // Read after the initSession step, so an id that initSession writes into params
            // becomes the key for the listener maps.
            val sessionId: String = H5Utils.getString(params, H5Param.SESSION_ID)

            //如果主动设置与session绑定的页面生命周期监听，则将监听统一对待管理
            val pageReadyListeners = bundle.getH5PageListeners()
            // Replaces any list already stored for the same session id. getSession adds these
            // listeners to the session, and removeSession drops the entry.
            if (pageReadyListeners != null && !pageReadyListeners.isEmpty()) {
                h5PageListeners.put(sessionId, pageReadyListeners)
            }
            // The second setupPage call passes extra flags for pages created in place. The
            // H5Listener list is stored in ssListeners only on this path.
            if (createPage) { // if createPage option set, add Page-Level Listener
                val newSessionId: String = H5Utils.getString(params, H5Param.SESSION_ID)
                H5AppCenter.setupPage(params, false, createPage) // 对于新开H5Page，已经setup过的页面还需要setup。

                //兼容session监听paramitem
                val listeners = bundle.listeners
                if (listeners != null && !listeners.isEmpty()) {
                    ssListeners[newSessionId] = listeners
                }
            }
        }
        if (!pluginsInited) {
            initPlugins()
        }
        // Throws NullPointerException when the bundle has no params. Every caller in this class
        // creates params first.
        return params ?: throw NullPointerException()
    }

    /**
     * Handles only the bundle's H5Listener list under the SESSION_ID already in params. It runs no
     * setupPage and no initSession, and it ignores page-ready listeners.
     */
    override fun commonSetFormPage(h5Bundle: H5Bundle, createPage: Boolean): Bundle {
        val params = h5Bundle.params
        if (params != null) {
            val appId: String = H5Utils.getString(params, H5Param.APP_ID)
            val url: String = H5Utils.getString(params, H5Param.LONG_URL)
            val sessionId: String = H5Utils.getString(params, H5Param.SESSION_ID)

            //兼容session监听paramitem
            val listeners = h5Bundle.listeners
            if (listeners != null && !listeners.isEmpty()) {
                ssListeners[sessionId] = listeners
            }
        }
        if (!pluginsInited) {
            initPlugins()
        }
        return params ?: throw NullPointerException()
    }

    /**
     * The params are created before the context checks, so the bundle gets params even when null
     * is returned. Returns null unless the context is an Activity.
     */
    override fun createPage(h5Context: H5Context, h5Bundle: H5Bundle): H5Page? {
        val startTime = System.currentTimeMillis()
        var params = h5Bundle.params
        if (params == null) {
            params = Bundle()
            h5Bundle.params = params
        }
        if (h5Context.context == null) {
            H5Log.e(TAG, "invalid h5 context!")
            return null
        }
        if (h5Context.context !is Activity) {
            H5Log.e(TAG, "not activity context!")
            return null
        }
        params = commonSet(h5Context, h5Bundle, true)
        val activity: Activity = h5Context.context as Activity
        val page = H5PageImpl(activity, params, null, true)

        if (WebCore.DEBUG) {
            H5Log.d(
                TAG, "h5_app_start createPage appId={" + H5Utils.getString(params, H5Param.APP_ID)
                        + "}" + " params={" + params.toString() + "}"
            )
        }

        //当webview初始化时，直接设置webview的背景色
        if (page.webView != null && page.webView
                .getView() != null
        ) {
            // Applies LONG_BACKGROUND_COLOR from the page params as soon as the WebView's view
            // exists.
            page.webView.getView()
                .setBackgroundColor(
                    H5Utils.getInt(page.getParams(), H5Param.LONG_BACKGROUND_COLOR)
                )
        }
        val endTime = System.currentTimeMillis() - startTime
        H5Log.d(TAG, "createPage cost $endTime")
        return page
    }

    /**
     * Builds the page synchronously on the calling thread and passes it to the listener right
     * away. When the context is missing or is not an Activity, it returns without calling the
     * listener.
     */
    override fun createPageAsync(
        h5Context: H5Context,
        h5Bundle: H5Bundle,
        h5PageReadyListener: H5PageReadyListener
    ) {
        var params = h5Bundle.params
        if (params == null) {
            params = Bundle()
            h5Bundle.params = params
        }
        if (h5Context.context == null) {
            H5Log.e(TAG, "invalid h5 context!")
            return
        }
        if (h5Context.context !is Activity) {
            H5Log.e(TAG, "not activity context!")
            return
        }
        H5Log.d(TAG, "createPageAsync notNeedInitUc")

        //初始化下页面，然后回调准备好的page
        val page = createPage(h5Context, h5Bundle)
        h5PageReadyListener.getH5Page(page)
    }

    /**
     * Stores the context in H5Environment for the static helpers that read it later.
     */
    override fun onCreate(context: Context) {
        val startTime = System.currentTimeMillis()
        H5Environment.setContext(context)
        val delta = System.currentTimeMillis() - startTime
        H5Log.d(TAG, "onCrate delta $delta")
    }

    /**
     * CONCURRENT
     */
    private val ssListeners =
        ConcurrentHashMap<String, List<H5Listener>>()
    /**
     * Keyed by session id. commonSet fills it, getSession reads it, and removeSession clears the
     * entry; entries stay until then.
     */
    private val h5PageListeners =
        ConcurrentHashMap<String, List<H5PageReadyListener>>()
    /**
     * Searches the stack by id under the sessions lock and registers a new H5SessionImpl when no
     * match exists. Parked listeners are added on every call, not only on creation. Whether
     * repeated calls add duplicates depends on the session's add methods.
     */
    override fun getSession(sessionId: String): H5Session { // add session listeners
        var session: H5Session? = null
        synchronized(sessions) {
            for (session0 in sessions) {
                if (sessionId == session0.id) {
                    session = session0
                    break
                }
            }
            if (session == null) { // create new session
                session = H5SessionImpl()
                session.setId(sessionId)
                // addSession sets this service as the session's parent before pushing it.
                addSession(session!!)
            }
        }

        // session listener存在时
        try {
            //如果有创建page时传入的session监听，则将其加入至session的listener中
            synchronized(ssListeners) {
                if (ssListeners.containsKey(sessionId)) {
                    val listeners: List<H5Listener>? =
                        ssListeners.get(sessionId)
                    for (listener in listeners!!) {
                        session?.addListener(listener)
                    }
                }
            }
            //如果有创建page时传入的页面监听，则将其加入至session的页面监听中
            synchronized(h5PageListeners) {
                if (h5PageListeners.containsKey(sessionId)) {
                    val listeners: List<H5PageReadyListener>? =
                        h5PageListeners.get(sessionId)
                    for (listener in listeners!!) {
                        session?.addH5PageListener(listener)
                    }
                }
            }
        } catch (e: Exception) {
            H5Log.e(TAG, e)
        }
        H5Log.d("lulu", "" + session!!.id)
        return session as H5Session
    }

    /**
     * Used as a list and also as the lock for every access to it.
     */
    private var sessions = Stack<H5Session>()
    /**
     * A session equal to one already held is rejected with false, and its parent is left
     * unchanged.
     */
    override fun addSession(session: H5Session): Boolean {
        synchronized(sessions) {
            for (ss in sessions) {
                if (ss.equals(session)) {
                    return false
                }
            }

            // add session.
            session.setParent(this)
            sessions.add(session)
        }
        return true
    }

    override fun removeSession(sessionId: String): Boolean {
        H5Log.i(TAG, "run removeSession,sessionId:$sessionId")
        // A null or empty id returns false without locking or scanning.
        if (TextUtils.isEmpty(sessionId)) {
            return false
        }
        synchronized(sessions) {

            // remove session
            val it = sessions.iterator()
            while (it.hasNext()) {
                val session = it.next()
                // Only the first matching session is removed. Its ssListeners and h5PageListeners entries go with it,
                // and it is detached from its parent before onRelease.
                if (sessionId == session.id) { // remove listener from map.
                    ssListeners.remove(sessionId)
                    h5PageListeners.remove(sessionId)
                    it.remove() // remove and release.
                    session.setParent(null)
                    session.onRelease()
                    return true
                }
            }
        }
        // When no session has the id, both listener maps keep any entries stored for it.
        return false
    }

    /**
     * Set to true by the first initPlugins call and never reset.
     */
    private var pluginsInited = false
    /**
     * Path packages keyed by appId, written and read only through the two map methods above.
     */
    private val h5PathPackageMap: ConcurrentHashMap<String, H5PathPackage> =
        ConcurrentHashMap()

}
