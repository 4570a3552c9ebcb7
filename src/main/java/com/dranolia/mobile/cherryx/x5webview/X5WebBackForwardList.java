/*
 * Presents an X5 SDK back/forward list through the APWebBackForwardList interface. The current
 * index and the size come straight from the wrapped list. Each history item is passed through
 * DynamicProxy.dynamicProxy, so callers receive an APWebHistoryItem rather than the X5 item type.
 */
package com.dranolia.mobile.cherryx.x5webview;

import com.dranolia.mobile.cherryx.webcore.webview.APWebBackForwardList;
import com.dranolia.mobile.cherryx.webcore.webview.APWebHistoryItem;
import com.tencent.smtt.sdk.WebBackForwardList;

/**
 * This class contains the back/forward list for a WebView.
 */
public class X5WebBackForwardList implements APWebBackForwardList {
    private WebBackForwardList mList;

    public X5WebBackForwardList(WebBackForwardList list) {
        mList = list;
    }

    public int getCurrentIndex() {
        return mList.getCurrentIndex();
    }

    public APWebHistoryItem getCurrentItem() {
        return DynamicProxy.dynamicProxy(APWebHistoryItem.class, mList.getCurrentItem());
    }

    public APWebHistoryItem getItemAtIndex(int index) {
        return DynamicProxy.dynamicProxy(APWebHistoryItem.class, mList.getItemAtIndex(index));
    }

    public int getSize() {
        return mList.getSize();
    }
}
