package com.dranolia.mobile.cherryx.webcore.util;

import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Pages waiting for their params under an async index: a page start with that index delivers its
 * params to the waiting page instead of starting a new activity.
 */
public class H5ParamHolder {

    public interface PageParamListener {
        void onPageParam(Bundle params);
    }

    private static final ConcurrentHashMap<String, PageParamListener> listeners = new ConcurrentHashMap<>();

    public static void holdPageParam(String index, PageParamListener listener) {
        if (index != null && listener != null) {
            listeners.put(index, listener);
        }
    }

    public static boolean hasPageParam(String index) {
        return index != null && listeners.containsKey(index);
    }

    public static void deliveryPageParam(String index, Bundle params) {
        PageParamListener listener = index == null ? null : listeners.remove(index);
        if (listener != null) {
            listener.onPageParam(params);
        }
    }
}
