/*
 * Resolves a domain over HTTP. It appends the domain to a base URL taken from the framework's
 * format strategy, fetches the body with a new OkHttp client that logs full bodies, and passes the
 * text to the network-conf parser. Failures are printed and produce a null result rather than an
 * exception.
 */
package app.dns;

import com.brarator.asp.cherry.CherryFramework;

import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDnsResolver implements DnsService {

    public DnsApi api = new HttpDnsApi();
    public NetworkConfInterceptor networkConf = new NetworkConfInterceptor();

    @Override
    public DnsResult resolve(String domain) {
        String apiUrl = getBaseUrl();
        apiUrl += domain;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(loggingInterceptor).build();
        Request request = new Request.Builder().url(apiUrl).build();
        String response = null;
        // Try-with-resources closes the response. On IOException the response stays null and is
        // still passed to parse.
        try (Response httpResponse = client.newCall(request).execute()) {
            response = httpResponse.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        DnsResult result = null;
        try {
            // Any parse exception leaves result null, so callers must handle a null return.
            result = networkConf.parse( response, domain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = CherryFramework.INSTANCE.getFormatStrategy().baseUrl();
        // A separator is inserted only when the base lacks a trailing slash; File.separator is "/"
        // on Android and Unix-like systems.
        return baseUrl.endsWith("/") ? baseUrl + "dns/api/httpdns/ips/"
                : baseUrl + File.separator + "dns/api/httpdns/ips/";
    }
}
