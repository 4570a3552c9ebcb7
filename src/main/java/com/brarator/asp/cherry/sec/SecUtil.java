package com.brarator.asp.cherry.sec;

import android.util.Log;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * 国密及编码算法（BouncyCastle）。Formats:
 * <ul>
 * <li>SM2: curve sm2p256v1, cipher text C1C3C2 with C1 uncompressed, Base64 encoded (sm2Encrypt
 * returns the Base64 text as bytes, sm2Decrypt takes it as a String). Public key: the 65-byte
 * point 04||X||Y or its 130 hex characters; private key: the 32-byte d or its 64 hex
 * characters.</li>
 * <li>SM4: ECB with PKCS7 padding. Key: 16 bytes, or 32 hex characters; String keys are taken as
 * UTF-8 bytes first. sm4Encrypt/sm4Decrypt work on Base64 cipher text, the WithoutBase64 pair on
 * raw bytes.</li>
 * <li>Files: the raw SM4 cipher text of the content; the native file calls return 0 on success,
 * -1 on failure.</li>
 * <li>Digests and hexEncode: lowercase hex.</li>
 * </ul>
 * Failures give an empty result (empty array, empty string), never null; they are logged when
 * the console log is open.
 */
public class SecUtil {

    private static final String TAG = "SecUtil";

    /**
     * SM4 key of nativeEncryptApi/nativeDecryptApi when they get a null key.
     */
    private static final byte[] API_KEY = "sec.api.key.0001".getBytes(StandardCharsets.UTF_8);

    private static final ECDomainParameters SM2_DOMAIN;

    static {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        SM2_DOMAIN = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
    }

    private boolean consoleLogOpen = false;

    private int logLevel = Log.VERBOSE;

    public SecUtil() {
    }

    /**
     * Applies to this instance only.
     */
    public void setConsoleLogOpen(boolean openLog) {
        consoleLogOpen = openLog;
    }

    /**
     * Lowest android.util.Log priority written when the console log is open; this instance only.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public KeyPairInfo createKeyPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(SM2_DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        KeyPairInfo info = new KeyPairInfo();
        info.pubk = Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false));
        info.prik = Hex.toHexString(
                BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) pair.getPrivate()).getD()));
        return info;
    }

    public byte[] sm2Encrypt(byte[] data, byte[] key) {
        try {
            ECPublicKeyParameters publicKey = new ECPublicKeyParameters(
                    SM2_DOMAIN.getCurve().decodePoint(rawKey(key, 65)), SM2_DOMAIN);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
            return Base64.encode(engine.processBlock(data, 0, data.length));
        } catch (Exception e) {
            error("sm2Encrypt", e);
            return new byte[0];
        }
    }

    public byte[] sm2Decrypt(String data, byte[] key) {
        try {
            ECPrivateKeyParameters privateKey = new ECPrivateKeyParameters(
                    new BigInteger(1, rawKey(key, 32)), SM2_DOMAIN);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, privateKey);
            byte[] cipherText = Base64.decode(data);
            return engine.processBlock(cipherText, 0, cipherText.length);
        } catch (Exception e) {
            error("sm2Decrypt", e);
            return new byte[0];
        }
    }

    public String sm3(byte[] data) {
        return digest(new SM3Digest(), data);
    }

    public String sm3WithFilePath(String srcFilePath) {
        SM3Digest digest = new SM3Digest();
        try (InputStream in = new FileInputStream(srcFilePath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (Exception e) {
            error("sm3WithFilePath", e);
            return "";
        }
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    public String sm4Encrypt(byte[] data, byte[] key) {
        try {
            return Base64.toBase64String(sm4(true, data, key));
        } catch (Exception e) {
            error("sm4Encrypt", e);
            return "";
        }
    }

    public byte[] sm4EncryptWithoutBase64Encode(byte[] data, byte[] key) {
        try {
            return sm4(true, data, key);
        } catch (Exception e) {
            error("sm4EncryptWithoutBase64Encode", e);
            return new byte[0];
        }
    }

    /**
     * data is the Base64 text sm4Encrypt returns, as bytes.
     */
    public byte[] sm4Decrypt(byte[] data, byte[] key) {
        try {
            return sm4(false, Base64.decode(data), key);
        } catch (Exception e) {
            error("sm4Decrypt", e);
            return new byte[0];
        }
    }

    public byte[] sm4DecryptWithoutBase64Decode(byte[] data, byte[] key) {
        try {
            return sm4(false, data, key);
        } catch (Exception e) {
            error("sm4DecryptWithoutBase64Decode", e);
            return new byte[0];
        }
    }

    public String sha256(byte[] data) {
        return digest(new SHA256Digest(), data);
    }

    public String md5(byte[] data) {
        return digest(new MD5Digest(), data);
    }

