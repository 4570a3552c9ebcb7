/*
 * Measures latency as the time taken to open a TCP connection to the domain on port 80. It returns
 * milliseconds, or -1 on failure, and reports itself enabled with priority 10.
 */
package app.dns;

import app.resolver.DnsResolver;

import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketResolver extends DnsResolver {
    /**
     * 通过连接域名的80端口测量延迟，失败返回-1
     */
    @Override
    public int measureLatency(String domainName, String ip) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            // Only the domain name is dialed, not the ip argument. InetSocketAddress resolves the
            // name, and connect waits up to 5000 ms.
            socket.connect(new InetSocketAddress(domainName, 80), 5000); // 连接到域名的80端口
            long end = System.currentTimeMillis();
            // The elapsed wall-clock time includes the name lookup as well as the TCP handshake.
            long latency = end - start;
            return (int) latency;
        } catch (Exception e) {
            e.printStackTrace();
            return -1; // 返回-1表示无法测量延迟
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getPriority() {
        return 10;
    }
}
