package com.dranolia.mobile.cherryx.webcore.webview;

/**
 * The engine's JsResult; the X5 adapter reaches it through a proxy by method name.
 */
public interface APJsResult {
    void cancel();

    void confirm();
}
