package com.dranolia.mobile.cherryx.webcore.api;

import java.util.List;

/**
 * The sub-apps whose pages reload when their resources change.
 */
public interface H5Reload {
    void addReloadListener(String appId);

    void removeReloadListener(String appId);

    void removeAllReloadListener();

    List<String> getReloadListener();
}
