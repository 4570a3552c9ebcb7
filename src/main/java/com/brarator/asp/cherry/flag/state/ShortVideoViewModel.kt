/*
 * Loads short video lists and reports plays, all following one request pattern. Each method builds
 * parameters with CRParameter, adds the stored login token as the Token header, posts via
 * CRNetwork.asyncPost and returns a new MutableLiveData that the subscribe callbacks fill later.
 * List responses go through ToolUtils().baseRequestFormat and are parsed by Gson into
 * ResponseArray<ShortVideoEntity>. Null is posted when formatting yields null or the request
 * fails. The play count call instead posts the Boolean from baseRequestFormatForCode, or false on
 * error. Calls share no state beyond the logging TAG.
 */
package com.brarator.asp.cherry.flag.state

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.domain.request.ResponseArray
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer

class ShortVideoViewModel : VideoViewModel() {
    private val TAG = "ShortVideoViewModel"

    /**
     * 获取短视频列表数据
     */
    fun getVideoList(currentPage: Int, size: Int): MutableLiveData<ResponseArray<ShortVideoEntity>> {
        // Each call returns its own LiveData, so observing an older instance will not show results
        // from a later page request.
        val liveData = MutableLiveData<ResponseArray<ShortVideoEntity>>()
        val param = CRParameter.Builder()
            .add("current", currentPage)
            .add("size", size)
            .build()

        val map: MutableMap<String, String> = LinkedHashMap()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_videoList",
            param.toString(), headers = map).subscribe(Consumer {
                CRLog.i(TAG, "短视频列表：$it")
                val s = ToolUtils().baseRequestFormat(it)
                if (s == null) liveData.value = null
                else {
                    // The TypeToken keeps the ShortVideoEntity type argument for Gson despite
                    // erasure.
                    val flagNumberEntity: ResponseArray<ShortVideoEntity> = Gson().fromJson(s, object : TypeToken<ResponseArray<ShortVideoEntity>>(){}.type)
                    liveData.value = flagNumberEntity
                }
            }, Consumer {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                liveData.value = null
                CRLog.i(TAG, "getNewsAndVideo" + it.message)
            })
        return liveData
    }

    /**
     * Posts to the detail endpoint with the same paging fields, where the optional id narrows the
     * request and the result has the same shape as getVideoList.
     */
    fun getVideoDetailList(currentPage: Int, size: Int, id: String? = ""): MutableLiveData<ResponseArray<ShortVideoEntity>> {
        val liveData = MutableLiveData<ResponseArray<ShortVideoEntity>>()
        val builder = CRParameter.Builder()
            .add("current", currentPage)
            .add("size", size)
        // TextUtils.isEmpty is true for both null and the default empty string, so with id = null
        // or id = "" the body carries only current and size, while id = "42" adds a third field.
        if (!TextUtils.isEmpty(id)) builder.add("id", id)
        val param = builder.build()

        val map: MutableMap<String, String> = LinkedHashMap()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_videoDetail",
            param.toString(), headers = map).subscribe(Consumer {
            CRLog.i(TAG, "短视频列表：$it")
            val s = ToolUtils().baseRequestFormat(it)
            if (s == null) liveData.value = null
            else {
                val flagNumberEntity: ResponseArray<ShortVideoEntity> = Gson().fromJson(s, object : TypeToken<ResponseArray<ShortVideoEntity>>(){}.type)
                liveData.value = flagNumberEntity
            }
        }, Consumer {
            ToastUtils.showShort("服务器出小差了，请稍后再试")
            liveData.value = null
            CRLog.i(TAG, "getNewsAndVideo" + it.message)
        })
        return liveData
    }

    /**
     * 资讯/视频的播放次数
     */
    fun increaseNumber(contentId: String): MutableLiveData<Boolean> {
        // Reports one play for contentId, which is sent as given with no empty check.
        val liveData = MutableLiveData<Boolean>()
        val param = CRParameter.Builder()
            .add("contentId", contentId)
            .build()

        val map: MutableMap<String, String> = LinkedHashMap()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_addPlayCount",
            param.toString(), headers = map).subscribe(Consumer {
            CRLog.i(TAG, "播放次数：$it")
            val s = ToolUtils().baseRequestFormatForCode(it)
            // The Boolean from baseRequestFormatForCode becomes the value directly, with no Gson
            // parsing.
            liveData.value = s
        }, Consumer {
            ToastUtils.showShort("服务器出小差了，请稍后再试")
            // A network error posts false, so observers see the same value for a failed request
            // and a rejected one.
            liveData.value = false
            CRLog.i(TAG, "increaseNumber" + it.message)
        })
        return liveData
    }

}
