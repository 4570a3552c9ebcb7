package com.dranolia.mobile.cherryx.webcore.api;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * The app's skin: applies it to a container activity, tells the dark mode and the skin's
 * title bar, page and title colours.
 */
public interface H5SkinAppCompatProvider {
    void delegate(AppCompatActivity activity, LifecycleOwner owner, H5AppSkinCallback callback);

    boolean isDarkMode(Context context);

    int getSkinTitleBarBgColor(Context context);

    int getSkinPageBgColor(Context context);

    int getSkinTitleColor(Context context);
}
