package com.dranolia.mobile.cherryx.webcore.webview;

public interface APHitTestResult {
    String getExtra();

    int getType();
}
