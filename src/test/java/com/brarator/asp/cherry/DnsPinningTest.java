package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.dns.HttpDnsResolver2;

import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.sec.SecUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

/** With the DNS lock on, the base host is pinned to the IP of its first lookup, kept encrypted. */
public class DnsPinningTest extends CherryTestBase {

    @Override
    protected PrettyFormatStrategy.Builder configure(PrettyFormatStrategy.Builder builder) {
        return builder.baseUrl("http://localhost:" + server.port() + "/").isOpenDNSLock(true);
    }

    @Test
    public void theBaseHostResolvesToTheRememberedIp() throws Exception {
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        List<InetAddress> pinned = new HttpDnsResolver2().lookup("localhost");
        assertEquals(1, pinned.size());
        assertEquals("127.0.0.1", pinned.get(0).getHostAddress());
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cacheIp");
        String stored = new String(Files.readAllBytes(cache.toPath()), "UTF-8");
        assertFalse(stored, stored.contains("127.0.0.1"));
        assertEquals("127.0.0.1", new SecUtil().nativeDecryptApi(null, stored));
    }
}
