/*
 * Supplies a seed, MD5 digests, keyed string encryption and Base64 byte encoding and decoding.
 */
package app.security.strategy;

/**
 * 保护策略类
 */

public interface SecurityStrategy {

    String getSeed();

    byte[] MD5(byte[] seedMiKey);

    String encrypt(String s, String miKey);

    byte[] securityBase64Encode(byte[] src);

    byte[] securityBase64Decode(byte[] bValue);

}
