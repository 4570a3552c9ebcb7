/*
 * Keeps the app ids registered for reload in insertion order. Duplicates are kept, removal drops
 * only the first match, and getReloadListener returns this list itself, not a copy.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import com.dranolia.mobile.cherryx.webcore.api.H5Reload;

import java.util.LinkedList;
import java.util.List;

public class H5ReloadImpl implements H5Reload {
    public static final String TAG = "H5ReloadImpl";

    private List<String> listener = new LinkedList<>();

    @Override
    public void addReloadListener(String appId) {
        listener.add(appId);
    }

    @Override
    public void removeReloadListener(String appId) {
        listener.remove(appId);
    }

    @Override
    public void removeAllReloadListener() {
        listener.clear();
    }

    @Override
    public List<String> getReloadListener() {
        return listener;
    }
}
