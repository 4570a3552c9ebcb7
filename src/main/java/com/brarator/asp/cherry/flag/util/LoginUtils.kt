/*
 * Manages the locally cached login state and the token login requests. The auth_token stored
 * through CRDbUtil is the shared state. isNoneAndOffice checks it, and startLoginActivity deletes
 * it together with login_token. Both token login methods send it to the same login endpoint,
 * asynchronously as a Flowable or synchronously as a String.
 */
package com.brarator.asp.cherry.flag.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.flag.ui.activity.MainActivity
import com.google.gson.JsonObject

import io.reactivex.Flowable

class LoginUtils {

    companion object {
        val instance: LoginUtils by lazy { LoginUtils() }
    }

    //是否有登陆态（但不一定是有效的）
    fun isNoneAndOffice(): Boolean {
        return !TextUtils.isEmpty(CRDbUtil.getKvData("auth_token", CacheLevel.ALL))
    }

    /**
     * 清除登录态并返回主页面
     */
    fun startLoginActivity(context: Context?) {
        // State is cleared before the null check, so a null context still logs the user out
        // locally, just without navigating.
        UserInfoManager.getInstance().login = false
        //删除token的缓存
        CRDbUtil.removeKvData("login_token", CacheLevel.ALL)
        CRDbUtil.removeKvData("auth_token", CacheLevel.ALL)

        context ?: return
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the existing back stack, so MainActivity
        // becomes the only activity in the task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context?.startActivity(intent)
        (context as? Activity)?.finish()
    }


    /**
     * token登陆
     *
     */
    fun toTokenLogin(): Flowable<String> {
        val token = CRDbUtil.getKvData("auth_token", CacheLevel.ALL)
        // The body uses authType qzToken with an empty deviceInfo object and is SM4-encrypted;
        // toTokenLoginSync sends the identical body.
        val paramsJson = CRParameter.Builder().add("authType", "qzToken").add("token", token)
            .add("deviceInfo", JsonObject()).build().toString()
        return CRNetwork.asyncPost("/app/auth/client/login", paramsJson, EncryptType.SM4)
    }

    /**
     * token登陆
     *
     */
    fun toTokenLoginSync(): String {
        val token = CRDbUtil.getKvData("auth_token", CacheLevel.ALL)
        val paramsJson = CRParameter.Builder().add("authType", "qzToken").add("token", token)
            .add("deviceInfo", JsonObject()).build().toString()
        return CRNetwork.syncPost("/app/auth/client/login", paramsJson, EncryptType.SM4)
    }
}
