package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;

import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRNetwork;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;

/** A call on a timed-out session: the SDK handshakes again and repeats it. */
public class SessionTimeoutTest extends CherryTestBase {

    @Test
    public void anExpiredSessionIsHandshakenAgainAndTheCallRepeated() throws Exception {
        CRHandshake.INSTANCE.handShakeSync();
        server.expireSessions();
        String answer = CRNetwork.INSTANCE.syncPost("test/echo", "{\"n\":\"2\"}",
                EncryptType.SM4, new HashMap<>());
        assertEquals("2", new JSONObject(answer).getJSONObject("data")
                .getJSONObject("received").getString("n"));
        assertEquals(2, Collections.frequency(server.handledPaths(), "app/handshake"));
    }
}
