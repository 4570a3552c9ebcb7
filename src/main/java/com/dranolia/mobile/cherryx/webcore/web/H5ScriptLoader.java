package com.dranolia.mobile.cherryx.webcore.web;

import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;

/**
 * Loads the JS bridge script into each document of a page once: a new document (page start, an
 * error page) resets it.
 */
public class H5ScriptLoader {
    private static final String TAG = "H5ScriptLoader";

    private final H5PageImpl h5Page;
    private boolean bridgeLoaded;

    public H5ScriptLoader(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    public void resetBridge() {
        bridgeLoaded = false;
    }

    public void loadBridge() {
        if (bridgeLoaded || h5Page == null || h5Page.getWebView() == null) {
            return;
        }
        bridgeLoaded = true;
        H5Log.d(TAG, "load bridge into " + h5Page.getUrl());
        h5Page.getWebView().webViewLoadLocalJs();
    }
}
