package com.dranolia.mobile.cherryx.webcore.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dranolia.mobile.cherryx.webcore.web.H5WebView;

public interface H5CommentPanelProvider {
    View getCommentPanelLayout(Context context, H5WebView webView);

    boolean onKeyDownClick(Activity activity, View commentPanel, H5WebView webView);
}
