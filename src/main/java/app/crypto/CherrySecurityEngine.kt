/*
 * Implements the SecurityService operations. SM2, SM3, SM4, Base64, MD5, SHA-256, random and
 * key-pair work is handed to a SecProvider that is looked up from ServiceLocator on each call. Hex
 * conversion, URL-safe Base64, SHA-1, RSA and DESede are done locally with HexCodec, Sha1Digest,
 * BouncyCastle and the JCA. When the provider is absent, each provider-backed method logs the
 * failure to Android Log (only if Logger.debugEnabled) and to Logger.traceLogger, then returns an
 * empty value or nothing. Because lookup is repeated per call, a provider registered after this
 * engine is created is still used.
 */
package app.crypto

import app.config.Logger
import android.content.Context
import android.util.Log

import com.brarator.asp.cherry.core.service.SecurityService
import com.brarator.asp.cherry.sec.KeyPairInfo
import com.brarator.asp.cherry.sec.SecProvider
import com.brarator.asp.cherry.sec.SecUtil

import crypto.HexCodec
import crypto.Placeholder
import crypto.Sha1Digest
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.encoders.UrlBase64

import app.service.ServiceLocator

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec

/**
 * 基于 SecProvider 的国密及编码算法实现，SecProvider 不可用时记录错误并返回空结果
 */
