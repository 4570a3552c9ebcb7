package com.brarator.asp.cherry.flag.util;

import android.content.Context;

import com.brarator.asp.cherry.base.manager.PreferenceManager;

/**
 * The app's "localConfig" settings (first launch, consent, old version name), read and written
 * through PreferenceManager, so both see the same keys.
 */
public class SPUtils {
    private static SPUtils sInstance;
    private final PreferenceManager mPreferenceManager;

    private SPUtils(Context context) {
        mPreferenceManager = PreferenceManager.getInstance(context);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPUtils(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferenceManager.getPrefBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return PreferenceManager.getPrefString(key, defaultValue);
    }

    public void put(String key, boolean value) {
        PreferenceManager.setPrefBoolean(key, value);
    }

    public void put(String key, String value) {
        PreferenceManager.setPrefString(key, value);
    }
}
