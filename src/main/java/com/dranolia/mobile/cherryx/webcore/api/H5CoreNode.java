package com.dranolia.mobile.cherryx.webcore.api;

import org.json.JSONObject;

/**
 * A node of the container tree (service, session, page): its plugins handle the events sent to it,
 * and what they leave goes up to the parent.
 */
public interface H5CoreNode {
    H5PluginManager getPluginManager();

    H5CoreNode getParent();

    void setParent(H5CoreNode parent);

    void sendEvent(String action, JSONObject param);

    void onRelease();
}
