/*
 * Backend stand-in (stubs/): the server side of the SM crypto the SDK core speaks, on
 * BouncyCastle only, so the stand-in also runs as a plain JVM process. Formats are those of the
 * client's SecUtil: SM2 on sm2p256v1 with C1C3C2 cipher text (C1 uncompressed), Base64 on the
 * wire; SM4 ECB with PKCS7 padding, Base64 on the wire; digests as lowercase hex.
 */
package stubs.server;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

final class StubCrypto {

    private static final ECDomainParameters SM2_DOMAIN;

    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        SM2_DOMAIN = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
    }

    private StubCrypto() {
    }

    /** Public point 04||X||Y as 130 lowercase hex characters for the private scalar d (hex). */
    static String sm2PublicKeyHex(String privateKeyHex) {
        BigInteger d = new BigInteger(1, Hex.decode(privateKeyHex));
        return Hex.toHexString(SM2_DOMAIN.getG().multiply(d).normalize().getEncoded(false));
    }

    /** Raw C1C3C2 cipher text of data for the public key given as 130 hex characters. */
    static byte[] sm2Encrypt(byte[] data, String publicKeyHex) throws Exception {
        ECPublicKeyParameters key = new ECPublicKeyParameters(
                SM2_DOMAIN.getCurve().decodePoint(Hex.decode(publicKeyHex)), SM2_DOMAIN);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(key, RANDOM));
        return engine.processBlock(data, 0, data.length);
    }

    /** Plain text of the raw C1C3C2 cipher text for the private scalar d (hex). */
    static byte[] sm2Decrypt(byte[] cipherText, String privateKeyHex) throws Exception {
        ECPrivateKeyParameters key = new ECPrivateKeyParameters(
                new BigInteger(1, Hex.decode(privateKeyHex)), SM2_DOMAIN);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, key);
        return engine.processBlock(cipherText, 0, cipherText.length);
    }

    /** SM4 of the UTF-8 text under the 16 UTF-8 bytes of key, as Base64 text. */
    static String sm4EncryptBase64(String plain, String key) throws Exception {
        return Base64.toBase64String(sm4(true, plain.getBytes(StandardCharsets.UTF_8), key));
    }

    /**
     * Reverses sm4EncryptBase64. Strict UTF-8: a wrong key passes the PKCS7 padding check about
     * once in 256, but its garbage is no UTF-8 text, so it throws like a wrong key should.
     */
    static String sm4DecryptBase64(String base64, String key) throws Exception {
        return StandardCharsets.UTF_8.newDecoder()
                .decode(ByteBuffer.wrap(sm4(false, Base64.decode(base64), key))).toString();
    }

    private static byte[] sm4(boolean encrypt, byte[] data, String key) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        return Arrays.copyOf(out, len);
    }

    static String sm3Hex(String text) {
        return digest(new SM3Digest(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] data) {
        return digest(new MD5Digest(), data);
    }

    private static String digest(Digest digest, byte[] data) {
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    /** len random lowercase hex characters. */
    static String randomHex(int len) {
        byte[] bytes = new byte[(len + 1) / 2];
        RANDOM.nextBytes(bytes);
        return Hex.toHexString(bytes).substring(0, len);
    }

    static String base64(byte[] data) {
        return Base64.toBase64String(data);
    }

    static byte[] unbase64(String text) {
        return Base64.decode(text);
    }

    static byte[] unhex(String text) {
        return Hex.decode(text);
    }
}
