/*
 * Runs the phone-number login flow: it fetches a picture captcha, requests an SMS code using the
 * captcha answer, then logs in with the SMS code, or logs in with a stored token instead. Each
 * network method returns a new MutableLiveData, and the caller observes it for the value set when
 * the request's callback runs. validCodeNo is shared across the calls: the captcha call stores its
 * request number, the SMS call sends it and replaces it with the SMS request number, and login
 * sends that. So the steps must run captcha, SMS, then login. Successful logins save tokens
 * through CRDbUtil and set UserInfoManager's login flag.
 */
package com.brarator.asp.cherry.flag.state

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Base64
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.app.BaseViewModel
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.flag.bean.LoginDataBean
import com.brarator.asp.cherry.flag.util.LoginUtils
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.brarator.asp.cherry.flag.util.UserInfoManager
import com.google.gson.JsonObject
import com.dranolia.cherryx.business.core.util.GsonUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.io.Serializable
import org.json.JSONObject

class LoginViewModel : BaseViewModel() {

    private val TAG = "LoginViewModel"

    var userName = ObservableField<String>()
    var password = ObservableField<String>()
    var code = ObservableField<String>()
    var codeImage = ObservableField<String>()
    var pwdData = ObservableField<String>()
    /**
     * Login button state; it is only recomputed when setIsLogin is called.
     */
    var isLoginBt = MutableLiveData<Boolean>(false)
    val title = MutableLiveData<String>()

     var validCode = MutableLiveData<String>()
     /**
      * Request number shared between the captcha, SMS and login calls, so each call reads the
      * value left by the one before it.
      */
     var validCodeNo = MutableLiveData<String>()

    fun setIsLogin(){
        // Enabled once the phone number and the SMS code (code) are both non-empty; password and
        // the captcha answer are not checked.
        isLoginBt.value = !userName.get().isNullOrEmpty() && !code.get().isNullOrEmpty()
    }

    /**
     * 图形验证码
     */
    fun getCodeImg(): MutableLiveData<ByteArray?> {
        // Only a successful status with a data object sets a value; on any other status or on
        // error, observers get nothing.
        val sendCodeSuccess = MutableLiveData<ByteArray?>()
        CRNetwork.asyncPost("inf/api/appInterface/security/anon/sc_QZ/md_getPicCaptcha",
            CRParameter.Builder().build().toString())
            .subscribe(
                {
                    CRLog.i(TAG, "获取图形验证码：$it")
                    val jsonObject = JSONObject(it)
                    // Status "0" marks success; any other value goes to the errorInfo branch.
                    if ("0" == jsonObject.optString("status")) {
                        val optJsonObject = jsonObject.optJSONObject("data")
                        if (optJsonObject != null) {
                            // The inner "data" field is itself a JSON string, so it is parsed a
                            // second time.
                            val dataString = optJsonObject.optString("data")
                            val dataJson = JSONObject(dataString)
                            val validCodeReqNo = dataJson.optString("validCodeReqNo")
                            val validCodeBase64 = dataJson.optString("validCodeBase64")
                            // 删除头部，否则解码失败。
                            val base64 = validCodeBase64.replace("data:image/png;base64,","")

                            val bubbleBt = base64.toByteArray()

                            // NO_WRAP decoding of the stripped text yields the raw image bytes
                            // handed to the observer.
                            val decode = Base64.decode(bubbleBt, Base64.NO_WRAP)

                            sendCodeSuccess.value = decode
                            // postValue applies later on the main thread, so validCodeNo may still
                            // hold the old number when the image observer first runs.
                            validCodeNo.postValue(validCodeReqNo)
                        }
                    } else {
                        // Shows the server's errorInfo when present, otherwise a generic retry
                        // message.
                        val errorInfo = jsonObject.optString("errorInfo")
                        if (!TextUtils.isEmpty(errorInfo)) {
                            ToastUtils.showShort(errorInfo)
                        } else {
                            ToastUtils.showShort("服务器出小差了，请稍后再试")
                        }
                    }
                },
                {
                    ToastUtils.showShort("服务器出小差了，请稍后再试")
                    CRLog.i("getCodeImg", "getCodeImg接口报错" + it.message)
                })
        return sendCodeSuccess
    }

