package com.dranolia.mobile.cherryx.webcore.util;

import android.net.Uri;
import android.text.TextUtils;

public class H5UrlHelper {

    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            H5Log.e("H5UrlHelper", "parse url exception.", e);
            return null;
        }
    }

    public static String getHost(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getHost();
    }

    public static String getPath(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getPath();
    }
}
