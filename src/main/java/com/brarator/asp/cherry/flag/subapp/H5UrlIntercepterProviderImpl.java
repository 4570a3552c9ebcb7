/*
 * Logs every URL passed to shouldInterceptRequest and returns false for all of them; the context
 * and param arguments are not read.
 */
package com.brarator.asp.cherry.flag.subapp;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.api.H5UrlIntercepterProvider;

public class H5UrlIntercepterProviderImpl implements H5UrlIntercepterProvider {

    private String TAG = "H5UrlIntercepterProviderImpl";

    @Override
    public Boolean shouldInterceptRequest(Context context, String url, String param){
        CRLog.i(TAG, "shouldInterceptRequest->" + url);
        return false;
    }
}
