package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;

import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRIpUtil;

import org.junit.Test;

/** With the extranet IP on, the handshake looks the IP up through the server's list and reports it. */
public class PublicIpTest extends CherryTestBase {

    @Override
    protected PrettyFormatStrategy.Builder configure(PrettyFormatStrategy.Builder builder) {
        return builder.openExtranetIP(true);
    }

    @Test
    public void theLookedUpIpIsKeptAndReported() throws Exception {
        CRHandshake.INSTANCE.handShakeSync();
        await(() -> !server.clientInfos().isEmpty());
        assertEquals("127.0.0.1", CRIpUtil.INSTANCE.getDeviceLastIp());
        assertEquals("loopback", CRIpUtil.INSTANCE.getDeviceLasLocation());
        assertEquals("127.0.0.1", server.clientInfos().get(0).get("deviceIp").getAsString());
        assertEquals("loopback", server.clientInfos().get(0).get("deviceLocation").getAsString());
    }
}
