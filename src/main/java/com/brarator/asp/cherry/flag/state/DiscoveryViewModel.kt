/*
 * Fetches one page of app categories through an SM4-encrypted POST and exposes the parsed result
 * as LiveData. Each call to getCategoryList creates a fresh LiveData and sends the page parameters
 * with the cached login token as a header. It fills that LiveData asynchronously: a parsed
 * ResponseArray on success, or null when the reply cannot be normalized or the request fails.
 * Callers observe the returned object rather than a shared field.
 */
package com.brarator.asp.cherry.flag.state

import androidx.lifecycle.MutableLiveData

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.domain.request.ResponseArray
import com.brarator.asp.cherry.flag.bean.AppCategoryEntity
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Consumer

class DiscoveryViewModel : PartyBuildViewModel() {
    private val TAG = "DiscoveryViewModel"

    fun getCategoryList(currentPage: Int, size: Int): MutableLiveData<ResponseArray<AppCategoryEntity>?> {
        val data = MutableLiveData<ResponseArray<AppCategoryEntity>?>()

        val param = CRParameter.Builder()
            .add("current", currentPage)
            .add("size", size)
            .add("cateType", 2)
            .build().toString()
        val map = mutableMapOf<String, String>()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost(
            "inf/api/appInterface/security/authc/sc_QZ/md_categoryList",
            param,
            EncryptType.SM4,
            map
        ).subscribe(
            Consumer { result ->
                CRLog.i(TAG, "党建头部列表：$result")

                // A null result from baseRequestFormat is treated as a failed reply; otherwise its
                // output is the JSON body that Gson parses.
                val baseReq = ToolUtils().baseRequestFormat(result)

                if (baseReq == null) {
                    data.value = null
                } else {
                    val gson = Gson()
                    // An anonymous TypeToken subclass keeps the generic element type, which a
                    // plain class literal would lose to erasure, so the array holds
                    // AppCategoryEntity objects.
                    val type = object : TypeToken<ResponseArray<AppCategoryEntity>>() {
                    }.type
                    val model: ResponseArray<AppCategoryEntity> = gson.fromJson(baseReq, type)
                    data.value = model
                }
            }
            ,
            Consumer { throwable ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                // Null tells observers the fetch failed, the same signal as an unusable reply; the
                // toast is the only message the user sees.
                data.value = null
                CRLog.i("getCodeImg", "getPartyBuildList" + throwable.message)
            })

        // Returned before the request finishes, so its value stays unset until one of the
        // consumers runs.
        return data
    }
}
