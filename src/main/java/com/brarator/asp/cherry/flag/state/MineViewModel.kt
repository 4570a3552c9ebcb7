/*
 * Holds the data for a screen that shows a user name and a qzsum value through data-binding
 * fields, and fetches three kinds of server data on demand. The name comes either from the
 * LoginDataBean cached in MMKV under "user_info" via setInfo, or directly through setName;
 * whichever runs last wins. Each fetch method makes a fresh MutableLiveData, starts an
 * asynchronous POST and returns the LiveData at once. The subscriber later sets it to the parsed
 * value, or to null when ToolUtils().baseRequestFormat yields null or the request fails, so
 * callers must observe the returned instance.
 */
package com.brarator.asp.cherry.flag.state

import android.os.Build
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.flag.bean.AgreementEntity
import com.brarator.asp.cherry.flag.bean.LoginDataBean
import com.brarator.asp.cherry.flag.bean.QZUserInfo
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.google.gson.reflect.TypeToken
import com.dranolia.cherryx.business.core.util.GsonUtils
import io.reactivex.functions.Consumer
import org.json.JSONObject

class MineViewModel : ViewModel(){

    //标题
    var title = MutableLiveData<String>()


    /*用户名称*/
    var userName = ObservableField<String>()

    /**
     * Bound text that is written only through setQzsum; nothing else in this class fills it.
     */
    var qzsum = ObservableField<String>()

    var liveData = MutableLiveData<String>()


    /**
     * Reads only the local MMKV cache, not the network, and copies the cached cname into userName.
     */
    fun setInfo(){
        var userEntity = MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean::class.java)
        userName.set(userEntity.data.userInfo.cname)
    }

    fun setQzsum(qzsum:String){
        this.qzsum.set(qzsum)
    }


    fun setName(name:String){
        userName.set(name)
    }

    private val TAG = "PartyBuildViewModel"

    /**
     * Description: 获取关于旗帜内容
     */
    fun getAbout(): MutableLiveData<String> {
        // This is returned before the request finishes, so observers see no value until the
        // subscriber runs.
        val result = MutableLiveData<String>()
        val params = CRParameter.Builder()
        val options = mutableMapOf<String,String>()
        // The stored login token goes in the "Token" header for the "authc" endpoints; the
        // service-agreement request, on an "anon" path, sends no header.
        options["Token"] = CRDbUtil.getKvData ("login_token", CacheLevel.ALL,)
        CRNetwork
            .asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_appinfo", params.build().toString(),headers = options)
            .subscribe(Consumer {
                CRLog.i(TAG, "关于旗帜：${it}")
                val result2 = ToolUtils().baseRequestFormat(it)
                // A null from baseRequestFormat is passed on as a null value, so observers must
                // treat null as failure.
                if (result2 == null) {
                    result.value = null
                    return@Consumer
                }
                val json = JSONObject(result2)
                // optString returns an empty string when "content" is missing, so such a response
                // yields "" rather than null.
                result.value = json.optString("content")
            }, Consumer {
                // A request error shows a toast and then sets null, the same signal that an
                // unusable response gives.
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                result.value = null
                CRLog.i("getAbout", "getPartyBuildList" + it.message)
            })
        return result
    }

    /**
     * Description: 获取服务协议
     */
    fun getServiceAgreement(): MutableLiveData<List<AgreementEntity>> {
        val result = MutableLiveData<List<AgreementEntity>>()
        val params = CRParameter.Builder()
        // Only a manufacturer equal to "Huawei" ignoring case, e.g. "HUAWEI", adds type=1; every
        // other device sends an empty parameter set.
        if ("Huawei".equals(Build.MANUFACTURER, true)) {
            params.add("type", 1)
        }
        CRNetwork
            .asyncPost("inf/api/appInterface/security/anon/sc_QZ/md_serviceAgreement", params.build().toString())
            .subscribe(Consumer {
                CRLog.i(TAG, "协议：${it}")
                val result2 = ToolUtils().baseRequestFormat(it)
                if (result2 == null) {
                    result.value = null
                    return@Consumer
                }
                // The payload is parsed as a JSON array, and the TypeToken keeps the
                // AgreementEntity element type.
                val bean: List<AgreementEntity> = GsonUtils.changeGsonToList(
                    result2,
                    object : TypeToken<List<AgreementEntity>>() {}.type
                )
                result.value = bean
            }, Consumer {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                result.value = null
                CRLog.i("getServiceAgreement", "getServiceAgreement报错" + it.message)
            })
        return result
    }

    /**
     * Description: 获取用户信息
     */
    fun getUserInfo(): MutableLiveData<QZUserInfo> {
        val result = MutableLiveData<QZUserInfo>()
        val params = CRParameter.Builder()
        val options = mutableMapOf<String,String>()
        options["Token"] = CRDbUtil.getKvData ("login_token", CacheLevel.ALL)
        CRNetwork
            .asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_userInfo", params.build().toString(),headers = options)
            .subscribe(Consumer {
                CRLog.i(TAG, "关于旗帜：${it}")
                val result2 = ToolUtils().baseRequestFormat(it)
                if (result2 == null) {
                    result.value = null
                    return@Consumer
                }
                // The whole payload is mapped onto one QZUserInfo object.
                val json = GsonUtils.jsonToBean(result2, QZUserInfo::class.java)
                result.value = json
            }, Consumer {
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                result.value = null
                CRLog.i("getAbout", "getPartyBuildList" + it.message)
            })
        return result
    }
}
