package com.dranolia.mobile.cherryx.webcore.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dranolia.mobile.cherryx.webcore.api.H5ProgressViewProvider;
import com.dranolia.mobile.cherryx.webcore.refresh.H5PullContainer;

/**
 * The content area of a page: the provider row behind the WebView, the progress bar and the pull
 * container holding the WebView.
 */
public interface H5WebContentView {
    View getProviderLayout();

    View getContentView();

    View getHdivider();

    boolean isCustomBackground();

    H5Progress getProgress();

    H5ProgressViewProvider getProgressViewProvider();

    H5PullContainer getPullContainer();

    void showProviderVisibility(boolean visible);

    void setProviderText(String text);

    TextView getH5ProviderDomain();

    void setProviderLogo(Bitmap logo);

    void setProviderX5(Drawable x5);

    void switchCustomContentBg(int color, Drawable drawable, boolean isThirdParty);
}
