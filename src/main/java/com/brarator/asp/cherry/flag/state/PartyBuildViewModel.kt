/*
 * Fetches a paged list of DynamicsEntity items, filtered by a type and by an optional category.
 * The stored login token is sent as the "Token" header. The method returns a new MutableLiveData
 * at once and fills it later from the subscriber with a Gson-parsed ResponseArray, or with null on
 * an unusable response or a request error. The class is open, so subclasses inherit this fetch
 * unchanged.
 */
package com.brarator.asp.cherry.flag.state

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.app.BaseViewModel
import com.brarator.asp.cherry.base.domain.request.ResponseArray
import com.brarator.asp.cherry.flag.bean.DynamicsEntity
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer

open class PartyBuildViewModel : BaseViewModel() {

    private val TAG = "PartyBuildViewModel"

    /**
     * Description: 获取党建列表
     */
    fun getPartyBuildList(currentPage: Int, size: Int, type: Int, categoryId: String? = null): MutableLiveData<ResponseArray<DynamicsEntity>> {
        val result = MutableLiveData<ResponseArray<DynamicsEntity>>()
        // "current", "size" and "type" are sent on every call, as given and without checks.
        val params = CRParameter.Builder()
            .add("current", currentPage)
            .add("size", size)
            .add("type", type)
        // TextUtils.isEmpty is true for both null and "", so the default null or an empty id
        // leaves "categoryId" out of the body entirely.
        if (!TextUtils.isEmpty(categoryId)) {
            params.add("categoryId", categoryId)
        }
        val options = mutableMapOf<String,String>()
        options["Token"] = CRDbUtil.getKvData ("login_token", CacheLevel.ALL,)
        CRNetwork
            .asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_newsList", params.build().toString(),headers = options)
            .subscribe(Consumer {
                CRLog.i(TAG, "党建推荐列表：${it}")
                val result2 = ToolUtils().baseRequestFormat(it)
                // A null from baseRequestFormat becomes a null value, the same signal that the
                // error path gives.
                if (result2 == null) {
                    result.value = null
                    return@Consumer
                }
                // The TypeToken keeps DynamicsEntity as the element type, so Gson does not fall
                // back to untyped maps.
                val bean: ResponseArray<DynamicsEntity> = Gson().fromJson(
                    result2,
                    object : TypeToken<ResponseArray<DynamicsEntity?>?>() {}.type
                )
                result.value = bean
            }, Consumer {
                // On a request error the user sees a toast before the LiveData is set to null.
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                result.value = null
                CRLog.i("getCodeImg", "getPartyBuildList"+it.message)
            })
        return result
    }
}
