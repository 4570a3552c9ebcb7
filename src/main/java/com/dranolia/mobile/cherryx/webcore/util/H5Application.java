package com.dranolia.mobile.cherryx.webcore.util;

import android.content.Context;

/**
 * The sub-app a page is started for.
 */
public class H5Application {
    private String appId;
    private Context context;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
