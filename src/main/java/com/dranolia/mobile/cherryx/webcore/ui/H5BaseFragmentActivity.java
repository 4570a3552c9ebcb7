/*
 * Base activity for web-page screens. On creation it reads the app status and, when that status is
 * -1, restarts the app instead of continuing. Otherwise it looks up an optional skin provider by
 * its interface's class name, hands this activity to it as the delegate, and logs whether dark
 * mode is on. Subclasses must implement the skin callback, and replaceResources is an empty hook
 * they may override.
 */
package com.dranolia.mobile.cherryx.webcore.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5AppSkinCallback;
import com.dranolia.mobile.cherryx.webcore.api.H5SkinAppCompatProvider;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;

/**
 * filename: H5BaseFragmentActivity.java
 * Describe: H5BaseFragmentActivity
 */
public abstract class H5BaseFragmentActivity extends AppCompatActivity implements
        H5AppSkinCallback {

    static final String TAG = "H5BaseFragmentActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1: app status unknown, the process was restored by the system
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            AppStatusManager.getInstance().restartApp(this);
            // Returning here skips the skin provider setup, so an activity that triggers a restart
            // is never delegated to the skin provider.
            return;
        }
        // The provider registry returns null when no skin provider is registered, and then no skin
        // handling happens.
        H5SkinAppCompatProvider provider = (H5SkinAppCompatProvider) WebCore.INSTANCE.getProvider(H5SkinAppCompatProvider.class.getName());
        if (provider != null) {
            provider.delegate(this, this, this);
            boolean isDarkMode = provider.isDarkMode(this);
            H5Log.i(TAG, "isDarkMode:" + isDarkMode);
        }
    }

    protected void replaceResources(Context context) {
    }

}
