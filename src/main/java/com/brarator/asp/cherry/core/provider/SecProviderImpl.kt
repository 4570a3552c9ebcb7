/*
 * Implements SecProvider by passing each call to a new SecUtil instance. The calls cover SM2, SM3
 * and SM4 operations, MD5 and SHA-256 hashing, Base64 and hex coding, and random strings. No
 * SecUtil instance is kept between calls. Results are returned as SecUtil produces them, except
 * for sha256 and base64Encode, which convert the type.
 */
package com.brarator.asp.cherry.core.provider

import com.brarator.asp.cherry.sec.KeyPairInfo
import com.brarator.asp.cherry.sec.SecProvider
import com.brarator.asp.cherry.sec.SecUtil

/**
 * Open, so subclasses can override single operations and still inherit the rest.
 */
open class SecProviderImpl: SecProvider {

    var TAG = "SecProviderImpl"

    override fun setConsoleLogOpen(openLog: Boolean) {
        SecUtil().setConsoleLogOpen(openLog)
    }

    override fun setLogLevel(logLevel: Int) {
        SecUtil().setLogLevel(logLevel)
    }

    override fun createKeyPair(): KeyPairInfo {
        return SecUtil().createKeyPair()
    }

    override fun sm2Encrypt(data: ByteArray, key: ByteArray): ByteArray {
        return SecUtil().sm2Encrypt(data, key)
    }

    /**
     * Takes the ciphertext as a String, while sm2Encrypt returns bytes, so callers must convert
     * between the two forms.
     */
    override fun sm2Decrypt(data: String, key: ByteArray): ByteArray {
        return SecUtil().sm2Decrypt(data,key)
    }

    override fun sm3(data: ByteArray): String? {
        return SecUtil().sm3(data)
    }

    override fun sm4Encrypt(data: ByteArray, key: ByteArray): String? {
        return SecUtil().sm4Encrypt(data, key)
    }

    /**
     * Passes nullable arguments straight through and returns raw bytes. sm4Encrypt instead returns
     * a String.
     */
    override fun sm4EncryptWithoutBase64Encode(data: ByteArray?, key: ByteArray?): ByteArray {
        return SecUtil().sm4EncryptWithoutBase64Encode(data, key)
    }


    override fun sm4Decrypt(data: ByteArray, key: ByteArray): ByteArray {
        return SecUtil().sm4Decrypt(data, key)
    }

    override fun sm4DecryptWithoutBase64Decode(data: ByteArray?, key: ByteArray?): ByteArray {
        return SecUtil().sm4DecryptWithoutBase64Decode(data,key)
    }

    override fun sm3WithFilePath(srcFilePath: String): String {
        return SecUtil().sm3WithFilePath(srcFilePath)
    }

    override fun sha256(data: ByteArray?): ByteArray {
        // Returns the UTF-8 bytes of the String that SecUtil.sha256 produces, not that String
        // itself.
        return SecUtil().sha256(data).toByteArray(Charsets.UTF_8)
    }

    override fun md5(data: ByteArray): String? {
        return SecUtil().md5(data)
    }

    override fun base64Encode(data: ByteArray): String {
        // A null result from SecUtil becomes an empty array, so this returns "" rather than null.
        // Otherwise the bytes are read as UTF-8 text.
        return String(SecUtil().base64Encode(data)?:byteArrayOf(),Charsets.UTF_8)
    }

    override fun base64Decode(data: ByteArray): ByteArray {
        return SecUtil().base64Decode(data)
    }

    override fun hexDecode(data: String): ByteArray {
        return SecUtil().hexDecode(data)
    }

    override fun hexEncode(data: ByteArray): String? {
        return SecUtil().hexEncode(data)
    }

    override fun random(len: Int): String? {
        return SecUtil().random(len)
    }

}
