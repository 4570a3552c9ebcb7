package com.dranolia.mobile.cherryx.webcore.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolia.mobile.cherryx.webcore.refresh.H5PullContainer;
import com.dranolia.mobile.cherryx.webcore.view.H5Progress;
import com.dranolia.mobile.cherryx.webcore.view.H5WebContentView;

/**
 * The content area of a page built in code: a provider row (logo, domain text) behind the pull
 * container with the WebView, a divider and a progress bar on top.
 */
public class H5WebContentImpl implements H5WebContentView {

    private final RelativeLayout contentView;
    private final LinearLayout providerLayout;
    private final ImageView providerLogo;
    private final TextView providerDomain;
    private final ImageView providerX5;
    private final View hDivider;
    private final H5Progress progress;
    private final H5PullContainer pullContainer;
    private final H5ProgressViewProvider progressViewProvider;
    private boolean customBackground;

    public H5WebContentImpl(Context context, boolean showLoading) {
        contentView = new RelativeLayout(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        providerLayout = new LinearLayout(context);
        providerLayout.setOrientation(LinearLayout.VERTICAL);
        providerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        providerLayout.setPadding(0, dp(context, 12), 0, 0);
        providerLogo = new ImageView(context);
        providerLayout.addView(providerLogo, new LinearLayout.LayoutParams(-2, -2));
        providerDomain = new TextView(context);
        providerDomain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        providerDomain.setTextColor(Color.GRAY);
        providerDomain.setGravity(Gravity.CENTER);
        providerLayout.addView(providerDomain, new LinearLayout.LayoutParams(-2, -2));
        providerX5 = new ImageView(context);
        providerLayout.addView(providerX5, new LinearLayout.LayoutParams(-2, -2));
        contentView.addView(providerLayout, new RelativeLayout.LayoutParams(-1, -1));

        pullContainer = new H5PullContainer(context);
        contentView.addView(pullContainer, new RelativeLayout.LayoutParams(-1, -1));

        hDivider = new View(context);
        hDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        hDivider.setVisibility(View.GONE);
        contentView.addView(hDivider, new RelativeLayout.LayoutParams(-1, 1));

        progress = new H5Progress(context);
        contentView.addView(progress, new RelativeLayout.LayoutParams(-1, dp(context, 2)));

        progressViewProvider = new H5ProgressViewProvider() {
            @Override
            public void show(Activity activity) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void setProgress(int value) {
                progress.updateProgress(value);
            }
        };
        if (showLoading) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getProviderLayout() {
        return providerLayout;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public View getHdivider() {
        return hDivider;
    }

    @Override
    public boolean isCustomBackground() {
        return customBackground;
    }

    @Override
    public H5Progress getProgress() {
        return progress;
    }

    @Override
    public H5ProgressViewProvider getProgressViewProvider() {
        return progressViewProvider;
    }

    @Override
    public H5PullContainer getPullContainer() {
        return pullContainer;
    }

    @Override
    public void showProviderVisibility(boolean visible) {
        providerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProviderText(String text) {
        providerDomain.setText(text);
    }

    @Override
    public TextView getH5ProviderDomain() {
        return providerDomain;
    }

    @Override
    public void setProviderLogo(Bitmap logo) {
        providerLogo.setImageBitmap(logo);
        providerLogo.setVisibility(logo == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setProviderX5(Drawable x5) {
        providerX5.setImageDrawable(x5);
        providerX5.setVisibility(x5 == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void switchCustomContentBg(int color, Drawable drawable, boolean isThirdParty) {
        customBackground = true;
        contentView.setBackgroundColor(color);
        if (isThirdParty) {
            setProviderX5(drawable);
        }
    }
}
