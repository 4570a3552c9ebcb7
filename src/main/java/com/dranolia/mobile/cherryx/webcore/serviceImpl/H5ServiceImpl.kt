/*
 * Adapts page start and creation requests to the shared WebCore service and normalizes the home
 * page suffix first. startPage and startFragmentPage make sure the H5Bundle has a params Bundle
 * and write a recomputed HOME_SUFFIX into it. They then wrap the application context in an
 * H5Context and forward the same bundle. createPage only guarantees a non-null bundle and params
 * before delegating. fixHomeSuffix merges the hash route and query from H5_HOMEPAGE into
 * HOME_SUFFIX.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.dranolia.mobile.cherryx.webcore.WebCore
import com.dranolia.mobile.cherryx.webcore.api.H5Bundle
import com.dranolia.mobile.cherryx.webcore.api.H5Context
import com.dranolia.mobile.cherryx.webcore.api.H5CoreNode
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.api.H5PluginManager
import com.dranolia.mobile.cherryx.webcore.service.H5ProviderManager
import com.dranolia.mobile.cherryx.webcore.service.H5Service
import com.dranolia.mobile.cherryx.webcore.util.H5Application
import com.dranolia.mobile.cherryx.webcore.util.H5Log
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import com.dranolia.mobile.cherryx.webcore.util.H5ThreadType
import com.dranolia.mobile.cherryx.webcore.util.H5Utils

/**
 * Default H5Service implementation.
 */
class H5ServiceImpl : H5Service() {
    val TAG = "H5ServiceImpl"

    /**
     * Returns the H5ProviderManagerImpl instance from getInstance rather than building one here.
     */
    override fun getProviderManager(): H5ProviderManager {
        return H5ProviderManagerImpl.getInstance()
    }

    /**
     * Hands back the plugin manager held by the WebCore service, while createPluginManager builds
     * a new one per node.
     */
    override fun getPluginManager(): H5PluginManager {
        return WebCore.getService().pluginManager
    }

    override fun startPage(app: H5Application, bundle: H5Bundle) {
        if (WebCore.DEBUG) {
            H5Log.d("进入startPage")
        }
        H5Log.d(TAG, "startPage execute runnable")
        // The work below runs on the URGENT_DISPLAY executor, so startPage returns before the page
        // is started.
        H5Utils.getExecutor(H5ThreadType.URGENT_DISPLAY).execute {

            if (bundle == null) {
                H5Log.w(TAG, "invalid start page parameters!")
                return@execute
            }

            var params = bundle.params
            // A created Bundle is stored back on the bundle, so the HOME_SUFFIX written below
            // reaches the delegate through the same object.
            if (params == null) {
                params = Bundle()
                bundle.params = params
            }

            var longUrl = H5Utils.getString(params, H5Param.LONG_URL)
            if (TextUtils.isEmpty(longUrl)) {
                longUrl = H5Utils.getString(params, H5Param.URL)
            }

            val appId = app?.appId
            H5Log.d(TAG, "startPage appId $appId")
            H5Log.d(TAG, "in H5ServiceImpl, startParams is $params")
            // The suffix is rewritten only for a non-empty appId and must be stored before the
            // bundle is forwarded.
            if (!TextUtils.isEmpty(appId)) {
                val homePageSuffix = fixHomeSuffix(appId!!, params)
                params.putString(H5Param.HOME_SUFFIX, homePageSuffix)
            }
            val c = H5Context(app?.context)
            WebCore.getService().startPage(c, bundle)

        }
    }

    /**
     * Does the same preparation as startPage but on the calling thread, because it must return the
     * Fragment from the delegate.
     */
    override fun startFragmentPage(app: H5Application, bundle: H5Bundle): Fragment {
        if (WebCore.DEBUG) {
            H5Log.d("进入startPage")
        }
        H5Log.d(TAG, "startPage execute runnable")
        var params = bundle.params
        if (params == null) {
            params = Bundle()
            bundle.params = params
        }

        var longUrl = H5Utils.getString(params, H5Param.LONG_URL)
        if (TextUtils.isEmpty(longUrl)) {
            longUrl = H5Utils.getString(params, H5Param.URL)
        }

        val appId = app?.appId
        H5Log.d(TAG, "startPage appId $appId")
        H5Log.d(TAG, "in H5ServiceImpl, startParams is $params")
        if (!TextUtils.isEmpty(appId)) {
            val homePageSuffix = fixHomeSuffix(appId!!, params)
            params.putString(H5Param.HOME_SUFFIX, homePageSuffix)
        }
        val c = H5Context(app?.context)
        return WebCore.getService().startFragmentPage(c, bundle)
    }

