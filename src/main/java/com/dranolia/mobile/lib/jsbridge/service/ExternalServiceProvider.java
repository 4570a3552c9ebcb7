package com.dranolia.mobile.lib.jsbridge.service;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of the services that JsBridgeServerManager adds, keyed by interface class
 * name.
 */
public class ExternalServiceProvider {

    private static ExternalServiceProvider instance;

    private Map<String, Object> providerMap = new HashMap<String, Object>();

    private ExternalServiceProvider() {
    }

    synchronized public static ExternalServiceProvider getInstance() {
        if (instance == null) {
            instance = new ExternalServiceProvider();
        }
        return instance;
    }

    synchronized public void setProvider(String interfaceName, Object target) {
        // A null target or an empty name is ignored. The same name replaces the earlier object.
        if (target != null && !TextUtils.isEmpty(interfaceName)) {
            providerMap.put(interfaceName, target);
        }
    }

    synchronized public <T> T getProvider(String interfaceName) {
        return (T) providerMap.get(interfaceName);
    }
}
