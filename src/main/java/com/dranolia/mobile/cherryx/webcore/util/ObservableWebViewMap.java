package com.dranolia.mobile.cherryx.webcore.util;

import android.app.Activity;

import com.dranolia.mobile.cherryx.webcore.web.H5WebView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The WebViews open for each sub-app (appId), logged as pages put and remove them.
 */
public class ObservableWebViewMap {
    private static final String TAG = "ObservableWebViewMap";

    private final ConcurrentHashMap<String, List<WeakReference<H5WebView>>> map = new ConcurrentHashMap<>();

    public ObservableWebViewMap() {
    }

    public ConcurrentHashMap<String, List<WeakReference<H5WebView>>> getRealHashMap() {
        return map;
    }

    public List<WeakReference<H5WebView>> get(String appId) {
        return appId == null ? null : map.get(appId);
    }

    public void put(Activity activity, String appId, List<WeakReference<H5WebView>> webViews) {
        if (appId == null || webViews == null) {
            return;
        }
        map.put(appId, webViews);
        H5Log.d(TAG, "put " + appId + " size " + webViews.size() + " from " + (activity == null ? null : activity.getClass().getSimpleName()));
    }

    public void remove(Activity activity, String appId) {
        if (appId == null) {
            return;
        }
        map.remove(appId);
        H5Log.d(TAG, "remove " + appId);
    }
}
