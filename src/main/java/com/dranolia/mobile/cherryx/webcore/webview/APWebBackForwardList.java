package com.dranolia.mobile.cherryx.webcore.webview;

public interface APWebBackForwardList {
    int getCurrentIndex();

    APWebHistoryItem getCurrentItem();

    APWebHistoryItem getItemAtIndex(int index);

    int getSize();
}
