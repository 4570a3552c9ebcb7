package com.brarator.asp.cherry.sec;

/**
 * 国密及编码算法服务，formats as in {@link SecUtil}.
 */
public interface SecProvider {

    void setConsoleLogOpen(boolean openLog);

    void setLogLevel(int logLevel);

    KeyPairInfo createKeyPair();

    byte[] sm2Encrypt(byte[] data, byte[] key);

    byte[] sm2Decrypt(String data, byte[] key);

    String sm3(byte[] data);

    String sm4Encrypt(byte[] data, byte[] key);

    byte[] sm4EncryptWithoutBase64Encode(byte[] data, byte[] key);

    byte[] sm4Decrypt(byte[] data, byte[] key);

    byte[] sm4DecryptWithoutBase64Decode(byte[] data, byte[] key);

    String sm3WithFilePath(String srcFilePath);

    byte[] sha256(byte[] data);

    String md5(byte[] data);

    String base64Encode(byte[] data);

    byte[] base64Decode(byte[] data);

    byte[] hexDecode(String data);

    String hexEncode(byte[] data);

    String random(int len);
}
