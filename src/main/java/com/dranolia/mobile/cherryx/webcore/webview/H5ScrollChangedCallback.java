package com.dranolia.mobile.cherryx.webcore.webview;

public interface H5ScrollChangedCallback {
    void onScroll(int l, int t, int oldl, int oldt);
}
