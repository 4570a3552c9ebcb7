/*
 * Gives the web view fixed settings: app cache and database storage off, cache mode LOAD_NO_CACHE
 * so pages load from the network and not the cache, long click on, and the default user agent
 * unchanged.
 */
package com.brarator.asp.cherry.flag.subapp;

import android.util.Log;
import android.webkit.WebSettings;

import com.dranolia.mobile.cherryx.webcore.api.H5WebViewSettingProvider;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;

public class H5WebViewSettingProviderImpl implements H5WebViewSettingProvider {

    private String TAG = H5WebViewSettingProviderImpl.class.getSimpleName();

    @Override
    public boolean getAppCacheEnabled(){
        return false;
    }

    @Override
    public int getCacheMode(){
        return WebSettings.LOAD_NO_CACHE;
    }

    @Override
    public boolean getDatabaseEnabled(){
        return false;
    }

    /**
     * Only logs the default user agent; whatever is returned here is the user agent servers see.
     */
    @Override
    public String getUserAgentString(H5WebView webView, String defualtUA){
        Log.i(TAG, "ua:" + defualtUA);
        return defualtUA;
    }


    @Override
    public Boolean  longClickEnable(){
        return true;
    }
}
