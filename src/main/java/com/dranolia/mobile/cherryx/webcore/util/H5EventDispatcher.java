package com.dranolia.mobile.cherryx.webcore.util;

import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5CoreNode;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5PluginManager;

/**
 * Hands an event to the plugins of its target node, then of each parent up to the service, until
 * a plugin intercepts or handles it.
 */
public class H5EventDispatcher {
    private static final String TAG = "H5EventDispatcher";

    public H5EventDispatcher() {
    }

    public boolean dispatch(H5Event event, H5BridgeContext context) {
        if (event == null) {
            return false;
        }
        H5CoreNode node = event.getTarget();
        while (node != null) {
            H5PluginManager pluginManager = node.getPluginManager();
            if (pluginManager != null) {
                if (pluginManager.interceptEvent(event, context)) {
                    H5Log.d(TAG, "[" + event.getAction() + "] intercepted by " + H5Utils.Companion.getClassName(node));
                    return true;
                }
                if (pluginManager.handleEvent(event, context)) {
                    H5Log.d(TAG, "[" + event.getAction() + "] handled by " + H5Utils.Companion.getClassName(node));
                    return true;
                }
            }
            node = node.getParent();
        }
        H5Log.d(TAG, "[" + event.getAction() + "] not handled");
        return false;
    }
}
