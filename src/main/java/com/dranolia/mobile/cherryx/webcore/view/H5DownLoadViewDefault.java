package com.dranolia.mobile.cherryx.webcore.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranolia.mobile.cherryx.webcore.api.H5DownLoadViewProvider;

/**
 * The sub-app package download progress: a bar with its percentage over the activity.
 */
public class H5DownLoadViewDefault implements H5DownLoadViewProvider {
    private View overlay;
    private ProgressBar progressBar;
    private TextView percent;

    public H5DownLoadViewDefault() {
    }

    @Override
    public void show(Activity activity) {
        if (overlay != null && overlay.getParent() != null) {
            overlay.setVisibility(View.VISIBLE);
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        box.setClickable(true);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int width = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        box.addView(progressBar, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        percent = new TextView(activity);
        percent.setText("0%");
        box.addView(percent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay = box;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hide() {
        if (overlay != null) {
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) {
                parent.removeView(overlay);
            }
            overlay = null;
        }
    }

    @Override
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            percent.setText(progress + "%");
        }
    }
}
