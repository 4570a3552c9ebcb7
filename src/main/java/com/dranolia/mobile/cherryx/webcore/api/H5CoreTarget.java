package com.dranolia.mobile.cherryx.webcore.api;

import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PluginManagerImpl;

import org.json.JSONObject;

public abstract class H5CoreTarget implements H5CoreNode {

    private H5CoreNode parent;
    private H5PluginManager pluginManager;

    public H5CoreTarget() {
        pluginManager = new H5PluginManagerImpl(this);
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public H5CoreNode getParent() {
        return parent;
    }

    @Override
    public void setParent(H5CoreNode parent) {
        this.parent = parent;
    }

    @Override
    public void sendEvent(String action, JSONObject param) {
        H5Event event = new H5Event(action, param, this);
        WebCore.INSTANCE.getDispatcher().dispatch(event, null);
    }

    @Override
    public void onRelease() {
        if (pluginManager != null) {
            pluginManager.onRelease();
        }
        parent = null;
    }
}