    /**
     * Wraps the Activity itself as the context, unlike the start methods, which use the
     * application's context.
     */
    override fun createPage(activity: Activity, bundle: H5Bundle): H5Page? {
        if (WebCore.DEBUG) {
        }
        H5Log.d(TAG, "createPage $activity")
        val c = H5Context(activity)
        val h5Bundle = setCommonCreatePage(c, bundle)
        return WebCore.getService().createPage(c, h5Bundle)
    }

    override fun createPluginManager(h5CoreNode: H5CoreNode): H5PluginManager {
        return H5PluginManagerImpl(h5CoreNode)
    }

    /**
     * Replaces a null bundle or a null params with empty ones, so the delegate always gets both.
     */
    private fun setCommonCreatePage(
        /* unused */
        h5Context: H5Context?, h5Bundle: H5Bundle?
    ): H5Bundle {
        var h5Bundle = h5Bundle
        if (h5Bundle == null) {
            h5Bundle = H5Bundle()
        }
        if (h5Bundle.params == null) {
            h5Bundle.params = Bundle()
        }
        return h5Bundle
    }

    /**
     * Returns HOME_SUFFIX unchanged when H5_HOMEPAGE is empty; otherwise extracts the hash route
     * and its query from the home page and merges them into the suffix.
     */
    @Suppress("UNUSED_VALUE")
    private fun fixHomeSuffix(appId: String, params: Bundle): String? {
        var homePageSuffix = H5Utils.getString(params, H5Param.HOME_SUFFIX) //最原始的地址
        val h5Home = H5Utils.getString(params, H5Param.H5_HOMEPAGE)
        H5Log.w(TAG, "homePageSuffix->$homePageSuffix")
        var h5Param: String? = ""   //最原始的问号参数  （用在拼接问号参数）
        var hashTag: String? = ""   //最原始的#地址 （用在拼接问号参数）
        if (!TextUtils.isEmpty(h5Home)) {
            var wenhaoParam = 1
            if (h5Home!!.contains("#")) {
                wenhaoParam++
            }
            // Only a home page with exactly one "#" gives two parts. With no "#" or several,
            // hashTag and h5Param stay empty.
            val homeItems = if (wenhaoParam == 2) h5Home.split("#") else ArrayList<String>()
            if (homeItems.size == 2) {
                val jinhaoParam = homeItems[1]
                // Only the text after "#" is kept, with "#" put back in front; the part before "#"
                // is not used in the result.
                hashTag = homeItems[0]
                hashTag = "#$jinhaoParam"
                // With exactly one "?" in the hash part, the route before it and the query after
                // it are split apart. For example, "index.html#/home?x=1" gives hashTag "#/home"
                // and h5Param "x=1".
                val needWenhaoParam = hashTag.contains("?")
                wenhaoParam = if (!needWenhaoParam) 1 else 2
                val wenhaoItems = if (wenhaoParam == 2) hashTag.split("?") else ArrayList<String>()
                if (wenhaoItems.size == 2) {
                    hashTag = wenhaoItems[0]
                    h5Param = wenhaoItems[1]
                }
            }
            // A suffix that already starts with "#" keeps its own route and only gets the home
            // page query appended.
            if (homePageSuffix!!.startsWith("#")) {
                if (h5Param!!.length > 0) {
                    var wenhaoStr = "?"
                    if (homePageSuffix.contains("?")) {
                        wenhaoStr = "&"
                    }
                    homePageSuffix = "$homePageSuffix$wenhaoStr$h5Param"
                }
            } else if (homePageSuffix.startsWith("?")) {
                homePageSuffix = hashTag + homePageSuffix
                if (h5Param!!.length > 0) {
                    var wenhaoStr = "?"
                    if (homePageSuffix.contains("?")) {
                        wenhaoStr = "&"
                    }
                    homePageSuffix = homePageSuffix + wenhaoStr + h5Param
                }
            } else {
                // A plain suffix becomes a query on the home page route: with "#/home" and "x=1",
                // the suffix "a=2" becomes "#/home?a=2", then "#/home?a=2&x=1".
                var wenhaoStr = ""
                if (homePageSuffix.length > 0) {
                    wenhaoStr = "?"
                }
                homePageSuffix = hashTag + wenhaoStr + homePageSuffix
                // The home page query follows after "&" if a "?" is already present, otherwise
                // after "?".
                if (h5Param!!.length > 0) {
                    wenhaoStr = "?"
                    if (homePageSuffix.contains("?")) {
                        wenhaoStr = "&"
                    }
                    homePageSuffix = homePageSuffix + wenhaoStr + h5Param
                }
            }
        }
        return homePageSuffix
    }
}
