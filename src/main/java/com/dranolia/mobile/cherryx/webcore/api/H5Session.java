package com.dranolia.mobile.cherryx.webcore.api;

import android.os.Bundle;

import java.util.Stack;

/**
 * The pages opened for one start of an H5 app.
 */
public interface H5Session extends H5CoreNode {
    String getId();

    void setId(String id);

    boolean onPageLoadFinish(H5Page page);

    void onPageDestroy(H5Page page);

    boolean addPage(H5Page page);

    boolean removePage(H5Page page);

    H5Page getTopPage();

    Stack<H5Page> getPages();

    Bundle getParams();

    void addListener(H5Listener l);

    void addH5PageListener(H5PageReadyListener l);

    void removeListener(H5Listener l);

    void removeH5PageListener(H5PageReadyListener l);

    void removeAllListener();

    boolean exitSession();

    H5ContentProvider getWebProvider();

    void setServiceWorkerID(String serviceWorkerId);

    String getServiceWorkerID();
}
