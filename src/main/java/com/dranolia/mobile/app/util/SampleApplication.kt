package com.dranolia.mobile.app.util

import android.app.Application
import app.config.Logger
import com.brarator.asp.cherry.base.app.AppViewModelStore
import com.brarator.asp.cherry.flag.util.FileLogTraceLogger
import com.brarator.asp.cherry.flag.util.SDKUtils
import com.brarator.asp.cherry.flag.util.SPKey
import com.brarator.asp.cherry.flag.util.SPUtils

/**
 * The app's start class, extended by the manifest's Application. It makes the app-wide
 * ViewModelStore and the file trace logger, and starts the SDKs once the user has consented
 * (on the first start SplashActivity's consent button does that).
 */
open class SampleApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppViewModelStore()
        Logger.traceLogger = FileLogTraceLogger(this)
        if (SPUtils.getInstance(this).getBoolean(SPKey.IS_AUTHORIZATION_SP, false)) {
            SDKUtils.initSDK(this)
        }
    }
}
