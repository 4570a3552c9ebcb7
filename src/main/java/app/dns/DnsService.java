package app.dns;

/**
 * 域名解析服务
 */
public interface DnsService {
    /**
     * Null when the domain cannot be resolved.
     */
    DnsResult resolve(String domain);

    boolean isEnabled();

    /**
     * A higher value means the service is preferred.
     */
    int getPriority();

    /**
     * The URL the domain is appended to for a lookup.
     */
    String getBaseUrl();
}
