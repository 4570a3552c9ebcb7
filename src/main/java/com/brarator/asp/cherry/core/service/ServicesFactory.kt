/*
 * Holds four process-wide service slots and hands them out through locator, substituting
 * placeholder objects until initialized reads true. Setup code assigns appInfoService,
 * securityService, securityVersionService and appConfig, then sets initialized. Each
 * ServiceLocator getter checks the flag on every call and either returns the assigned instance or
 * builds a fresh fallback. DefaultAppInfoService returns default values. NullSecurityService
 * throws from every method except setEnabled, setLevel and its Parcelable members.
 * NullSecurityVersionService throws NotImplementedError from every method, and the format fallback
 * is a PrettyFormatStrategy built with builder defaults.
 */
package com.brarator.asp.cherry.core.service

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy
import com.brarator.asp.cherry.api.interfaces.FormatStrategy
import com.brarator.asp.cherry.sec.KeyPairInfo
import java.util.concurrent.atomic.AtomicBoolean

object ServicesFactory {
    /**
     * 服务集合
     */
    lateinit var appInfoService: AppInfoService
    /**
     * Reading any of these lateinit slots before it is assigned throws
     * UninitializedPropertyAccessException, which is why every getter consults initialized first.
     */
    lateinit var securityService: SecurityService
    lateinit var securityVersionService: SecurityVersionService
    lateinit var appConfig: FormatStrategy

    // 当前服务是否是初始化
    @JvmField
    val initialized = AtomicBoolean(false)

    /**
     * [appInfoService]
     * [securityService]
     * [securityVersionService]
     * [appConfig]
     */
    @JvmField
    val locator = ServiceLocator()

    class ServiceLocator {
        @Synchronized
        fun getAppInfoService(): AppInfoService {
            // Before initialization a new DefaultAppInfoService is built on each call, so a caller
            // that keeps the returned object keeps the default even after setup completes.
            val appService = if (initialized.get()) {
                appInfoService
            } else {
                DefaultAppInfoService()
            }
            return appService
        }

        @Synchronized
        fun getSecurityService(): SecurityService {
            // The fallback NullSecurityService throws a bare Throwable, so a catch block for
            // Exception in the caller will not intercept it.
            val securitySvc = (if (initialized.get()) {
                securityService
            } else {
                NullSecurityService()
            })
            return securitySvc
        }

        @Synchronized
        fun getSecurityVersionService(): SecurityVersionService {
            val svSvc = if (initialized.get()) {
                securityVersionService
            } else {
                NullSecurityVersionService()
            }
            return svSvc
        }

        @Synchronized
        fun getFormatStrategy(): FormatStrategy {
            val format = if (initialized.get()) {
                appConfig
            } else {
                // A Builder with no options set yields a strategy carrying the builder's defaults,
                // and a new one is built on each uninitialized call.
                PrettyFormatStrategy.Builder().run {
                    build()
                }
            }
            return format
        }
    }

    class NullSecurityVersionService internal constructor() : SecurityVersionService() {
        override fun getVersionCode(sessionkey: String): String {
            TODO("not implemented")
        }

        override fun getVersionTag(srkey: String): String {
            TODO("not implemented")
        }

        override fun getVersionName(crkey: String): String {
            TODO("not implemented")
        }

        override fun computeVersionFromBytes(value: ByteArray): String {
            TODO("not implemented")
        }

        override fun getVersionBytesWithKey(key: String, value: String): ByteArray {
            TODO("not implemented")
        }

        override fun getVersionBytes(s: String): ByteArray {
            TODO("not implemented")
        }

        override fun computeVersion(key: String, value: ByteArray): String {
            TODO("not implemented")
        }

    }

    /**
     * It carries no state, so writeToParcel writes nothing and unparceling just constructs a new
     * instance.
     */
    class NullSecurityService : SecurityService(), Parcelable {

