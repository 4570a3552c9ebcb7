package com.brarator.asp.cherry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import app.dns.DnsResult;
import app.dns.HttpDnsResolver;

import org.junit.Test;

import java.net.URL;

/** HTTP-DNS: the base URL's host is resolved by the backend's dns/api/httpdns/ips/<domain>. */
public class HttpDnsTest extends CherryTestBase {

    @Test
    public void resolvesTheBaseUrlHostThroughTheBackend() throws Exception {
        String host = new URL(server.baseUrl()).getHost();
        DnsResult result = new HttpDnsResolver().resolve(host);
        assertArrayEquals(new String[]{"127.0.0.1"}, result.ips);
        assertTrue(server.handledPaths().contains("dns/api/httpdns/ips/" + host));
    }
}
