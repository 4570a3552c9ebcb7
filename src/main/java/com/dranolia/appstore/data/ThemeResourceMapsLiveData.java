/*
 * Exposes the theme resource map held by CRTheme as a shared LiveData. get returns one instance,
 * created lazily on the main thread.
 */
package com.dranolia.appstore.data;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.MutableLiveData;

import com.brarator.asp.cherry.api.outer.CRTheme;

import java.util.HashMap;

//从SDK传递过来的被观测对象
public class ThemeResourceMapsLiveData extends MutableLiveData<HashMap<String, byte[]>> {
    private String TAG = "AllAppDataLiveData";
    private static ThemeResourceMapsLiveData singleton;

    private ThemeResourceMapsLiveData(Context context) { }

    @MainThread
    public static ThemeResourceMapsLiveData get(Context context) {
        if (singleton == null) {
            singleton = new ThemeResourceMapsLiveData(context);
        }
        return singleton;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Re-read on each activation, so an observer returning after inactivity gets whatever map
        // CRTheme holds at that moment.
        postValue(CRTheme.INSTANCE.getThemeResourceMaps());
    }

    @Override
    protected void onInactive() {
        super.onInactive();
    }
}
