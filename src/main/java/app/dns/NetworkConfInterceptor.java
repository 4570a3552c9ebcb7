package app.dns;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the HTTP-DNS answer of dns/api/httpdns/ips/&lt;domain&gt;:
 * {"host":"&lt;domain&gt;","ips":["1.2.3.4", ...]}.
 */
public class NetworkConfInterceptor {

    /**
     * Throws when the answer is null or not that JSON form.
     */
    public DnsResult parse(String response, String domain) throws Exception {
        JSONArray ips = new JSONObject(response).getJSONArray("ips");
        String[] result = new String[ips.length()];
        for (int i = 0; i < ips.length(); i++) {
            result[i] = ips.getString(i);
        }
        return new DnsResult(domain, result);
    }
}
