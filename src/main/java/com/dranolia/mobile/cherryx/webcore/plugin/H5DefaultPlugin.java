package com.dranolia.mobile.cherryx.webcore.plugin;

import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5CoreNode;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5Session;
import com.dranolia.mobile.cherryx.webcore.api.H5SimplePlugin;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;

/**
 * The container service's own plugin: the events no page or session took. "exitSession" closes
 * the session the sending page belongs to.
 */
public class H5DefaultPlugin extends H5SimplePlugin {
    private static final String TAG = "H5DefaultPlugin";

    public H5DefaultPlugin() {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("exitSession");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (!"exitSession".equals(event.getAction())) {
            return false;
        }
        H5CoreNode node = event.getTarget();
        while (node != null && !(node instanceof H5Session)) {
            node = node.getParent();
        }
        if (node == null) {
            H5Log.w(TAG, "exitSession: no session for " + event.getTarget());
            return false;
        }
        return ((H5Session) node).exitSession();
    }
}
