package com.dranolia.mobile.cherryx.webcore.api;

import android.content.Context;
import android.os.Bundle;

import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;

/**
 * The app's answer to a title-bar click action of a page.
 */
public interface H5TitleClickActionProvider {
    void onClickAction(Context context, IWebView iWebView, Bundle bundle, String action);
}
