/*
 * Handles a title action by showing a short toast of the action name, e.g. "action:share"; the web
 * view and bundle are not used.
 */
package com.brarator.asp.cherry.flag.subapp;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dranolia.mobile.cherryx.webcore.api.H5TitleClickActionProvider;
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;

public class H5TitleClickActionProviderImpl implements H5TitleClickActionProvider {
    @Override
    public void onClickAction(Context context, IWebView iWebView, Bundle bundle, String action){
        Toast.makeText(context,"action:"+action, Toast.LENGTH_SHORT).show();
    }
}
