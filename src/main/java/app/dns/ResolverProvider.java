package app.dns;

/**
 * Holder of the resolvers that time a domain's addresses (see ResolverRegistry).
 */
public interface ResolverProvider {
}
