package app.dns;

/**
 * 基于HTTP的域名解析接口
 */
public class HttpDnsApi implements DnsApi {
}
