/*
 * Declares login operations: an auth-mode check, a stored-token test and launching the login
 * screen.
 */
package com.brarator.asp.cherry.flag.loginUtils

import android.content.Context

interface LoginService {

    fun checkAuthMode(context: Context)

    fun isNoneAndOffice(): Boolean

    fun startLoginActivity(context: Context)
}