    public byte[] base64Encode(byte[] data) {
        try {
            return Base64.encode(data);
        } catch (Exception e) {
            error("base64Encode", e);
            return new byte[0];
        }
    }

    public byte[] base64Decode(byte[] data) {
        try {
            return Base64.decode(data);
        } catch (Exception e) {
            error("base64Decode", e);
            return new byte[0];
        }
    }

    public byte[] hexDecode(String data) {
        try {
            return Hex.decode(data);
        } catch (Exception e) {
            error("hexDecode", e);
            return new byte[0];
        }
    }

    public String hexEncode(byte[] data) {
        try {
            return Hex.toHexString(data);
        } catch (Exception e) {
            error("hexEncode", e);
            return "";
        }
    }

    /**
     * len random lowercase hex characters from SecureRandom.
     */
    public String random(int len) {
        if (len <= 0) {
            return "";
        }
        byte[] bytes = new byte[(len + 1) / 2];
        new SecureRandom().nextBytes(bytes);
        return Hex.toHexString(bytes).substring(0, len);
    }

    public int nativeEncryptFile(String srcFilePath, String sm4Key, String destFilePath) {
        try (InputStream in = new FileInputStream(srcFilePath)) {
            return sm4File(true, in, sm4Key, destFilePath);
        } catch (Exception e) {
            error("nativeEncryptFile", e);
            return -1;
        }
    }

    public int nativeDecryptFile(String srcFilePath, String sm4Key, String destFilePath) {
        try (InputStream in = new FileInputStream(srcFilePath)) {
            return sm4File(false, in, sm4Key, destFilePath);
        } catch (Exception e) {
            error("nativeDecryptFile", e);
            return -1;
        }
    }

    /**
     * Writes srcFileData encrypted to destFilePath, in the form nativeDecryptFile reads.
     */
    public int nativeEncryptFileData(byte[] srcFileData, String sm4Key, String destFilePath) {
        return sm4File(true, new ByteArrayInputStream(srcFileData), sm4Key, destFilePath);
    }

    /**
     * SM4 of the UTF-8 text data, as Base64; a null key means the built-in API_KEY.
     */
    public String nativeEncryptApi(String key, String data) {
        return sm4Encrypt(data.getBytes(StandardCharsets.UTF_8), apiKey(key));
    }

    /**
     * Reverses nativeEncryptApi; gives "" when data does not decrypt.
     */
    public String nativeDecryptApi(String key, String data) {
        return new String(sm4Decrypt(data.getBytes(StandardCharsets.UTF_8), apiKey(key)),
                StandardCharsets.UTF_8);
    }

    private static byte[] apiKey(String key) {
        return key == null ? API_KEY : key.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A key of twice rawLength hex characters is decoded; any other key is used as it is.
     */
    private static byte[] rawKey(byte[] key, int rawLength) {
        if (key.length == rawLength * 2) {
            String text = new String(key, StandardCharsets.US_ASCII);
            if (text.matches("[0-9a-fA-F]+")) {
                return Hex.decode(text);
            }
        }
        return key;
    }

    private static PaddedBufferedBlockCipher sm4Cipher(boolean forEncryption, byte[] key) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(forEncryption, new KeyParameter(rawKey(key, 16)));
        return cipher;
    }

    private static byte[] sm4(boolean forEncryption, byte[] data, byte[] key) throws Exception {
        PaddedBufferedBlockCipher cipher = sm4Cipher(forEncryption, key);
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        return Arrays.copyOf(out, len);
    }

    /**
     * Streams in through SM4 into destFilePath; a failed run deletes what it wrote.
     */
    private int sm4File(boolean forEncryption, InputStream in, String sm4Key, String destFilePath) {
        File dest = new File(destFilePath);
        try (OutputStream out = new FileOutputStream(dest)) {
            PaddedBufferedBlockCipher cipher = sm4Cipher(forEncryption, sm4Key.getBytes(StandardCharsets.UTF_8));
            byte[] buffer = new byte[8192];
            byte[] result = new byte[buffer.length + 32];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(result, 0, cipher.processBytes(buffer, 0, read, result, 0));
            }
            out.write(result, 0, cipher.doFinal(result, 0));
        } catch (Exception e) {
            error(forEncryption ? "encryptFile" : "decryptFile", e);
            dest.delete();
            return -1;
        }
        return 0;
    }

    private String digest(Digest digest, byte[] data) {
        try {
            digest.update(data, 0, data.length);
            byte[] out = new byte[digest.getDigestSize()];
            digest.doFinal(out, 0);
            return Hex.toHexString(out);
        } catch (Exception e) {
            error(digest.getAlgorithmName(), e);
            return "";
        }
    }

    private void error(String method, Exception e) {
        if (consoleLogOpen && Log.ERROR >= logLevel) {
            Log.e(TAG, method + " error: " + e);
        }
    }
}
