package app.dns;

/**
 * 域名解析接口
 */
public interface DnsApi {
}
