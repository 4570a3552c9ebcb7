/*
 * Sends like, unlike, favorite, share and follow requests for articles and videos, each as one
 * asynchronous POST carrying the stored login token in a Token header. Every public method builds
 * a fresh MutableLiveData, returns it at once and fills it later from the subscription, so callers
 * must observe the returned object rather than read its value. A response is reduced to a Boolean
 * by baseRequestFormatForCode on a new ToolUtils; any error shows a toast and posts false. No
 * state is kept between calls apart from the URL constants.
 */
package com.brarator.asp.cherry.flag.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils

import io.reactivex.functions.Consumer

/**
 * 视频新闻点赞和取消点赞
 */
open class VideoViewModel : ViewModel() {

    private val TAG: String = "VideoViewModel"

    private val URL_LIKE = "inf/api/appInterface/security/authc/sc_QZ/md_newsLike"

    private val URL_LIKE_CANCEL = "inf/api/appInterface/security/authc/sc_QZ/md_newsUnlike"

    //视频号点赞
    private val URL_VIDEO_LIKE = "inf/api/appInterface/security/authc/sc_QZ/md_videoLike"

    //视频号取消点赞
    private val URL_VIDEO_LIKE_CANCEL = "inf/api/appInterface/security/authc/sc_QZ/md_videoUnlike"

    //视频号收藏
    private val URL_VIDEO_FAVORITE = "inf/api/appInterface/security/authc/sc_QZ/md_videoFavorite"

    //视频号取消收藏
    private val URL_VIDEO_FAVORITE_CANCEL =
        "inf/api/appInterface/security/authc/sc_QZ/md_videoUnfavorite"

    //视频号分享
    private val URL_VIDEO_SHARE = "inf/api/appInterface/security/authc/sc_QZ/md_videoShare"

    //文章分享
    private val URL_NEWS_SHARE = "inf/api/appInterface/security/authc/sc_QZ/md_newsShare"

    //点赞或者取消点赞，isLiked 0 点赞，其他 取消点赞
    fun toLikeOrCancel(contentId: String, isLiked: Int): MutableLiveData<Boolean> {
        // Empty until the request finishes; a caller reading value before then gets null.
        val dataValue = MutableLiveData<Boolean>()
        // Only 0 selects the like endpoint; any other value, such as 1 or -1, sends an unlike.
        val url = if (isLiked == 0) URL_LIKE else URL_LIKE_CANCEL
        val parameter = CRParameter.Builder().add("contentId", contentId).build().toString()
        val map = mutableMapOf<String, String>()
        // The token is read again on every call, so a login or logout between calls takes effect
        // on the next request.
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost(url, parameter, headers = map)
            .subscribe(Consumer {
                CRLog.i(TAG, "文章点赞：$it")
                val toolUtils = ToolUtils()
                // Whatever baseRequestFormatForCode returns for the raw response becomes the
                // LiveData value.
                dataValue.value = toolUtils.baseRequestFormatForCode(it)

            }, Consumer {
                // Every error reaches this same branch, showing one toast and posting false, so a
                // false value may come from either this path or the success path.
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                dataValue.value = false
                CRLog.i(TAG, "toLikeOrCancel" + it.message)
            })
        return dataValue
    }

    //视频号点赞或者取消点赞，isLiked 0 点赞，其他 取消点赞
    fun toLikeOrCancelForVideo(contentId: String, isLiked: Int): MutableLiveData<Boolean> {
        val dataValue = MutableLiveData<Boolean>()
        // Same flow as toLikeOrCancel but against the video endpoints; isLiked 0 likes, anything
        // else unlikes.
        val url = if (isLiked == 0) URL_VIDEO_LIKE else URL_VIDEO_LIKE_CANCEL
        val parameter = CRParameter.Builder().add("contentId", contentId).build().toString()
        val map = mutableMapOf<String, String>()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost(url, parameter, headers = map)
            .subscribe(Consumer {
                CRLog.i(TAG, "视频号点赞：$it")
                val toolUtils = ToolUtils()
                dataValue.value = toolUtils.baseRequestFormatForCode(it)

            }, Consumer {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                dataValue.value = false
                CRLog.i(TAG, "toLikeOrCancelForVideo" + it.message)
            })
        return dataValue
    }

    //视频号收藏和取消收藏
    fun toFavoriteOrCancelForVideo(
        contentId: String,
        isFavorite: Int
    ): MutableLiveData<Boolean> {
        val dataValue = MutableLiveData<Boolean>()
        // isFavorite 0 adds the favorite; any other value removes it.
        val url = if (isFavorite == 0) URL_VIDEO_FAVORITE else URL_VIDEO_FAVORITE_CANCEL
        val parameter = CRParameter.Builder().add("contentId", contentId).build().toString()
        val map = mutableMapOf<String, String>()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost(url, parameter, headers = map)
            .subscribe(Consumer {
                CRLog.i(TAG, "视频号点赞：$it")
                val toolUtils = ToolUtils()
                dataValue.value = toolUtils.baseRequestFormatForCode(it)

            }, Consumer {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                dataValue.value = false
                CRLog.i(TAG, "toLikeOrCancelForVideo" + it.message)
            })
        return dataValue
    }

    //分享
    fun toShare(contentId: String, isVideo: Boolean): MutableLiveData<Boolean> {
        val dataValue = MutableLiveData<Boolean>()
        // isVideo true posts to the video share endpoint, false to the article one; both send only
        // contentId.
        val url = if (isVideo) URL_VIDEO_SHARE else URL_NEWS_SHARE
        val parameter = CRParameter.Builder().add("contentId", contentId).build().toString()
        val map = mutableMapOf<String, String>()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost(url, parameter, headers = map)
            .subscribe(Consumer {
                CRLog.i(TAG, "微信分享：$it")
                val toolUtils = ToolUtils()
                dataValue.value = toolUtils.baseRequestFormatForCode(it)

            }, Consumer {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                dataValue.value = false
                CRLog.i(TAG, "toLikeOrCancelForVideo" + it.message)
            })
        return dataValue
    }

    /**
     * 关注或取消关注
     * objectId	关注对象id
     * type	关注的类型
     * followStatus 关注状态
     */
    fun toFollow(objectId: String, type: String, followStatus: String): MutableLiveData<Boolean> {
        val dataValue = MutableLiveData<Boolean>()
        // Unlike the other methods, this sends three fields to one fixed endpoint; whether it
        // follows or unfollows depends on the followStatus value passed through, not on a branch
        // here.
        val parameter = CRParameter.Builder().add("objectId", objectId)
            .add("type", type)
            .add("followStatus", followStatus)
            .build().toString()
        val map = mutableMapOf<String, String>()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_follow", parameter, headers = map)
            .subscribe(Consumer {
                CRLog.i(TAG, "关注：$it")
                var utils = ToolUtils()
               dataValue.value = utils.baseRequestFormatForCode(it)

            }, Consumer {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                dataValue.value = false
                CRLog.i(TAG, "md_follow" + it.message)
            })
        return dataValue
    }

}
