package com.dranolia.mobile.cherryx.webcore.webview;

public interface APHttpAuthHandler {
    void cancel();

    void proceed(String username, String password);

    boolean useHttpAuthUsernamePassword();
}
