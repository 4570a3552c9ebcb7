/*
 * Declares the abstract version operations that ServicesFactory's locator hands out; until
 * initialization callers get NullSecurityVersionService, whose every method throws
 * NotImplementedError.
 */
package com.brarator.asp.cherry.core.service

abstract class SecurityVersionService : ServiceBase() {

    abstract fun getVersionBytesWithKey(key: String, value: String): ByteArray

    abstract fun getVersionBytes(code: String): ByteArray

    abstract fun getVersionName(crkey: String): String

    abstract fun getVersionCode(sessionkey: String): String

    abstract fun getVersionTag(srkey: String): String

    abstract fun computeVersionFromBytes(value: ByteArray): String

    abstract fun computeVersion(key: String, value: ByteArray): String

}
