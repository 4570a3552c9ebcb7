package app.dns;

/**
 * 域名解析结果
 */
public class DnsResult {
    public final String domain;
    public final String[] ips;

    public DnsResult(String domain, String[] ips) {
        this.domain = domain;
        this.ips = ips;
    }
}
