package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.download.SecurityParams;

import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRNetwork;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

/** The handshake with the backend stand-in and encrypted calls after it. */
public class CherryNetworkTest extends CherryTestBase {

    @Test
    public void handshakeThenEncryptedPostIsAnsweredFromTheRequest() throws Exception {
        String handshake = CRHandshake.INSTANCE.handShakeSync();
        assertEquals("0", handshakeStatus(handshake));
        String answer = CRNetwork.INSTANCE.syncPost("test/echo", "{\"name\":\"flag\"}",
                EncryptType.SM4, new HashMap<>());
        JSONObject data = new JSONObject(answer).getJSONObject("data");
        assertEquals("flag", data.getJSONObject("received").getString("name"));
        assertEquals(1, data.getInt("fieldCount"));
    }

    @Test
    public void aHandshakeGivenItsUrlIsSentThere() {
        CRHandshake.INSTANCE.handShakeSync("app/handshake/v2", true);
        assertTrue(server.handledPaths().contains("app/handshake/v2"));
    }

    @Test
    public void anAnswerWhoseHashDoesNotMatchItsBusinessIsRefused() throws Exception {
        String tampered = "{\"dataPackage\":{\"business\":\"abc\",\"hash\":\"00\"}}";
        try {
            new SecurityParams().verifyAndParseResponse(tampered, true);
            fail("a tampered answer was taken");
        } catch (Throwable expected) {
            assertEquals("数据完整性校验失败", expected.getMessage());
        }
    }
}