class CherrySecurityEngine : SecurityService() {
    /**
     * Returns the provider's Base64 decoding of data. With no provider the result is an empty
     * array, which looks the same as decoding an empty input.
     */
    override fun decryptBytes(data: ByteArray): ByteArray {
        // The cast targets a nullable type, so a missing registration gives null. The run block
        // then logs and returns from the whole function, not only from the block. Log.e output
        // depends on Logger.debugEnabled, while traceLogger is written whenever it is set.
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                android.util.Log.e(
                    "SecurityEngine",
                    "secProvider == null ,base64Decode error ,return \"\""
                )
            }
            Logger.traceLogger?.error(
                "SecurityEngine",
                "secProvider == null ,base64Decode error ,return \"\""
            )
            return "".toByteArray()
        }
        return secService.base64Decode(data)
    }

    /**
     * The provider returns Base64 text, which is turned into bytes with the platform default
     * charset. Base64 characters are ASCII, so there is one byte per character.
     */
    override fun encryptBytes(data: ByteArray): ByteArray {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,base64Encode error ,return \"\"")
            }
            Logger.traceLogger?.error(
                "SecurityEngine",
                "secProvider == null ,base64Encode error ,return \"\""
            )
            return "".toByteArray()
        }
        return secService.base64Encode(data).toByteArray()
    }

    /**
     * Same Base64 encoding as encryptBytes, but the text is kept as a String. The result is an
     * empty string when no provider is registered.
     */
    override fun bytesToString(src: ByteArray): String {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,base64Encode error ,return \"\"")
            }
            Logger.traceLogger?.error(
                "SecurityEngine",
                "secProvider == null ,base64Encode error ,return \"\""
            )
            return ""
        }
        return secService.base64Encode(src)
    }

    // 十六进制字符串转字节数组，非十六进制字符按 -1 参与运算
    override fun stringToBytes(src: String): ByteArray {
        // An empty input returns an empty array before any character is indexed.
        if ("" == src) {
            return "".toByteArray()
        }
        val upper = src.uppercase()
        // Integer division drops a trailing odd character, so "ABC" yields one byte from "AB".
        // Example: "1a" uppercases to "1A"; '1' gives 1 shl 4 = 16, 'A' gives index 10, and 16 or
        // 10 = 26, stored as byte 0x1A.
        val len = upper.length / 2
        val result = ByteArray(len)
        var achar = upper.toCharArray()
        for (i in 0 until len) {
            val pos = i * 2
            val ix = "0123456789ABCDEF".indexOf(achar[pos])
            val  start = ix shl 4
            val ix1 =  "0123456789ABCDEF".indexOf(achar[pos + 1])
            val char2byte =  ix1
            result[i] = (start or char2byte).toByte()
        }
        return result
    }

    // 十六进制字符串转字节数组，非十六进制字符按 -1 参与运算
    override fun hexStringToBytes(src: String): ByteArray {
        // Same conversion as stringToBytes, kept as a separate copy, so a change to one does not
        // reach the other. An odd final character is dropped here too.
        if ("" == src) {
            return "".toByteArray()
        }
        val upper = src.uppercase()
        val len = upper.length / 2
        val result = ByteArray(len)
        val achar = upper.toCharArray()
        for (i in 0 until len) {
            val pos = i * 2
            val start = "0123456789ABCDEF".indexOf(achar[pos]) shl 4
            val low = "0123456789ABCDEF".indexOf(achar[pos + 1])
            result[i] = (start or low).toByte()
        }
        return result
    }

    /**
     * The provider hashes the file at srcFilePath itself and returns text, and the bytes of that
     * text are returned. An empty array means no provider was found.
     */
    override fun sm3FromFile(srcFilePath: String): ByteArray {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecSm3", "secProvider == null ,sm3 error ,return \"\"")
            }
            Logger.traceLogger?.error("SecSm3", "secProvider == null ,sm3 error ,return \"\"")
            return "".toByteArray()
        }
        return secService.sm3WithFilePath(srcFilePath).toByteArray()
    }

    /**
     * Masking with 0xff maps a negative byte into 0..255, so toHexString gives one or two digits.
     * Byte -1 becomes 255 and then "ff"; byte 0x0F gives "f", which is padded to "0f". Output is
     * lowercase, and an empty array gives "".
     */
    override fun bytesToHex(src: ByteArray): String {
        var result = ""
        val stringBuilder = StringBuilder("")
        if (src.isNotEmpty()) {
            for (b in src) {
                val hex = Integer.toHexString(b.toInt() and 0xff)
                if (hex.length < 2) {
                    stringBuilder.append(0)
                }
                stringBuilder.append(hex)
            }
            result = stringBuilder.toString()
        }
        return result
    }

    /**
     * Produces the same lowercase, zero-padded hex as bytesToHex.
     */
    override fun bytesToHexString(src: ByteArray): String {
        var result = ""
        val stringBuilder = StringBuilder("")
        if (src.isNotEmpty()) {
            for (b in src) {
                val hex = Integer.toHexString(b.toInt() and 0xff)
                if (hex.length < 2) {
                    stringBuilder.append(0)
                }
                stringBuilder.append(hex)
            }
            result = stringBuilder.toString()
        }
        return result
    }

    // URL 安全的 Base64 编码
    override fun hashBytes(src: ByteArray): ByteArray {
        // The result is a reversible encoding of src, not a digest; decodeUrlBase64 restores the
        // original bytes.
        return UrlBase64.encode(src)
    }

    // URL 安全的 Base64 解码
    override fun decodeUrlBase64(str: String): ByteArray {
        // Reverses hashBytes. Nothing here catches a decoder exception from malformed input, so it
        // reaches the caller.
        return UrlBase64.decode(str)
    }

    /**
     * Each call builds a new SecUtil and returns the Int from its native method unchanged. The SM4
     * key is passed as a String.
     */
    override fun encryptFile(srcFilePath: String, sm4Key: String, destFilePath: String): Int {
        return SecUtil().nativeEncryptFile(srcFilePath, sm4Key, destFilePath)
    }

    /**
     * Mirror of encryptFile, calling the native decrypt with the same argument order and the same
     * unchanged Int result.
     */
    override fun decryptFile(srcFilePath: String, sm4Key: String, destFilePath: String): Int {
        return SecUtil().nativeDecryptFile(srcFilePath, sm4Key, destFilePath)
    }

    /**
     * Returns the provider's random(len) text, with len passed straight through, or an empty
     * string when no provider is registered.
     */
    override fun getAlgorithmName(len: Int): String {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,random error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecurityEngine", "secProvider == null ,random error ,return \"\"")
            return  ""
        }
        return secService.random(len)
    }

    /**
     * Only a key exactly 130 bytes long is treated as hex text and packed into bytes. Any other
     * length, such as a 65-byte binary key, goes to sm2Encrypt unchanged.
     */
    override fun encryptBytes(data: ByteArray, key: ByteArray): ByteArray {
        var sm2Key = key
        // 130 位十六进制字符串形式的公钥先转为字节
        if (key.size == 130) {
            // The hex key is read with the default charset at one byte per hex character, so 130
            // characters pack into len = 65 bytes, two characters per byte, using the same nibble
            // arithmetic as hexStringToBytes.
            val hexKey = String(key)
            if ("" == hexKey) {
                sm2Key = "".toByteArray()
            } else {
                val upper = hexKey.uppercase()
                val len = upper.length / 2
                val chars = upper.toCharArray()
                val decoded = ByteArray(len)
                for (i in 0 until len) {
                    val pos = i * 2
                    val start = "0123456789ABCDEF".indexOf(chars[pos]) shl 4
                    val low = "0123456789ABCDEF".indexOf(chars[pos + 1])
                    decoded[i] = (start or low).toByte()
                }
                sm2Key = decoded
            }
        }
        // The key is prepared before the provider lookup. With no provider, the prepared key is
        // discarded and an empty array is returned.
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecSm2", "secProvider == null ,sm2Encrypt error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecSm2", "secProvider == null ,sm2Encrypt error ,return \"\"")
            return "".toByteArray()
        }
        return (secService.sm2Encrypt(data, sm2Key))
    }

    override fun sm2Decrypt(data: ByteArray, key: ByteArray): ByteArray {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecSm2", "secProvider == null ,sm2Decrypt error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecSm2", "secProvider == null ,sm2Decrypt error ,return \"\"")
            return "".toByteArray()
        }
        // The ciphertext bytes are turned into a String before being handed to the provider, so
        // data must already hold text. The key is passed through as bytes.
        return secService.sm2Decrypt(String(data), key)
    }

    /**
     * RSA 解密：私钥为 assets 中名为 key 的文件（PKCS#8，Base64，可带 PEM 头尾）
     */
    override fun encryptBytesWithContext(context: Context, src: ByteArray, key: String): ByteArray {
        // The key parameter is used only as the asset file name, never as key material.
        return rsa(context, key, Cipher.DECRYPT_MODE, src)
    }

    /**
     * RSA 加密 src 的 UTF-8 字节：公钥为 assets 中名为 keyName 的文件（X.509，Base64，可带 PEM 头尾）
     */
    override fun encryptStringWithContext(context: Context, src: String, keyName: String): ByteArray {
        // The result is raw RSA output. It is an empty array if the asset cannot be read or the
        // operation fails.
        return rsa(context, keyName, Cipher.ENCRYPT_MODE, src.toByteArray())
    }

    // RSA/ECB/PKCS1Padding；读取密钥或运算失败时记录错误并返回空字节数组
    private fun rsa(context: Context, keyName: String, mode: Int, data: ByteArray): ByteArray {
        // The whole pipeline sits in one try. A missing asset, bad Base64, a bad key spec,
        // oversize input or bad padding all become an empty array with a single traceLogger entry;
        // Log.e is not used here.
        return try {
            // use closes the asset stream even when reading throws.
            val pem = context.assets.open(keyName).use { String(it.readBytes()) }
            // The regex strips any "-----...-----" marker, such as PEM BEGIN and END lines,
            // leaving the Base64 body. A file without markers is decoded as it is.
            val der = Base64.decode(pem.replace(Regex("-----[^-]*-----"), ""))
            val factory = KeyFactory.getInstance("RSA")
            // ENCRYPT_MODE builds a public key from an X.509 spec, and any other mode builds a
            // private key from PKCS#8. Decryption therefore needs a private-key asset.
            val rsaKey = if (mode == Cipher.ENCRYPT_MODE) factory.generatePublic(X509EncodedKeySpec(der))
            else factory.generatePrivate(PKCS8EncodedKeySpec(der))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(mode, rsaKey)
            // PKCS#1 v1.5 padding needs 11 bytes of overhead, so one call can encrypt at most the
            // modulus length minus 11. A 2048-bit key allows 256 - 11 = 245 bytes; longer input
            // fails and yields an empty array.
            cipher.doFinal(data)
        } catch (e: Exception) {
            Logger.traceLogger?.error("SecurityEngine", "rsa error: $e")
            "".toByteArray()
        }
    }

    /**
     * Returns the provider's MD5 result as text, or an empty string when no provider is
     * registered.
     */
    override fun encryptToHex(data: ByteArray): String {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,md5 error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecurityEngine", "secProvider == null ,md5 error ,return \"\"")
            return ""
        }
        return secService.md5(data)
    }

    /**
     * Returns the provider's SHA-256 output as bytes, or an empty array when no provider is
     * registered.
     */
    override fun sha256(data: ByteArray): ByteArray {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,md5 error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecurityEngine", "secProvider == null ,md5 error ,return \"\"")
            return "".toByteArray()
        }
        return secService.sha256(data)
    }

    override fun encryptFileData(srcFileData: ByteArray, sm4Key: String, destFilePath: String): Int {
        // Like encryptFile, but the plaintext comes from memory. The native result is returned
        // unchanged.
        return SecUtil().nativeEncryptFileData(srcFileData, sm4Key, destFilePath)
    }

    override fun hexToBytes(src: String): ByteArray {
        // The hex text is first turned into its character bytes and then decoded by HexCodec,
        // unlike the hand-written loop in stringToBytes.
        return HexCodec.hexDecode(src.toByteArray())
    }

    override fun hexEncode(data: ByteArray): ByteArray {
        return HexCodec.hexEncode(data)
    }

    override fun hexDecode(data: ByteArray): ByteArray {
        return HexCodec.hexDecode(data)
    }

    /**
     * Same decoding as decryptBytes, but takes Base64 text and converts it to bytes first.
     */
    override fun decodeBase64(src: String): ByteArray {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,base64Decode error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecurityEngine", "secProvider == null ,base64Decode error ,return \"\"")
            return "".toByteArray()
        }
        return secService.base64Decode(src.toByteArray())
    }

    override fun encryptString(data: String, key: String): ByteArray {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            return "".toByteArray()
        }
        return secService.sm4Decrypt(
            data.toByteArray(),
            key.toByteArray()
        )
    }

    /**
     * Both data and key are passed to the provider as bytes of their strings. The provider's text
     * result is returned, or an empty string when no provider is registered.
     */
    override fun sm4EncryptString(data: String, key: String): String {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            return ""
        }
        return secService.sm4Encrypt(data.toByteArray(), key.toByteArray())
    }

    // withBase64 为 true 时返回 Base64 编码后的密文字节，否则返回原始密文
    override fun sm4Encrypt(data: ByteArray, key: String, withBase64: Boolean): ByteArray {
        // Both paths use the key string's bytes as the SM4 key, and both return an empty array
        // when no provider is registered.
        if (withBase64) {
            var cipherText = ""
            val keyBytes = key.toByteArray()
            val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider?
            if (secService != null) {
                cipherText = secService.sm4Encrypt(data, keyBytes)
            } else {
                if (Logger.debugEnabled) {
                    Log.e("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
                }
                Logger.traceLogger
                    ?.error("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            }
            return cipherText.toByteArray()
        }
        val keyBytes = key.toByteArray()
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider?
        val result: ByteArray? = if (secService != null) {
            secService.sm4EncryptWithoutBase64Encode(data, keyBytes)
        } else {
            if (Logger.debugEnabled) {
                Log.e("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            "".toByteArray()
        }
        // The elvis operator also covers a null result from the provider, so callers always
        // receive a non-null array.
        return result ?: "".toByteArray()
    }

    /**
     * Nullable data and key are forwarded unchanged, so any null handling happens inside the
     * provider. With no provider the result is an empty array.
     */
    override fun sm4DecryptRaw(data: ByteArray?, key: ByteArray?): ByteArray {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            return "".toByteArray()
        }
        return secService.sm4DecryptWithoutBase64Decode(data, key)
    }

    /**
     * Mirror of sm4DecryptRaw: nullable arguments go to the provider unchanged, and an empty array
     * is returned when no provider is registered.
     */
    override fun sm4EncryptRaw(data: ByteArray?, key: ByteArray?): ByteArray {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
            return "".toByteArray()
        }
        return secService.sm4EncryptWithoutBase64Encode(data, key)
    }

    override fun encodeToBytes(data: ByteArray): ByteArray {
        val input: Any = data
        // Because the parameter is a ByteArray, the result here is Sha1Digest.sha1(data).
        return when (input) {
            is ByteArray -> Sha1Digest.sha1(input)
            is String -> try {
                Sha1Digest.sha1(input.toByteArray(Charset.forName("UTF-8")))
            } catch (e: Exception) {
                "".toByteArray()
            }
            is InputStream -> try {
                val messageDigest = Sha1Digest.digest
                messageDigest!!.reset()
                val digest = messageDigest.digest()
                digest
            } catch (e: IOException) {
                "".toByteArray()
            }
            else -> "".toByteArray()
        }
    }

    override fun encodeToString(src: ByteArray): String {
        // HexCodec's encoded bytes are turned into a String with the default charset.
        val result = HexCodec.hexEncode(src)
        return String(result)
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun encryptBytesWithKey(data: ByteArray, key: String): ByteArray {
        val KEY_Algorithm = "DESede"
        val transformation = "DESede/ECB/PKCS5Padding"
        // DESedeKeySpec uses the first 24 bytes of the key string's bytes and ignores any extra. A
        // shorter key throws InvalidKeyException to the caller.
        val desKeySpec = DESedeKeySpec(key.toByteArray())
        val secretKey: SecretKey = SecretKeyFactory.getInstance(KEY_Algorithm).generateSecret(desKeySpec)
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        // With ECB/PKCS5Padding, output is padded up to the next multiple of 8, and full blocks
        // still gain a padding block. So 10 bytes become 16, and 16 bytes become 24.
        return cipher.doFinal(data)
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun decryptBytesWithKey(data: ByteArray, key: String): ByteArray {
        val KEY_Algorithm = "DESede"
        val transformation = "DESede/ECB/PKCS5Padding"
        // The same 24-byte key rule applies. Nothing here is caught, so JCA exceptions reach the
        // caller.
        val desKeySpec = DESedeKeySpec(key.toByteArray())
        val secretKey: SecretKey = SecretKeyFactory.getInstance(KEY_Algorithm).generateSecret(desKeySpec)
        val cipher  = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, secretKey)
        // Input must be a multiple of 8 bytes, or IllegalBlockSizeException is thrown. A wrong key
        // usually shows up as BadPaddingException when the padding is checked.
        return cipher.doFinal(data)
    }

    override fun createKeyPair(): KeyPairInfo {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,error createKeyPair ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecurityEngine", "secProvider == null ,error createKeyPair ,return \"\"")
            // With no provider, a default-constructed KeyPairInfo is returned instead of null.
            return KeyPairInfo()
        }
        return secService.createKeyPair()
    }

    override fun setLevel(level: Int) {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,setLogLevel error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecurityEngine", "secProvider == null ,setLogLevel error ,return \"\"")
            return
        }
        // The level is forwarded to the provider's setLogLevel. With no provider, the call only
        // logs and returns.
        secService.setLogLevel(level)
    }

    override fun setEnabled(enable: Boolean) {
        val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider? ?: run {
            if (Logger.debugEnabled) {
                Log.e("SecurityEngine", "secProvider == null ,setLogLevel error ,return \"\"")
            }
            Logger.traceLogger
                ?.error("SecurityEngine", "secProvider == null ,setLogLevel error ,return \"\"")
            return
        }
        // Toggles the provider's console logging. It does nothing beyond logging when no provider
        // is registered.
        secService.setConsoleLogOpen(enable)
    }

    // SM3摘要
    /**
     * 对传入的ByteArray  进行hash运算 得到哈希字符串
     */
    override fun normalizeBytes(data: ByteArray): ByteArray {
        val input: Any = data
        return when (input) {
            is ByteArray ->{
                // For the ByteArray parameter, the SM3 call runs while holding the Placeholder
                // monitor. This serializes it with any other code that locks the same object. The
                // provider's text result is returned as bytes.
                synchronized(Placeholder) {
                    val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider?
                    if (secService != null) {
                        secService.sm3(input).toByteArray()
                    } else {
                        if (Logger.debugEnabled) {
                            Log.e("SecSm3", "secProvider == null ,sm3 error ,return \"\"")
                        }
                        Logger.traceLogger
                            ?.error("SecSm3", "secProvider == null ,sm3 error ,return \"\"")
                        "".toByteArray()
                    }
                }
            }
            is String -> {
                val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider?
                if (secService != null) {
                    secService.sm3(input.toByteArray()).toByteArray()
                } else {
                    if (Logger.debugEnabled) {
                        Log.e("SecSm3", "secProvider == null ,sm3 error ,return \"\"")
                    }
                    Logger.traceLogger
                        ?.error("SecSm3", "secProvider == null ,sm3 error ,return \"\"")
                    "".toByteArray()
                }
            }
            is InputStream -> {
                val output = ByteArrayOutputStream()
                val length = input.available()
                val buffer = ByteArray(length)
                input.read(buffer)
                val os = ByteArrayOutputStream()
                os.write(buffer, 0, length)

                val secService = ServiceLocator.get(SecProvider::class.java.name) as SecProvider?
                if (secService != null) {
                    secService.sm3(os.toByteArray()).toByteArray()
                } else {
                    if (Logger.debugEnabled) {
                        Log.e("SecSm3", "secProvider == null ,sm3 error ,return \"\"")
                    }
                    Logger.traceLogger
                        ?.error("SecSm3", "secProvider == null ,sm3 error ,return \"\"")
                    "".toByteArray()
                }
            }
            else -> "".toByteArray()
        }
    }
}
