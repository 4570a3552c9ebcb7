/*
 * Declares the key-pair and app ID lookups; until initialization the locator hands out
 * DefaultAppInfoService instead.
 */
package com.brarator.asp.cherry.core.service

import com.brarator.asp.cherry.sec.KeyPairInfo

/**
 * 不需要加密的服务
 */
abstract class AppInfoService constructor() : ServiceBase() {

    abstract fun getKeyPairInfo(): KeyPairInfo

    abstract fun getAppId(): String
}
