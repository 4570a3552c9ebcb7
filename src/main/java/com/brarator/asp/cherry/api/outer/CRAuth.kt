package com.brarator.asp.cherry.api.outer

import app.core.AuthStatusStore
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.ILoginAuthStrategy
import io.reactivex.Flowable

/**
 * Login state. The flag and the login response are kept in AuthStatusStore's MMKV store, the one
 * the session code reads too.
 */
object CRAuth {

    /**
     * 登录认证策略，为空或无二次登录地址时按单步登录处理
     */
    var loginSuccessStrategy: ILoginAuthStrategy? = null

    /**
     * 登录认证是否成功，未保存过时为false
     */
    fun isAuthSuccess(): Boolean {
        return AuthStatusStore.getAuthStatus()
    }

    /**
     * 设置登录认证状态。loginResponse is saved only when it is not null; a failure keeps the last
     * saved response.
     */
    @JvmOverloads
    fun setAuthSuccess(success: Boolean, loginResponse: String? = null) {
        AuthStatusStore.setAuthStatus(success)
        if (loginResponse != null) {
            AuthStatusStore.kv?.encode(AuthStatusStore.loginResponseKey, loginResponse)
        }
    }

    /**
     * 退出登录请求(app/auth/client/logout)，成功时发出接口返回结果
     */
    fun logoutWithRequestListener(): Flowable<String> {
        return CRNetwork.asyncPost("app/auth/client/logout", CRParameter.Builder().build().toString(), EncryptType.SM4)
    }
}
