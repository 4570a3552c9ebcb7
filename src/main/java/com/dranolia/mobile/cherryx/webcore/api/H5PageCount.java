package com.dranolia.mobile.cherryx.webcore.api;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The URLs of the pages open now, and the device memory, for the page-count monitor.
 */
public class H5PageCount {
    private static final List<String> urls = new ArrayList<>();

    public static synchronized void addUrl(String url) {
        urls.add(url);
    }

    public static synchronized void removeUrl(String url) {
        urls.remove(url);
    }

    public static synchronized String getAll() {
        StringBuilder sb = new StringBuilder();
        for (String url : urls) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(url);
        }
        return sb.toString();
    }

    public static String totalRamMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "0";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }
}
