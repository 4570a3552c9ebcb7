package com.dranolia.mobile.cherryx.webcore.plugin;

import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5SimplePlugin;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;

/**
 * Keeps the JS bridge in the page's documents: a started document needs the bridge again, a
 * finished one gets it. It only watches these events (intercepts nothing), so the page's other
 * plugins still get them.
 */
public class H5BridgePlugin extends H5SimplePlugin {
    private H5PageImpl h5Page;

    public H5BridgePlugin(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageStarted");
        filter.addAction("h5PageFinished");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        if (h5Page == null || h5Page.getScriptLoader() == null) {
            return false;
        }
        if ("h5PageStarted".equals(event.getAction())) {
            h5Page.getScriptLoader().resetBridge();
        } else if ("h5PageFinished".equals(event.getAction())) {
            h5Page.getScriptLoader().loadBridge();
        }
        return false;
    }

    @Override
    public void onRelease() {
        h5Page = null;
    }
}
