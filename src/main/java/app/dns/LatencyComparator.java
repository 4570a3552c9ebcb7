/*
 * Orders DnsResolver objects by descending priority; the registry argument is not stored.
 */
package app.dns;

import app.resolver.DnsResolver;

import java.util.Comparator;

/**
 * @desc: 按优先级降序比较解析器
 */
public class LatencyComparator implements Comparator<Object> {

    public LatencyComparator(ResolverRegistry resolverRegistry) {
    }

    @Override
    public int compare(Object s1, Object s2) {
        DnsResolver que1 = (DnsResolver) s1;
        DnsResolver que2 = (DnsResolver) s2;
        if( que1 == null || que2 == null ) return 0;
        // For priorities 5 and 10, compare returns 10 - 5 = 5, so the priority-10 resolver sorts
        // first.
        return (que2.getPriority() - que1.getPriority());
    }
}
