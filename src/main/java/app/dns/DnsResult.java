package app.dns;

/**
 * 域名解析结果
 */
public class DnsResult {
}
