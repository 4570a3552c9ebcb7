/*
 * Builds a fixed resolver list in insertion order: a SocketResolver first, then a
 * DownloadTaskRegistry.
 */
package app.dns;

import app.resolver.DnsResolver;

import java.util.ArrayList;

public class ResolverRegistry implements ResolverProvider {

    public ArrayList<DnsResolver> resolvers;

    public ResolverRegistry() {
        resolvers = new ArrayList<>();
        resolvers.add(new SocketResolver());
        resolvers.add(new DownloadTaskRegistry());
    }
}
