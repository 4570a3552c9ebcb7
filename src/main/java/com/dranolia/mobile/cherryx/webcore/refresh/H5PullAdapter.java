package com.dranolia.mobile.cherryx.webcore.refresh;

import android.view.View;

/**
 * What the pull container asks while the content is pulled down.
 */
public interface H5PullAdapter {
    View getHeaderView();

    boolean canRefresh();

    boolean canPull();

    void onProgressUpdate(int state);

    void onOpen();

    void onLoading();

    void onOver();

    void onFinish();
}
