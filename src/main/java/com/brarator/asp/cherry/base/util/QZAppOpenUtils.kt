/*
 * Builds web addresses for the app's H5 pages and opens them through the CBFramework H5 business
 * service, either as a full page or as an embeddable Fragment. Every address is the shared baseUrl
 * followed by a fixed path segment. Most addresses also append the current login token and
 * source=1, and the token is read fresh from the key-value store on each access. Because the
 * getters read baseUrl at call time, setWebBaseUrl should run before any address is built. openUrl
 * fills a Bundle of display flags and a listener that logs page events and passes page destruction
 * on to an optional caller callback.
 */
package com.brarator.asp.cherry.base.util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener
import com.dranolia.mobile.cherryx.webcore.util.H5Param

/**
 * All state lives in the companion object, so baseUrl is shared by every caller in the process.
 */
class QZAppOpenUtils {
    /**
     * Lets a caller react when a page opened by openUrl is destroyed; getInterationFragment never
     * forwards this event.
     */
    interface OnPagerViewCallback {
        /**
         * 暴露页面detroy方法给外部调用处理
         */
        fun onPageDestroy()
    }

    companion object {
        /**
         * Each constant is the path segment placed right after baseUrl; the string values, not the
         * property names, decide the address, and their letter case is kept exactly as written.
         */
        private const val writeOff = "cancellationAgreement"
        private const val flagList = "flagList"
        private const val interaction = "interaction"
        private const val messageCenter = "messageCenter"
        private const val articleDetails = "articleDetails"
        private const val myFollow = "myFollows"
        private const val myCollection = "myFavorites"
        private const val videoDetails = "videoDetails"
        private const val feedback = "feedback"
        private const val activityDetails = "activityDetails"
        private const val partyColumn = "partyColumn"
        private const val videoAccountHome = "videoAccountHome"
        private const val luckyCanvas = "luckyCanvas"
        private const val coinExchange = "CoinExchange"
        private const val myInformation = "myInformation"
        private const val myLikes = "myLikes"
        private const val topicList = "topicList"
        private const val TAG = "QZAppOpenUtils"

        /**
         * Concatenated with the path segments with no separator in between, so a value set here
         * must end with a slash.
         */
        private var baseUrl = "http://203.0.113.10/"

        /**
         * Takes effect only for addresses built afterwards; strings already handed out keep the
         * old base.
         */
        fun setWebBaseUrl(webBaseUrl: String){
            baseUrl = webBaseUrl
        }
        val writeOffUrl: String
            get() {
                // Each getter rebuilds its string on every read, so a new token or base shows up
                // without any reset. For base B/ and token T this yields
                // B/cancellationAgreement?token=T&source=1.
                return baseUrl+"$writeOff?token=${token}&source=1"
            }

        val interactionUrl: String
            get() {
                return baseUrl+"$interaction?token=${token}&source=1"
            }
        val flagListUrl: String
            get() {
                return baseUrl + "$flagList?token=${token}&source=1"
            }
        val messageCenterUrl: String
            get() {
                return baseUrl +"$messageCenter?token=${token}&source=1"
            }

        /**
         * The id becomes a path segment before the query: id 42 gives
         * B/articleDetails/42?token=T&source=1.
         */
        fun getArticleDetailsUrl(id: String): String {
            return baseUrl+"$articleDetails/${id}?token=${token}&source=1"
        }

        fun getActivityDetailsUrl(id: String): String {
            return baseUrl+"$activityDetails/${id}?token=${token}&source=1"
        }

        fun getPartyColumnUrl(id: String): String {
            return baseUrl+"$partyColumn/${id}?token=${token}&source=1"
        }

        fun getVideoAccountHome(id: String): String {
            return baseUrl+"$videoAccountHome/$id?token=${token}&source=1"
        }

        val myCollectionUrl: String
            get() {
                return baseUrl +"$myCollection?token=${token}&source=1"
            }
        val myFollowUrl: String
            get() {
                return baseUrl+"$myFollow?token=${token}&source=1"
            }
        val feedbackUrl: String
            get() {
                return baseUrl+"$feedback?token=${token}&source=1"
            }

        /**
         * Unlike the other builders, this adds no token or source query and gives only
         * B/videoDetails/id.
         */
        fun getShareVideoUrl(id: String): String {
            return baseUrl+"$videoDetails/$id"
        }

        /**
         * link is inserted as given between the base and the query, so passing topicList yields
         * the same address as topicListUrl.
         */
        fun getLinkUrl(link: String): String {
            return baseUrl+"$link?token=${token}&source=1"
        }

        val informationUrl: String
            get() {
                return baseUrl+"$myInformation?token=${token}&source=1"
            }

        val likesUrl: String
            get() {
                return baseUrl+"$myLikes?token=${token}&source=1"
            }

        val topicListUrl: String
            get() {
                return baseUrl+"$topicList?token=${token}&source=1"
            }

        val coinExchangeListUrl: String
            get() {
                return baseUrl+"$coinExchange?token=${token}&source=1"
            }
        val luckyCanvasListUrl: String
            get() {
                return baseUrl+"$luckyCanvas?token=${token}&source=1"
            }
        /**
         * Read from the key-value store with CacheLevel.ALL every time an address is built, so
         * logging in or out changes later addresses.
         */
        private val token: String
            get() {
                return CRDbUtil.getKvData("login_token", CacheLevel.ALL)
            }

        /**
         * 打开H5
         * @param url        我们拼接的链接
         * @param callback   回调
         * @param title      标题，非空时显示标题栏
         */
        fun openUrl(context: Context,  url: String, callback: OnPagerViewCallback? = null,title: String? = null) {
            // Forwards to the five-argument overload with isShowBar false, so the status bar is
            // shown only when a title is given.
            openUrl(context, url, callback, title, false)
        }

        /**
         * 打开H5
         * @param url        我们拼接的链接
         * @param callback   回调
         * @param title      标题，非空时显示标题栏
         * @param isShowBar  标题为空时是否显示状态栏
         */
        fun openUrl(context: Context,  url: String, callback: OnPagerViewCallback? = null, title: String? = null, isShowBar: Boolean = false) {
            // Logs the page lifecycle and passes only the destroy event on to the caller's
            // callback, when one was given.
            val listener: H5PageReadyListener = object : H5PageReadyListener {
                override fun getH5Page(h5Page: H5Page?) {
                    CRLog.d(TAG, "互动 getH5Page")
                }

                override fun onPageFinish(h5PageIsOnline: Boolean) {
                    CRLog.d(TAG, "互动 onPageFinish isOnline-》$h5PageIsOnline")
                }

                override fun onPageDestroy() {

                    if (callback != null) {
                        callback.onPageDestroy()
                    }
                    CRLog.d(TAG, "互动 onPageDestroy")
                }
            }

            val bundle = Bundle()
            bundle.putBoolean(H5Param.FORCE_SYSTEM_WEB,true)
            // A non-empty title turns the title bar on and forces the status bar on. With a null
            // or empty title the title bar stays off and isShowBar alone decides the status bar.
            // For example, title Help gives true and true, while a null title with isShowBar true
            // gives false and true.
            bundle.putBoolean(H5Param.SHOW_TITLEBAR, if(TextUtils.isEmpty(title))false else true)
            bundle.putBoolean(H5Param.SHOW_STATUS_BAR, if(TextUtils.isEmpty(title))isShowBar else true)
            if(!TextUtils.isEmpty(title)){
                bundle.putString(H5Param.FIXED_TITLE, title)
            }
            // The listener is the only path back to the caller once the service has opened the
            // page.
            CBFramework.getCBH5BusinessService().startH5Page(context, url, listener, bundle)
        }

        /**
         * Returns an embeddable Fragment for the interaction page with both the title bar and the
         * status bar off; the context may be null and is passed through unchanged.
         */
        fun getInterationFragment(context: Context?):Fragment{
            val listener: H5PageReadyListener = object : H5PageReadyListener {
                override fun getH5Page(h5Page: H5Page?) {
                    CRLog.d(TAG, "互动 getH5Page")
                }

                override fun onPageFinish(h5PageIsOnline: Boolean) {
                    CRLog.d(TAG, "互动 onPageFinish isOnline-》$h5PageIsOnline")
                }

                override fun onPageDestroy() {
                    CRLog.d(TAG, "互动 onPageDestroy")
                }
            }
            val titleBarVisibility = Bundle()
            titleBarVisibility.putBoolean(H5Param.SHOW_TITLEBAR, false)
            titleBarVisibility.putBoolean(H5Param.SHOW_STATUS_BAR, false)

            // Built at call time, so the Fragment carries whatever token is stored at that moment.
            val url = interactionUrl// 动态拼接
            // 日志中不输出带 token 的查询参数
            CRLog.d(TAG, "互动 url->${url.substringBefore("?")}")
            // The Fragment is only created and returned here; the caller has to place it in its
            // own layout.
            val interactionFragment = CBFramework.getCBH5BusinessService().startH5PageFragment(
                context,
                url,
                listener,
                titleBarVisibility
            )
            return interactionFragment
        }

        fun openUrl(context: Context, url: String, title: String? = null) {
            // Passes a null callback, so no caller is told when the page is destroyed, and
            // isShowBar ends up false.
            openUrl(context, url, null, title)
        }
    }


}
