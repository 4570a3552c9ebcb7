package com.dranolia.mobile.cherryx.webcore.webview;

import android.graphics.Bitmap;

/**
 * The engine's history item; the X5 adapter reaches it through a proxy by method name.
 */
public interface APWebHistoryItem {
    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();
}
