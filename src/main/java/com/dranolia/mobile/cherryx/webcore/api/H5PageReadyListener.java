package com.dranolia.mobile.cherryx.webcore.api;

public interface H5PageReadyListener {
    void getH5Page(H5Page page);

    void onPageFinish(boolean isOnline);

    default void onPageDestroy() {
    }
}
