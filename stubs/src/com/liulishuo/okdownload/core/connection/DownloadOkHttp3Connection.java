/*
 * Stand-in for okdownload (stubs/): callers only use its DefaultHostnameVerifier, the standard
 * host name check (OkHttp's own verifier: the certificate must name the host).
 */
package com.liulishuo.okdownload.core.connection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import okhttp3.internal.tls.OkHostnameVerifier;

public class DownloadOkHttp3Connection {

    public static class DefaultHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }
}
