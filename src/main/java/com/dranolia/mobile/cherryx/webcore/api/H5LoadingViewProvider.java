package com.dranolia.mobile.cherryx.webcore.api;

import android.app.Activity;
import android.view.View;

/**
 * The start page loading view of the container.
 */
public interface H5LoadingViewProvider {
    View getContentView(Activity activity);

    void stopLoading(Activity activity);

    void stopLoading();

    void disableBackBtn();

    void showNavBar();

    void hideNavBar();
}
