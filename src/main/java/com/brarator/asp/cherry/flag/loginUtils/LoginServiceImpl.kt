/*
 * Implements the login contract; only the token test does any work, while the auth-mode check and
 * the login-screen launch have empty bodies.
 */
package com.brarator.asp.cherry.flag.loginUtils

import android.content.Context
import android.text.TextUtils

import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil

class LoginServiceImpl : LoginService {
    override fun isNoneAndOffice(): Boolean {
        // Returns true exactly when a non-empty auth_token is cached; a null or empty value gives
        // false.
        return if (TextUtils.isEmpty(CRDbUtil.getKvData("auth_token", CacheLevel.ALL) as CharSequence?)) {
            false
        } else {
            true

        }
    }

    override fun startLoginActivity(context: Context) {

    }

    override fun checkAuthMode(context: Context) {

    }

}
