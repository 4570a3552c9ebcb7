package com.brarator.asp.cherry.core.service

import com.brarator.asp.cherry.sec.KeyPairInfo

/**
 * 不需要加密的服务
 */
abstract class AppInfoService constructor() : ServiceBase() {

    /**
     * Nullable, so implementations may return null even though the fallback never does.
     */
    abstract fun getKeyPairInfo(): KeyPairInfo?

    abstract fun getAppId(): String?
}
