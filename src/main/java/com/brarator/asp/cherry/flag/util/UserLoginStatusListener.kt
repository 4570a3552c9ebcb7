package com.brarator.asp.cherry.flag.util

/**
 * 登录状态监听，登录成功后回调
 */
interface UserLoginStatusListener {
    fun loginSuccess()
}
