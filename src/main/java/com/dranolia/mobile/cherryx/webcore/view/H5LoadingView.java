package com.dranolia.mobile.cherryx.webcore.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.api.H5LoadingViewProvider;

/**
 * The start page loading view with a title bar (a back button that closes the activity) over a
 * centred loading circle.
 */
public class H5LoadingView implements H5LoadingViewProvider {

    private final boolean withNavBar;
    private final boolean withProgress;
    private View contentView;
    private View navBar;
    private ImageButton backButton;
    private ProgressBar progressBar;

    public H5LoadingView() {
        this(true, true);
    }

    protected H5LoadingView(boolean withNavBar, boolean withProgress) {
        this.withNavBar = withNavBar;
        this.withProgress = withProgress;
    }

    @Override
    public View getContentView(final Activity activity) {
        if (contentView != null) {
            return contentView;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(withProgress ? Color.WHITE : Color.TRANSPARENT);
        root.setClickable(withProgress);
        int titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.h5_title_height);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageButton(activity);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setImageResource(R.drawable.h5_title_bar_back);
        backButton.setOnClickListener(v -> activity.finish());
        bar.addView(backButton, new LinearLayout.LayoutParams(titleHeight, titleHeight));
        bar.setVisibility(withNavBar ? View.VISIBLE : View.GONE);
        root.addView(bar, new LinearLayout.LayoutParams(-1, titleHeight));
        navBar = bar;
        FrameLayout body = new FrameLayout(activity);
        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        body.addView(progressBar, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1f));
        contentView = root;
        return contentView;
    }

    @Override
    public void stopLoading(Activity activity) {
        stopLoading();
    }

    @Override
    public void stopLoading() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void disableBackBtn() {
        if (backButton != null) {
            backButton.setEnabled(false);
        }
    }

    @Override
    public void showNavBar() {
        if (navBar != null) {
            navBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNavBar() {
        if (navBar != null) {
            navBar.setVisibility(View.GONE);
        }
    }
}
