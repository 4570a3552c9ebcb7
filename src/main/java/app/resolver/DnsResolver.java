/*
 * Defines the abstract resolver contract: latency measurement, enabled state and priority.
 */
package app.resolver;

/**
 * DNS解析器基类
 */
public abstract class DnsResolver {
    public abstract int measureLatency(String domain, String ip);
    public abstract boolean isEnabled();
    public abstract int getPriority();
}
