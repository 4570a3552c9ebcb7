/*
 * Application entry point that only runs SampleApplication's start-up logic.
 */
package com.brarator.asp.cherry.flag.app

import com.dranolia.mobile.app.util.SampleApplication

/**
 * app启动类
 *
 */
class Application : SampleApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
