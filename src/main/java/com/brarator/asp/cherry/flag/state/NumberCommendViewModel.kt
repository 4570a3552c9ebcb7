/*
 * Fetches two paged lists from the server: one of FlagNumberEntity items and one of
 * FlagAmountDetailEntity items. Both send the same "current" and "size" body fields and the stored
 * login token as a "Token" header. Each method returns a new MutableLiveData at once and fills it
 * later from the subscriber with a ResponseArray parsed by Gson, or with null on an unusable
 * response or a request error. The class adds no state of its own beyond its log tag.
 */
package com.brarator.asp.cherry.flag.state

import androidx.lifecycle.MutableLiveData
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.domain.request.ResponseArray
import com.brarator.asp.cherry.flag.bean.FlagAmountDetailEntity
import com.brarator.asp.cherry.flag.bean.FlagNumberEntity
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer

class NumberCommendViewModel : VideoViewModel() {

    private val TAG = "NumberCommendViewModel"

    /**
     * Description: 获取旗帜号列表
     */
    fun getNumberCommendList(currentPage:Int,size:Int): MutableLiveData<ResponseArray<FlagNumberEntity>> {
        val result = MutableLiveData<ResponseArray<FlagNumberEntity>>()
        // currentPage and size are sent exactly as given, with no range check, so the server
        // decides what a page of 0 or a size of 0 returns.
        val params = CRParameter.Builder()
            .add("current", currentPage)
            .add("size", size)
            .build().toString()
        val options = mutableMapOf<String,String>()
        options["Token"] = CRDbUtil.getKvData ("login_token", CacheLevel.ALL,)
        CRNetwork
            .asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_numbercommendList", params,headers = options)
            .subscribe(Consumer {
                CRLog.i(TAG, "旗帜号列表：${it}")
                val result2 = ToolUtils().baseRequestFormat(it)
                // Null from baseRequestFormat becomes a null value; observers cannot tell it apart
                // from a network error except by the toast.
                if (result2 == null) {
                    result.value = null
                    return@Consumer
                }
                // The anonymous TypeToken keeps the generic argument, so Gson builds
                // FlagNumberEntity items instead of untyped maps.
                val bean: ResponseArray<FlagNumberEntity> = Gson().fromJson(
                    result2,
                    object : TypeToken<ResponseArray<FlagNumberEntity?>?>() {}.type
                )
                result.value = bean
            }, Consumer {
                // On any request error the user sees a toast and the LiveData gets null, so one
                // null check covers both failure paths.
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                result.value = null
                CRLog.i(TAG, "numbercommendList${it.message}")
            })
        return result
    }

    /**
     * Description: 获取下半部
     */
    fun getList(currentPage:Int,size:Int): MutableLiveData<ResponseArray<FlagAmountDetailEntity>> {
        val result = MutableLiveData<ResponseArray<FlagAmountDetailEntity>>()
        // Uses the same paging fields as getNumberCommendList; only the endpoint and the element
        // type differ.
        val params = CRParameter.Builder()
            .add("current", currentPage)
            .add("size", size)
            .build().toString()
        val options = mutableMapOf<String,String>()
        options["Token"] = CRDbUtil.getKvData ("login_token", CacheLevel.ALL,)
        CRNetwork
            .asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_getNewsAndVideo", params,headers = options)
            .subscribe(Consumer {
                CRLog.i(TAG, "旗帜号下半部列表：${it}")
                val result2 = ToolUtils().baseRequestFormat(it)
                if (result2 == null) {
                    result.value = null
                    return@Consumer
                }
                // Parsed the same way as the list above, but into FlagAmountDetailEntity items.
                val bean: ResponseArray<FlagAmountDetailEntity> = Gson().fromJson(
                    result2,
                    object : TypeToken<ResponseArray<FlagAmountDetailEntity?>?>() {}.type
                )
                result.value = bean
            }, Consumer {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                result.value = null
                CRLog.i(TAG, "getNewsAndVideo${it.message}")
            })
        return result
    }
}
