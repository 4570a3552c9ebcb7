/*
 * Supplies the SecurityVersionService operations by delegating to ServicesFactory.securityService:
 * a certificate asset feeds computeVersionFromBytes, non-empty keys feed the SM4 and string crypto
 * calls, and fixed-position substrings are cut from key strings. When a key is empty, the two
 * keyed methods log it, report it through ErrorReporter and return empty results without calling
 * the service. AppContextHolder.appContext must be set before computeVersionFromBytes runs.
 */
package app.crypto

import app.config.Logger
import android.text.TextUtils
import android.util.Log
import app.core.AppContextHolder
import app.core.ErrorReporter as ResolverProvider
import com.brarator.asp.cherry.core.service.SecurityVersionService
import com.brarator.asp.cherry.core.service.ServicesFactory
import java.io.FileNotFoundException

class ChinaSecurityProvider : SecurityVersionService() {
    override fun computeVersionFromBytes(value: ByteArray): String {
        try {
            val service = ServicesFactory.securityService
            val context = AppContextHolder.appContext
                ?: throw NullPointerException("u should init first")
            // The asset name comes from the locator's format strategy; only FileNotFoundException
            // is caught below, so a null context or any other failure propagates to the caller.
            val openFd = context.assets.open(
                ServicesFactory.locator.getFormatStrategy().certName()
            )
            val buffer = openFd.use { input -> input.readBytes() } // 读取内容到byte数组
            // The asset bytes become a hex string and then go back to bytes through stringToBytes
            // before being passed with value to encryptBytes.
            val encryptKey = service.bytesToHexString(buffer)
            val decryptKey = service.encryptBytes(
                value,
                service.stringToBytes(encryptKey)
            )
            // The SM2 result is already Base64 text (SecUtil), which the server takes as it is.
            val decryptString = decryptKey
            return String(decryptString)
        } catch (e: FileNotFoundException) {
            val msg = "未发现证书文件=" + ServicesFactory.locator.getFormatStrategy().certName()
            if (Logger.debugEnabled) {
                Log.e("", "" + msg)
            }
            Logger.traceLogger?.error("", msg)
        }
        // Reached only when the certificate asset is missing, so callers get an empty string.
        return ""
    }


    override fun getVersionName(crkey: String): String {
        if (crkey.isEmpty()) return ""
        // Takes the five characters at indices 7 to 11, e.g. "abcdefghijklmn" gives "hijkl"; a
        // non-empty key shorter than 12 characters throws.
        return crkey.substring(7, 12).toString()
    }

    override fun getVersionCode(sessionkey: String): String {
        // Returns the last six characters, e.g. "0123456789" gives "456789"; a non-empty key
        // shorter than six throws.
        return if (TextUtils.isEmpty(sessionkey)) "" else
            sessionkey.substring(
                sessionkey.length - 6,
                sessionkey.length
            ).toString()
    }

    override fun getVersionTag(srkey: String): String {
        if (srkey.isEmpty()) return ""
        return srkey.substring(7, 12).toString()
    }

    override fun computeVersion(dyKey: String, value: ByteArray): String {
        return if (TextUtils.isEmpty(dyKey)) {
            if (Logger.debugEnabled) {
                Log.e("ChinaISecurityImpl", "" + "加密--出现秘钥为空异常")
            }
            Logger.traceLogger?.error("ChinaISecurityImpl", "加密--出现秘钥为空异常")
            ResolverProvider.report("加密流程[key1-3出现为空，此处返回空字符串]")
            ""
        } else {
            ServicesFactory.securityService
                .sm4EncryptString(String(value), dyKey)
        }
    }

    override fun getVersionBytesWithKey(dyKey: String, value: String): ByteArray {
        return if (TextUtils.isEmpty(dyKey)) {
            if (Logger.debugEnabled) {
                Log.e("ChinaISecurityImpl", "" + "解密--出现秘钥为空异常")
            }
            Logger.traceLogger?.error("ChinaISecurityImpl", "解密--出现秘钥为空异常")
            ResolverProvider.report("解密流程[key1-3出现为空，此处返回空字符串]")
            "".toByteArray()
        } else {
            ServicesFactory.securityService
                .encryptString(value, dyKey)
        }
    }

    override fun getVersionBytes(data: String): ByteArray {
        return ServicesFactory.securityService
            .normalizeBytes(data.toByteArray())
    }

}
