/*
 * Static openApp helper that takes a Context and URL and returns without doing anything.
 */
package com.dranolia.appstore.utils;

import android.content.Context;

public class DGAppOpenUtils {
    public static void openApp(Context context, String url) {
    }
}
