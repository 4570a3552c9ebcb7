package com.dranolia.mobile.cherryx.webcore.plugin;

import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5CoreNode;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5SimplePlugin;
import com.dranolia.mobile.cherryx.webcore.h5tips.ApkTips;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlHelper;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;

/**
 * A link to an APK is not opened: the page shows the tip page (ApkTips) with the link to copy.
 */
public class H5ApkLoadPlugin extends H5SimplePlugin {
    private static final String TAG = "H5ApkLoadPlugin";

    private H5Page h5Page;

    public H5ApkLoadPlugin() {
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
        if (coreNode instanceof H5Page) {
            h5Page = (H5Page) coreNode;
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageShouldLoadUrl");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        if (h5Page == null) {
            return false;
        }
        String url = H5Utils.Companion.getString(event.getParam(), H5Param.Companion.getLONG_URL());
        String path = H5UrlHelper.getPath(url);
        if (path == null || !path.toLowerCase().endsWith(".apk")) {
            return false;
        }
        H5Log.d(TAG, "apk link shown as tips " + url);
        h5Page.loadDataWithBaseURL(null, ApkTips.createTipsHtml(ApkTips.DEFAULT_IMG, url), "text/html", "utf-8", null);
        return true;
    }

    @Override
    public void onRelease() {
        h5Page = null;
    }
}
