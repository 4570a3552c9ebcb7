/*
 * Credits the user with coins through an SM4-encrypted request and reports the new total. The
 * request is authenticated by the login_token saved at login, sent as a Token header. The amount
 * gained is shown as a toast, and the total coin string goes to the returned LiveData.
 */
package com.brarator.asp.cherry.flag.state

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.flag.util.ToastUtils
import org.json.JSONObject

class MainViewModel : ViewModel() {
    val openDrawer = MutableLiveData<Boolean>()

    val TAG = "MainViewModel"

    /**
     * The type argument defaults to "2" and is sent as the request's "type" field.
     */
    fun addCoin(type: String = "2"): MutableLiveData<String> {
        val sendCodeSuccess = MutableLiveData<String>()
        val map: MutableMap<String, String> = LinkedHashMap()
        // This header carries the login_token saved by LoginViewModel.loadUsers.
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_addCoin",
            CRParameter.Builder().add("type", type).build().toString(), EncryptType.SM4, map)
            .subscribe(
                {
                    CRLog.i(TAG, "addCoin：$it")
                    val jsonObject = JSONObject(it)
                    if ("0" == jsonObject.optString("status")) {
                        val optJsonObject = jsonObject.optJSONObject("data")
                        var result: JSONObject? = null
                        if (optJsonObject != null) {
                            // The coin figures sit two levels down, at data.data; a missing level
                            // leaves result null and skips both the toast and the value.
                            result = optJsonObject.optJSONObject("data")
                        }
                        var coin: Int? = null
                        if (result != null) {
                            // optInt falls back to 0, so a missing coin field shows no toast; for
                            // example, coin 5 shows "+5".
                            coin = result.optInt("coin", 0)
                        }
                        if (coin != null && coin > 0) {
                            ToastUtils.showShort("旗帜币+$coin")
                        }
                        if (result != null) {
                            // optString returns "" rather than null when totalCoin is absent, so
                            // the let block always runs and may emit an empty string.
                            result.optString("totalCoin")?.let { sendCodeSuccess.value = it
                            }
                        }
                    } else {
                        val errorInfo = jsonObject.optString("errorInfo")
                        if (!TextUtils.isEmpty(errorInfo)) {
                            ToastUtils.showShort(errorInfo)
                        } else {
                            ToastUtils.showShort("服务器出小差了，请稍后再试")
                        }
                    }
                },
                {
                    // On a network error only a toast is shown; the returned LiveData never gets a
                    // value.
                    ToastUtils.showShort("服务器出小差了，请稍后再试")
                    CRLog.i(TAG, "addCoin接口报错" + it.message)
                })
        return sendCodeSuccess
    }

}
