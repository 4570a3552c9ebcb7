package com.dranolia.mobile.cherryx.webcore.service;

/**
 * Registry of the container's provider objects by interface name.
 */
public abstract class H5ProviderManager {
    public abstract void setProvider(String interfaceName, Object target);

    public abstract <T> T getProvider(String interfaceName);

    public abstract <T> T getProviderUseCache(String interfaceName, boolean useCache);

    public abstract boolean removeProvider(String interfaceName);
}
