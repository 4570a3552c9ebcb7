/*
 * Declares the abstract operations the locator's security service must provide: key-pair creation,
 * enable and level switches, string and byte encryption and decryption with or without an explicit
 * key, hashing, hex and Base64 conversion, and file encryption and decryption to a destination
 * path. ServicesFactory's locator returns the assigned implementation once initialized reads true,
 * and a NullSecurityService before that. As a result, calls made before setup throw rather than
 * return data.
 */
package com.brarator.asp.cherry.core.service

import android.content.Context
import com.brarator.asp.cherry.sec.KeyPairInfo
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * 需要加密的服务
 */
abstract class SecurityService : ServiceBase() {

    abstract fun getAlgorithmName(keyLen: Int): String

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setLevel(level: Int)

    abstract fun createKeyPair(): KeyPairInfo

    abstract fun encryptStringWithContext(context: Context, src: String, keyName: String): ByteArray

    abstract fun encryptBytesWithContext(context: Context, src: ByteArray,
                                         keyName: String): ByteArray

    abstract fun hexStringToBytes(src: String): ByteArray

    abstract fun hashBytes(src: ByteArray): ByteArray

    abstract fun encryptString(raw: String, key: String): ByteArray

    abstract fun decryptBytes(data: ByteArray): ByteArray

    abstract fun sha256(data: ByteArray): ByteArray

    abstract fun bytesToString(src: ByteArray): String

    abstract fun encryptBytes(bytes: ByteArray): ByteArray

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    abstract fun decryptBytesWithKey(bytes: ByteArray, sm4Key: String): ByteArray

    /**
     * Overloads encryptBytes(bytes) by adding a ByteArray key; the argument count alone decides
     * which overload runs.
     */
    abstract fun encryptBytes(data: ByteArray, key: ByteArray): ByteArray

    abstract fun sm2Decrypt(data: ByteArray, key: ByteArray): ByteArray

    abstract fun encodeToBytes(data: ByteArray): ByteArray

    abstract fun bytesToHexString(src: ByteArray): String

    abstract fun sm4EncryptString(data: String, key: String): String

    abstract fun encryptToHex(bytes: ByteArray): String

    abstract fun decodeBase64(src: String): ByteArray

    abstract fun encodeToString(src: ByteArray): String

    abstract fun hexToBytes(hexString: String): ByteArray

    abstract fun stringToBytes(src: String): ByteArray

    abstract fun hexEncode(data: ByteArray): ByteArray

    abstract fun hexDecode(data: ByteArray): ByteArray

    abstract fun decodeUrlBase64(str: String): ByteArray

    /**
     * data and key are nullable here and in sm4DecryptRaw, so implementations must handle null
     * inputs themselves; every other method in this class takes only non-null arguments.
     */
    abstract fun sm4EncryptRaw(data: ByteArray?, key: ByteArray?): ByteArray

    abstract fun bytesToHex(src: ByteArray): String

    abstract fun sm3FromFile(srcFilePath: String): ByteArray

    abstract fun sm4Encrypt(data: ByteArray, key: String, withBase64: Boolean): ByteArray

    abstract fun sm4DecryptRaw(data: ByteArray?, key: ByteArray?): ByteArray

    /**
     * The file operations take source and destination as path strings and report through an Int
     * result rather than returning the data.
     */
    abstract fun decryptFile(srcFilePath: String, sm4Key: String,
                             destFilePath: String): Int

    /**
     * Declares the same checked exceptions as decryptBytesWithKey and likewise takes the key as a
     * String, unlike encryptBytes(data, key), which takes raw bytes.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    abstract fun encryptBytesWithKey(bytes: ByteArray, sm4Key: String): ByteArray

    abstract fun encryptFile(srcFilePath: String, sm4Key: String,
                             destFilePath: String): Int

    abstract fun encryptFileData(srcFileData: ByteArray, sm4Key: String,
                                 destFilePath: String): Int

    abstract fun normalizeBytes(rawHexData: ByteArray): ByteArray
}
