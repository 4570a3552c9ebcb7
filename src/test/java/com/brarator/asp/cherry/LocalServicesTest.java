package com.brarator.asp.cherry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.interfaces.IPushIdListener;
import com.brarator.asp.cherry.api.interfaces.PushIdService;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRProviderManager;
import com.brarator.asp.cherry.api.outer.CRSecurity;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The SDK's local services after init: encrypted KV store, crypto facade, provider registry. */
public class LocalServicesTest extends CherryTestBase {

    @Test
    public void kvDataIsKeptReadAgainAndRemoved() {
        CRDbUtil.INSTANCE.saveKvData("subItemCode", "first", CacheLevel.ALL);
        CRDbUtil.INSTANCE.saveKvData("subItemCode", "second", CacheLevel.ALL);
        assertEquals("second", CRDbUtil.INSTANCE.getKvData("subItemCode", CacheLevel.ALL));
        assertEquals("second", CRDbUtil.INSTANCE.getKvData("subItemCode", CacheLevel.MIDDLE));
        CRDbUtil.INSTANCE.removeKvData("subItemCode", CacheLevel.ALL);
        assertEquals("", CRDbUtil.INSTANCE.getKvData("subItemCode", CacheLevel.ALL));
    }

    @Test
    public void cryptoFacadeSm4Sm3AndBase64() {
        String key = "0123456789abcdef";
        String sealed = CRSecurity.INSTANCE.sm4Encrypt("明文 text", key);
        assertNotEquals("明文 text", sealed);
        assertEquals("明文 text", new String(CRSecurity.INSTANCE.sm4Decrypt(sealed, key), StandardCharsets.UTF_8));
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                new String(CRSecurity.INSTANCE.sm3("abc".getBytes(StandardCharsets.UTF_8)),
                        StandardCharsets.UTF_8).toLowerCase());
        byte[] data = {0, 1, (byte) 0xfe, (byte) 0xff, 'a'};
        byte[] encoded = CRSecurity.INSTANCE.base64Encode(data);
        assertEquals("AAH+/2E=", new String(encoded, StandardCharsets.US_ASCII));
        assertEquals(new String(data, StandardCharsets.ISO_8859_1),
                new String(CRSecurity.INSTANCE.base64Decode(encoded), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void bcdHelpersTurnBytesIntoDigitsAndBack() {
        byte[] bcd = {0x12, 0x34, (byte) 0x90};
        assertEquals("123490", CRSecurity.INSTANCE.bytesToBCD(bcd));
        assertArrayEquals(bcd, CRSecurity.INSTANCE.bcdToBytes("123490"));
    }

    /** A provider as the app registers one: CRProviderManager makes its own instance of the class. */
    public static class NamedPushIdService implements PushIdService {
        @Override
        public void looperPushId(IPushIdListener listener) {
            listener.getPushId("registry");
        }
    }

    @Test
    public void providersAreRegisteredFoundAndRemovedByName() {
        String name = PushIdService.class.getName();
        CRProviderManager.INSTANCE.addService(name, new NamedPushIdService());
        Object found = CRProviderManager.INSTANCE.getService(name);
        assertTrue(found instanceof NamedPushIdService);
        CRProviderManager.INSTANCE.removeService(name);
        assertNull(CRProviderManager.INSTANCE.getService(name));
    }
}
