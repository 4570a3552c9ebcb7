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

    /**
     * Overrides may rename this parameter. Named-argument calls made through a SecurityService
     * reference must use keyLen.
     */
    abstract fun getAlgorithmName(keyLen: Int): String

    /**
     * Before initialization the fallback ignores this call instead of throwing.
     */
    abstract fun setEnabled(enabled: Boolean)

    abstract fun setLevel(level: Int)

    abstract fun generateKeyPair(): KeyPairInfo?

    abstract fun encryptStringWithContext(context: Context, src: String, keyName: String): ByteArray?

    abstract fun encryptBytesWithContext(context: Context, src: ByteArray,
                                         keyName: String): ByteArray?

    abstract fun toBytes(src: String): ByteArray?

    abstract fun hashBytes(src: ByteArray): ByteArray?

    abstract fun encryptString(raw: String, key: String): ByteArray?

    abstract fun unwrapBytes(data: ByteArray): ByteArray?

    abstract fun wrapBytes(data: ByteArray): ByteArray?

    abstract fun encryptToString(src: ByteArray): String

    abstract fun encryptBytes(bytes: ByteArray): ByteArray?

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    abstract fun decryptBytesWithKey(bytes: ByteArray, sm4Key: String): ByteArray?

    abstract fun processBytes(bytes: ByteArray, sm4Key: String,
                              forEncryption: Boolean): ByteArray

    /**
     * This may return null, while decryptBytesWithKeyBytes never does, so callers must check each
     * direction differently.
     */
    abstract fun encryptBytesWithKeyBytes(bytes: ByteArray, key: ByteArray): ByteArray?

    abstract fun encodeToBytes(rawData: String): ByteArray

    abstract fun decodeToString(src: ByteArray): String?

    abstract fun decryptString(raw: String, keyName: String): String?

    abstract fun encryptToHex(bytes: ByteArray): String?

    abstract fun decodeToBytes(rawHexData: String): ByteArray?

    abstract fun encodeToString(src: ByteArray): String?

    abstract fun hexToBytes(hexString: String): ByteArray?

    abstract fun stringToBytes(src: String): ByteArray?

    abstract fun encryptRaw(bytes: ByteArray): ByteArray?

    abstract fun decryptBytesWithKeyBytes(bytes: ByteArray, sm4Key: ByteArray): ByteArray

    abstract fun decodeHexToBytes(rawHexData: String): ByteArray?

    abstract fun encryptBytesWithIv(bytes: ByteArray?, iv: ByteArray?): ByteArray

    abstract fun decryptToString(src: ByteArray): String

    abstract fun decryptData(keyName: ByteArray): ByteArray

    abstract fun decryptRaw(src: ByteArray): ByteArray?

    abstract fun decryptBytesWithIv(bytes: ByteArray?, iv: ByteArray?): ByteArray

    abstract fun decryptFile(srcFilePath: String, sm4Key: String,
                             destFilePath: String): Int

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    /**
     * Declares the same checked exceptions for Java callers as decryptBytesWithKey.
     */
    abstract fun encryptBytesWithKey(bytes: ByteArray, sm4Key: String): ByteArray?

    abstract fun encryptFile(srcFilePath: String, sm4Key: String,
                             destFilePath: String): Int

    abstract fun encryptFileData(srcFileData: ByteArray, sm4Key: String,
                                 destFilePath: String): Int

    abstract fun normalizeBytes(rawHexData: ByteArray): ByteArray?
}
