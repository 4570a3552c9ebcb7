package com.dranolia.mobile.cherryx.webcore.webview;

public interface APWebViewListener {
    void onDetachedFromWindow();
}
