package com.dranolia.mobile.cherryx.webcore.webview;

public interface APJsPromptResult extends APJsResult {
    void confirm(String result);
}
