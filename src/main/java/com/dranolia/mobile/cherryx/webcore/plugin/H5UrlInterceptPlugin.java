package com.dranolia.mobile.cherryx.webcore.plugin;

import android.text.TextUtils;

import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5CoreNode;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5SimplePlugin;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlAccessUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;

/**
 * Decides each URL a page is to load (h5PageShouldLoadUrl): a blocked URL (URL lists, the
 * sub-app's domains) is dropped, any other goes on as h5PageDoLoadUrl.
 */
public class H5UrlInterceptPlugin extends H5SimplePlugin {
    private static final String TAG = "H5UrlInterceptPlugin";

    private H5Page h5Page;

    public H5UrlInterceptPlugin() {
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
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (!"h5PageShouldLoadUrl".equals(event.getAction()) || h5Page == null) {
            return false;
        }
        String url = H5Utils.Companion.getString(event.getParam(), H5Param.Companion.getLONG_URL());
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (H5UrlAccessUtil.urlBlock(url, h5Page)) {
            H5Log.w(TAG, "blocked url " + url);
            return true;
        }
        h5Page.sendEvent("h5PageDoLoadUrl", event.getParam());
        return true;
    }

    @Override
    public void onRelease() {
        h5Page = null;
    }
}
