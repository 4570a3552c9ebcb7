/*
 * Implements SecurityStrategy by passing each call to the CRSecurity singleton and taking the seed
 * from AspKeyboardManager.getSpeed(). NumberDialog uses it to check its seed, encrypt each typed
 * character and encode the packed result.
 */
package com.brarator.asp.common.keyboard.security;

import app.security.strategy.SecurityStrategy;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRSecurity;
import com.brarator.asp.common.keyboard.AspKeyboardManager;

public class WordSecurity implements SecurityStrategy {

    public WordSecurity(Context context) {
    }

    @Override
    public byte[] MD5(byte[] input) {
        // Returns the bytes of the digest string, which initKey compares as text.
        return CRSecurity.INSTANCE.md5(input).getBytes();
    }

    @Override
    public String encrypt(String key, String text) {
        // Passes the text first and the key second, the reverse of this method's parameter order.
        String encrypt = CRSecurity.INSTANCE.sm4Encrypt(text, key);
        return encrypt;
    }

    @Override
    public String getSeed() {
        return AspKeyboardManager.getSpeed();
    }


    @Override
    public byte[] securityBase64Decode(byte[] temp1) {
        return CRSecurity.INSTANCE.base64Decode(temp1);
    }

    @Override
    public byte[] securityBase64Encode(byte[] md5ByteArray) {
        return CRSecurity.INSTANCE.base64Encode(md5ByteArray);
    }
}
