package com.brarator.asp.cherry.api.outer

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder
import com.brarator.asp.cherry.api.interfaces.ILoginAuthStrategy
import io.reactivex.Flowable

/**
 * Login state. The flag and the login response are kept in SharedPreferences under the key names
 * AuthStatusStore uses; with no app context set, reads give false and writes are dropped.
 */
object CRAuth {
    private const val PREFS_NAME = "loginAuth"
    private const val LOGIN_AUTH_SUCCESS_KEY = "loginAuthSuccess"
    private const val LOGIN_RESPONSE_KEY = "loginResponse"

    /**
     * 登录认证策略，为空或无二次登录地址时按单步登录处理
     */
    var loginSuccessStrategy: ILoginAuthStrategy? = null

    private fun prefs(): SharedPreferences? {
        return AppContextHolder.appContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 登录认证是否成功，未保存过时为false
     */
    fun isAuthSuccess(): Boolean {
        return prefs()?.getBoolean(LOGIN_AUTH_SUCCESS_KEY, false) ?: false
    }

    /**
     * 设置登录认证状态。loginResponse is saved only when it is not null; a failure keeps the last
     * saved response.
     */
    @JvmOverloads
    fun setAuthSuccess(success: Boolean, loginResponse: String? = null) {
        val editor = prefs()?.edit() ?: return
        editor.putBoolean(LOGIN_AUTH_SUCCESS_KEY, success)
        if (loginResponse != null) {
            editor.putString(LOGIN_RESPONSE_KEY, loginResponse)
        }
        editor.apply()
    }

    /**
     * 退出登录请求(app/auth/client/logout)，成功时发出接口返回结果
     *
     * The request goes through the app's network layer (CRNetwork), which is not in the build yet,
     * so the result is an error and the login state is left unchanged.
     */
    fun logoutWithRequestListener(): Flowable<String> {
        return Flowable.error(
            IllegalStateException("logout request app/auth/client/logout: network layer not available")
        )
    }
}
