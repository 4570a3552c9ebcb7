package com.dranolia.mobile.cherryx.webcore.webview;

public interface APSslErrorHandler {
    void cancel();

    void proceed();
}
