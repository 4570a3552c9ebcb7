/*
 * Sends a logout request and reports through LiveData whether the server confirmed it. toLoginOut
 * posts an empty encrypted parameter set with the cached login token and then reads the JSON
 * reply. It posts true only when the outer status is "0" and the nested data object carries code
 * "200", and false for every other reply or for a request error. The title, cookie and loginData
 * fields are holders for observers and are not touched by the logout path.
 */
package com.brarator.asp.cherry.flag.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.flag.bean.LoginDataBean

import io.reactivex.functions.Consumer

import org.json.JSONObject

class LoginDataViewModel : ViewModel() {
    private val TAG = "LoginDataViewModel"

    @JvmField
    val title = MutableLiveData<String>()
    var cookie = MutableLiveData<String>()

    var loginData: MutableLiveData<LoginDataBean>? = null

    fun toLoginOut(): MutableLiveData<Boolean?> {
        val data = MutableLiveData<Boolean?>()

        val param = CRParameter.Builder()
            .build().toString()
        val map = mutableMapOf<String, String>()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost(
            "inf/api/appInterface/security/authc/sc_QZ/md_doLogout",
            param,
            EncryptType.SM4,
            map
        ).subscribe(
            Consumer { result ->
                CRLog.i(TAG, "旗帜登出：$result")
                // If the reply is not valid JSON, this constructor throws; RxJava's lambda
                // subscriber then routes the exception to the error consumer, which posts false.
                val obj = JSONObject(result)

                if ("0" == obj.optString("status")) {
                    // This shadows the outer obj, so from here on obj means the nested data
                    // object.
                    val obj = obj.optJSONObject("data")
                    if (obj != null) {
                        val code = obj.optString("code")
                        // Example: {"status":"0","data":{"code":"200"}} yields true, while code
                        // "500" or a missing data object yields false.
                        if ("200" == code) {
                            data.value = true
                        } else {
                            data.value = false
                        }
                    } else {//返回无data
                        data.value = false
                    }
                } else {//返回failure
                    data.value = false
                }
            }
            ,
            Consumer { throwable ->
                data.value = false
                CRLog.i(TAG, "md_doLogout" + throwable.message)
            })

        return data
    }
}
