package com.dranolia.mobile.cherryx.webcore.plugin;

import android.app.Activity;

import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5DownLoadViewProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5SimplePlugin;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;

/**
 * Hides the container activity's sub-app loading view once the page has finished or failed.
 */
public class H5ActivityLoadingViewPlugin extends H5SimplePlugin {
    private Activity activity;

    public H5ActivityLoadingViewPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageErrorNEW");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        if (activity instanceof H5ActivityH5) {
            H5DownLoadViewProvider provider = ((H5ActivityH5) activity).getH5DownLoadViewProvider();
            if (provider != null) {
                provider.hide();
            }
        }
        return false;
    }

    @Override
    public void onRelease() {
        activity = null;
    }
}