        override fun getAlgorithmName(keyLen: Int): String {
            throw Throwable("加解密服务未被实现")
        }

        /**
         * setEnabled and setLevel are silent no-ops, so configuration calls succeed before
         * initialization while the other operations throw.
         */
        override fun setEnabled(enabled: Boolean) {
        }

        override fun setLevel(level: Int) {
        }

        override fun createKeyPair(): KeyPairInfo {
            throw Throwable("生成公私钥未被实现")
        }

        override fun encryptStringWithContext(context: Context, src: String, keyName: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun encryptBytesWithContext(context: Context, src: ByteArray, keyName: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun hexStringToBytes(src: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun hashBytes(src: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun encryptString(raw: String, key: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun decryptBytes(data: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun sha256(data: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun bytesToString(src: ByteArray): String {
            throw Throwable("加解密服务未被实现")
        }

        override fun encryptBytes(bytes: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun decryptBytesWithKey(bytes: ByteArray, sm4Key: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun encryptBytes(data: ByteArray, key: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun sm2Decrypt(data: ByteArray, key: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun encodeToBytes(data: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun bytesToHexString(src: ByteArray): String {
            throw Throwable("加解密服务未被实现")
        }

        override fun sm4EncryptString(data: String, key: String): String {
            throw Throwable("加解密服务未被实现")
        }

        override fun encryptToHex(bytes: ByteArray): String {
            throw Throwable("加解密服务未被实现")
        }

        override fun decodeBase64(src: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun encodeToString(src: ByteArray): String {
            throw Throwable("加解密服务未被实现")
        }

        override fun hexToBytes(hexString: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun stringToBytes(src: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun hexEncode(data: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun hexDecode(data: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun decodeUrlBase64(str: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun sm4EncryptRaw(data: ByteArray?, key: ByteArray?): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun bytesToHex(src: ByteArray): String {
            throw Throwable("加解密服务未被实现")
        }

        override fun sm3FromFile(srcFilePath: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun sm4Encrypt(data: ByteArray, key: String, withBase64: Boolean): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun sm4DecryptRaw(data: ByteArray?, key: ByteArray?): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun decryptFile(srcFilePath: String, sm4Key: String, destFilePath: String): Int {
            throw Throwable("加解密服务未被实现")
        }

        override fun encryptBytesWithKey(bytes: ByteArray, sm4Key: String): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        override fun encryptFile(srcFilePath: String, sm4Key: String, destFilePath: String): Int {
            throw Throwable("加解密服务未被实现")
        }

        override fun encryptFileData(srcFileData: ByteArray, sm4Key: String, destFilePath: String): Int {
            throw Throwable("加解密服务未被实现")
        }

        override fun normalizeBytes(rawHexData: ByteArray): ByteArray {
            throw Throwable("加解密服务未被实现")
        }

        /**
         * Returning 0 declares that no special objects, such as file descriptors, are in the
         * parcelled contents.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

        }

        /**
         * createFromParcel reads nothing from the parcel, matching the empty writeToParcel;
         * newArray returns an array of the requested size with every slot null.
         */
        object NullSecurityServiceCreator : Parcelable.Creator<NullSecurityService> {

            override fun createFromParcel(parcel: Parcel): NullSecurityService {
                return NullSecurityService()
            }

            override fun newArray(size: Int): Array<NullSecurityService?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
         * unmarshalling looks up; it delegates both methods to NullSecurityServiceCreator.
         */
        companion object CREATOR : Parcelable.Creator<NullSecurityService> by NullSecurityServiceCreator {
        }
    }

    /**
     * Each call to getKeyPairInfo returns a new KeyPairInfo from its no-argument constructor, and
     * getAppId returns an empty string.
     */
    class DefaultAppInfoService constructor() : AppInfoService() {
        override fun getKeyPairInfo(): KeyPairInfo {
            return KeyPairInfo()
        }

        override fun getAppId(): String {
            return ""
        }
    }
}
