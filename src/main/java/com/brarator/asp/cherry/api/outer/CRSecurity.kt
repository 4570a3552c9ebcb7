/*
 * Acts as a static facade that forwards every call to the security service from
 * ServicesFactory.locator.getSecurityService(). It adds no checks, caching or error handling of
 * its own. The service is looked up again on each call, so each method uses whatever service the
 * locator holds at that moment. Each result is exactly what the called service method returns, so
 * the behavior is set by those service methods and not by the names used here. Exceptions from the
 * service reach the caller unchanged.
 */
package com.brarator.asp.cherry.api.outer

import android.content.Context

import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.sec.KeyPairInfo

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object CRSecurity {
    /**
     * The service produces a KeyPairInfo on each call, and nothing is stored in this object.
     */
    fun createKeyPair(): KeyPairInfo {
        return ServicesFactory.locator.getSecurityService().createKeyPair()
    }

    fun bytesToBase64(src: ByteArray): String {
        return ServicesFactory.locator.getSecurityService().bytesToString(src)
    }

    /**
     * The result comes from the service's hashBytes, so its format is defined there rather than by
     * this method's name.
     */
    fun bytesToURLBase64(src: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().hashBytes(src)
    }

    fun base64ToBytes(src: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().decodeBase64(src)
    }

    fun base64Encode(data: ByteArray): ByteArray {
        // The same service method name, encryptBytes, also backs sm2Encrypt; this single-argument
        // form takes no key.
        return ServicesFactory.locator.getSecurityService().encryptBytes(data)
    }

    fun base64Decode(data: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().decryptBytes(data)
    }

    fun urlBase64ToBytes(str: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().decodeUrlBase64(str)
    }

    fun md5(data: ByteArray): String {
        return ServicesFactory.locator.getSecurityService().encryptToHex(data)
    }

    fun sha1(data: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().encodeToBytes(data)
    }

    fun sha256(data: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().sha256(data)
    }

    fun sm3(data: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().normalizeBytes(data)
    }

    fun sm3WithFilePath(srcFilePath: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().sm3FromFile(srcFilePath)
    }

    fun sm2Encrypt(data: ByteArray, key: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().encryptBytes(data, key)
    }

    fun sm2Decrypt(data: ByteArray, key: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().sm2Decrypt(data, key)
    }

    fun sm4Encrypt(data: ByteArray, key: String, isBase64: Boolean = true): ByteArray {
        return ServicesFactory.locator.getSecurityService().sm4Encrypt(data, key, isBase64)
    }

    fun sm4Decrypt(data: String, key: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().encryptString(data, key)
    }

    /**
     * This String overload and the ByteArray overload above are resolved by the type of data. A
     * String result comes back here and a ByteArray result there.
     */
    fun sm4Encrypt(data: String, key: String): String {
        return ServicesFactory.locator.getSecurityService().sm4EncryptString(data, key)
    }

    /**
     * Nullable data and key are passed through unchanged; how null is handled is left to the
     * service.
     */
    fun sm4EncryptWithoutBase64Encode(data: ByteArray?, key: ByteArray?): ByteArray {
        return ServicesFactory.locator.getSecurityService().sm4EncryptRaw(data, key)
    }

    fun sm4DecryptWithoutBase64Decode(data: ByteArray?, key: ByteArray?): ByteArray {
        return ServicesFactory.locator.getSecurityService().sm4DecryptRaw(data, key)
    }

    /**
     * Both logging switches change settings on the service the locator returns, since this object
     * holds no state of its own.
     */
    fun setConsoleLogOpen(openLog: Boolean) {
        ServicesFactory.locator.getSecurityService().setEnabled(openLog)
    }

    fun setLogLevel(logLevel: Int) {
        ServicesFactory.locator.getSecurityService().setLevel(logLevel)
    }

    /**
     * len goes straight to the service's getAlgorithmName, and the returned string is passed back
     * unchanged.
     */
    fun random(len: Int): String {
        return ServicesFactory.locator.getSecurityService().getAlgorithmName(len)
    }

    fun rsaEncrypt(context: Context, src: String, keyName: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().encryptStringWithContext(context, src, keyName)
    }

    /**
     * The Int results of the three file methods come from the service unchanged, and this wrapper
     * does not interpret them.
     */
    fun nativeEncryptFile(srcFilePath: String, sm4Key: String, destFilePath: String): Int {
        return ServicesFactory.locator.getSecurityService().encryptFile(srcFilePath, sm4Key, destFilePath)
    }

    fun nativeEncryptFileData(srcFileData: ByteArray, sm4Key: String, destFilePath: String): Int {
        return ServicesFactory.locator.getSecurityService().encryptFileData(srcFileData, sm4Key, destFilePath)
    }

    fun nativeDecryptFile(srcFilePath: String, sm4Key: String, destFilePath: String): Int {
        return ServicesFactory.locator.getSecurityService().decryptFile(srcFilePath, sm4Key, destFilePath)
    }

    fun bytesToHEX(src: ByteArray): String {
        return ServicesFactory.locator.getSecurityService().bytesToHex(src)
    }

    fun hexToBytes(src: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().stringToBytes(src)
    }

    fun hexEncode(src: ByteArray): String {
        return ServicesFactory.locator.getSecurityService().bytesToHexString(src)
    }

    fun hexDecode(src: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().hexStringToBytes(src)
    }

    fun rsaDecrypt(context: Context, src: ByteArray, key: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().encryptBytesWithContext(context, src, key)
    }

    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun desEncrypt(data: ByteArray, key: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().encryptBytesWithKey(data, key)
    }

    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun desDecrypt(data: ByteArray, key: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().decryptBytesWithKey(data, key)
    }

    /**
     * The four bcd methods call the service's hexToBytes, encodeToString, hexDecode and hexEncode
     * in that order, so their encoding rules are set by those methods.
     */
    fun bcdToBytes(src: String): ByteArray {
        return ServicesFactory.locator.getSecurityService().hexToBytes(src)
    }

    fun bytesToBCD(src: ByteArray): String {
        return ServicesFactory.locator.getSecurityService().encodeToString(src)
    }

    fun bcdEncode(data: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().hexDecode(data)
    }

    fun bcdDecode(data: ByteArray): ByteArray {
        return ServicesFactory.locator.getSecurityService().hexEncode(data)
    }
}
