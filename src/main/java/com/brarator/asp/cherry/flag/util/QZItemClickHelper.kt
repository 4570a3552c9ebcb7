/*
 * Opens the destination of a banner, icon ad or popup item according to its linkMode. Most modes
 * either build a URL through QZAppOpenUtils or open the item's link in CustomizeTitleH5Activity.
 * Mode 7 first fetches an access code with getAuthCode and opens the page only when the returned
 * LiveData delivers a non-empty code. getAuthCode sends the cached login_token as a header and
 * returns its LiveData before the response arrives.
 */
package com.brarator.asp.cherry.flag.util

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.flag.bean.BannerEntity
import com.brarator.asp.cherry.flag.ui.activity.CustomizeTitleH5Activity

import io.reactivex.functions.Consumer

object QZItemClickHelper {

    private val TAG = "QZItemClickHelper"

    /**
     * 聚合Banner、图标广告、PopWindow
     *     1:跳转文章详情 携带文章Id
     *     2:跳转栏目 携带栏目Id
     *     3:打开链接
     *     4、6:跳转活动详情 携带文章Id
     *     5:跳转拼接好了链接的URL
     *     7:携带授权码打开链接
     */
    fun toJsWebPage(mContext: Context, itemData: BannerEntity?) {

        val linkMode = itemData?.linkMode

        when {
            // A null item, a null linkMode or any mode not listed below does nothing.
            itemData != null && linkMode != null ->
                when (linkMode) {
                    "1" -> {
                        if (itemData.articleId.isEmptyOrNull()) return
                        val url = QZAppOpenUtils.getArticleDetailsUrl(itemData.articleId)
                        QZAppOpenUtils.openUrl(mContext, url)
                    }
                    "2" -> {
                        if (itemData.categoryId.isEmptyOrNull()) return
                        val url = QZAppOpenUtils.getPartyColumnUrl(itemData.categoryId)
                        QZAppOpenUtils.openUrl(mContext, url)
                    }
                    "3" -> {
                        // Mode 3 passes the raw link and the item title straight to the titled H5
                        // page; no URL is built.
                        val link = itemData.link

                        CustomizeTitleH5Activity.start(
                            context = mContext,
                            title = itemData.title,
                            url = link,
                        )
                    }
                    "4", "6" -> {
                        if (itemData.articleId.isEmptyOrNull()) return
                        val url = QZAppOpenUtils.getActivityDetailsUrl(itemData.articleId)
                        QZAppOpenUtils.openUrl(mContext, url)
                    }
                    "5" -> {  // 拼接好了链接的URL
                        if (itemData.link.isEmptyOrNull()) return
                        val url = QZAppOpenUtils.getLinkUrl(itemData.link)
                        QZAppOpenUtils.openUrl(mContext, url)
                    }
                    "7" -> {  //携带授权code
                        if (itemData.link.isEmptyOrNull()) return

                        // The observer needs a LifecycleOwner, so with any other context mode 7
                        // does nothing. The observation ends with the owner's lifecycle.
                        if (mContext is LifecycleOwner) {
                            getAuthCode().observe(mContext, object : Observer<String> {
                                override fun onChanged(it: String?) {
                                    it?.let {
                                        // A null or empty code opens no page; getAuthCode sets
                                        // null on a failed request or when nothing is extracted
                                        // from the response.
                                        if (it.isEmpty()) return
                                        CRLog.i(TAG, "授权码：$it")
                                        // The code is appended as a query parameter: page?a=1
                                        // becomes page?a=1&accessCode=abc, while page becomes
                                        // page?accessCode=abc.
                                        val authUrl =
                                            if (itemData.link.contains("?")) "${itemData.link}&accessCode=$it" else "${itemData.link}?accessCode=$it"

                                        CustomizeTitleH5Activity.start(
                                            context = mContext,
                                            title = itemData.title,
                                            url = authUrl,
                                            isShowLeftClose = true,
                                            isShowMore = itemData.isShare == "1"
                                        )
                                    }
                                }
                            })
                        }
                    }
                    else -> {
                    }
                }
        }
    }


    /**
     * 获取授权码
     */
    fun getAuthCode(): MutableLiveData<String> {
        // Each call makes a new LiveData and a new request, so the returned LiveData has no value
        // until the subscription callback sets one.
        val linLiveData: MutableLiveData<String> = MutableLiveData()

        val paramsJson = CRParameter.Builder()

        val headMap = mutableMapOf<String, String>()
        // The request body is an empty parameter set, so the caller is identified only by the
        // login_token header.
        headMap.put("Token", CRDbUtil.getKvData("login_token", CacheLevel.ALL))

        CRNetwork
            .asyncPost(
                "inf/api/appInterface/security/authc/sc_QZ/md_getAccessCode",
                paramsJson.build().toString(),
                headers = headMap
            )
            .subscribe(Consumer { jsonBean: String ->
                CRLog.i(TAG, "关于旗帜：$jsonBean")
                val toolUtils = ToolUtils()
                // The value is whatever baseRequestFormat extracts from the response, null
                // included.
                val data = toolUtils.baseRequestFormat(jsonBean)
                if (data == null) {
                    linLiveData.value = null
                } else {
                    linLiveData.value = data
                }
            }, Consumer<Throwable> { e: Throwable ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                linLiveData.value = null
                CRLog.i("getAbout", "getPartyBuildList" + e.message)
            })
        return linLiveData
    }
}
