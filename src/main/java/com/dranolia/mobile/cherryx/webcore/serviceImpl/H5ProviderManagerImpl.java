/*
 * Process-wide registry that maps an interface name to the object serving it. The registry is
 * created lazily as a singleton and guarded by synchronized methods. The constructor seeds it with
 * the default thread-pool provider.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import android.text.TextUtils;

import com.dranolia.mobile.cherryx.webcore.service.H5ProviderManager;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5ProviderConfig;
import com.dranolia.mobile.cherryx.webcore.util.H5ThreadPoolProvider;

import java.util.HashMap;
import java.util.Map;

public class H5ProviderManagerImpl extends H5ProviderManager {

    public static final String TAG = "H5ProviderManagerImpl";

    private static H5ProviderManagerImpl instance;

    private boolean configInited;

    private Map<String, Object> providerMap = new HashMap<String, Object>();

    private Map<String, H5ProviderConfig> providerInfoMap;

    private H5ProviderManagerImpl() {
        // Keyed by the interface's class name, which is the same key callers pass to getProvider.
        setProvider(H5ThreadPoolProvider.class.getName(), new H5ThreadPoolProviderImpl());
    }

    /**
     * Synchronized on the class so that two callers cannot each create an instance.
     */
    synchronized public static H5ProviderManagerImpl getInstance() {
        if (instance == null) {
            instance = new H5ProviderManagerImpl();
        }
        return instance;
    }

    @Override
    final synchronized public void setProvider(String interfaceName, Object target) {
        // Null targets and empty names are ignored. A second call with the same name replaces the
        // earlier object.
        if(target != null && !TextUtils.isEmpty(interfaceName)){
            H5Log.d(TAG, "setProvider:" + interfaceName + " object" +target);
            providerMap.put(interfaceName, target);
        }
    }

    @Override
    final synchronized public <T> T  getProvider(String interfaceName) {
        return getProviderUseCache(interfaceName, true);
    }

    @Override
    final synchronized public <T> T getProviderUseCache(String interfaceName, boolean useCache) {
        if (providerMap.containsKey(interfaceName)) {
            // The cast is unchecked, so asking for the wrong type fails with ClassCastException
            // where the result is assigned. The useCache flag takes no part in the lookup, and an
            // unknown name gives null.
            return (T)providerMap.get(interfaceName);
        } else {
            return null;
        }
    }

    @Override
    final synchronized public boolean removeProvider(String interfaceName) {
        H5Log.d(TAG, "removeProvider:" + interfaceName);
        // Returns true only when an entry existed, because setProvider never stores null.
        return providerMap.remove(interfaceName) != null;
    }

}