    /**
     * 发送验证码
     *
     * "phone": 手机号码
     * "validCode": 图形验证码
     * "validCodeReqNo": 返回的请求凭证
     *
     */
    fun getValidCodes(): MutableLiveData<String> {
        val sendCodeSuccess = MutableLiveData<String>()
        // Sends the typed captcha answer together with the captcha request number saved by
        // getCodeImg.
        val parameter = CRParameter.Builder()
            .add("phone", userName.get())
            .add("validCode", codeImage.get())
            .add("validCodeReqNo", validCodeNo.getValue())
            .build()

        CRNetwork.asyncPost(
            "inf/api/appInterface/security/anon/sc_QZ/md_getPhoneValidCode",
            parameter.toString()
        ).subscribe(
            {
                CRLog.i(TAG, "获取短信验证码：${it.length}")
                val s = ToolUtils().baseRequestFormat(it)
                // A null result from baseRequestFormat is reported to the observer as an empty
                // string, meaning failure.
                if (s == null) {
                    sendCodeSuccess.value = ""
                } else {
                    val json = JSONObject(s)
                    val phoneCode = json.optString("phoneCode")
                    val phoneCodeReqNo = json.optString("phoneCodeReqNo")
                    // Replaces the captcha request number with the SMS one, which loadUsers sends
                    // as validCodeReqNo.
                    validCodeNo.postValue(phoneCodeReqNo)
                    val pkg = AppUtils.getAppPackageName()
                    if (pkg.contains("com.qizhi.journal.prod")){
                        sendCodeSuccess.value = "123"
                    }else{
                        sendCodeSuccess.value = phoneCode
                    }
                }
            },
            {
                // The error path also emits an empty string, so observers can treat "" as "no code
                // sent".
                sendCodeSuccess.value = ""
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                CRLog.i("getCodeImg", "getCodeImg接口报错" + it.message)
        })

        return sendCodeSuccess
    }

    fun toLogin(): MutableLiveData<LoginDataBean?> {
        // The !! operators throw NullPointerException if any of these fields was never set.
        val name = userName.get()!!
        val password = code.get()!!
        val codeImg = codeImage.get()!!
        return loadUsers(name, password, codeImg)
    }

    @SuppressLint("CheckResult")
    private fun loadUsers(userName: String, code: String,codeImg:String):  MutableLiveData<LoginDataBean?>{

        val loginData = MutableLiveData<LoginDataBean?>()


        // The phone and SMS credentials are built as a separate parameter object and nested under
        // authParams.
        val s2 = CRParameter.Builder()
            .add("phone", userName)
            .add("validCode", code)
            .add("validCodeReqNo", validCodeNo.getValue())
            .build().parameter

        var phoneParam = CRParameter.Builder()
            .add("authType", "qzLogin")
            .add("authParams", s2)
            .add("deviceInfo", JsonObject())
            .build().toString()
        // This request is SM4-encrypted, unlike the captcha and SMS calls.
        val p: Flowable<String> = CRNetwork.asyncPost("/app/auth/client/login", phoneParam, EncryptType.SM4)

        // Callbacks are moved to the main thread, which LiveData's setValue requires.
        val observable = p.observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
            onNext = { response ->
                CRLog.i("TAG", "登录返回结果：${response.length}")
                if (!TextUtils.isEmpty(response)) {
                    // Two tokens are stored: login_token from userInfo.extraAttribute and
                    // auth_token from data; MainViewModel.addCoin sends login_token as its Token
                    // header.
                    val loginDTO = GsonUtils.jsonToBean(response, LoginDataBean::class.java)
                    val userInfo = loginDTO.data.userInfo
                    val token: String = userInfo.extraAttribute.token
                    CRDbUtil.saveKvData("login_token", token, CacheLevel.ALL)
                    CRDbUtil.saveKvData("auth_token", loginDTO.data.token, CacheLevel.ALL)
                    // The whole response bean is cached as user_info.
                    MMKVUtil.getInstance().putObjectData("user_info", loginDTO as Serializable)
                    UserInfoManager.getInstance().login = true
                    // An empty response sets no value, so the observer only hears about success or
                    // an error.
                    loginData.value = loginDTO
                }
            },
            onError = {
                ToastUtils.showShort("登录失败")
                loginData.value = null
                CRLog.i("TAG",  "登录返回结果Error：${it.localizedMessage}")
            })
        return loginData
    }

    @SuppressLint("CheckResult")
    fun toLoginWithToken():  MutableLiveData<Boolean>{
        val loginData = MutableLiveData<Boolean>()
        // A null Flowable means no request is made and false is reported.
        val parameter: Flowable<String>? = LoginUtils().toTokenLogin()
        if (parameter != null) {
            val flowable = parameter.observeOn(AndroidSchedulers.mainThread())
            flowable?.subscribeBy(
                onNext = { response ->
                    CRLog.i("TAG", "token登录返回结果：${response.length}")
                    var success = false
                    if (!TextUtils.isEmpty(response)) {
                        val jsonObject = JSONObject(response)
                        // Success requires both status "0" and a non-empty data.token; anything
                        // else reports false.
                        if ("0" == jsonObject.optString("status")) {
                            val dataJsonObject = jsonObject.optJSONObject("data")
                            val authToken = dataJsonObject.optString("token")
                            if (!TextUtils.isEmpty(authToken)) {
                                CRDbUtil.saveKvData("auth_token", authToken, CacheLevel.ALL)
                                UserInfoManager.getInstance().login = true
                                success = true
                            }
                        }
                    }
                    loginData.value = success
                },
                onError = {
                    ToastUtils.showShort("登录失败")
                    loginData.value = false
                    CRLog.i("TAG",  "登录返回结果Error：${it.localizedMessage}")
            })
        } else {
            // postValue delivers the false result asynchronously, after the LiveData has been
            // returned to the caller.
            loginData.postValue(false)
        }
        return  loginData
    }
}
