package app.dns;

import app.resolver.DnsResolver;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Times a TCP connect to port 80 of the given ip itself (SocketResolver connects to the domain).
 */
public class DownloadTaskRegistry extends DnsResolver {

    /**
     * Milliseconds of the connect, with a 5 second limit; -1 when it fails.
     */
    @Override
    public int measureLatency(String domain, String ip) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, 80), 5000);
            return (int) (System.currentTimeMillis() - start);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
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
