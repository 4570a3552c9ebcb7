/*
 * Abstract location service whose subclass supplies initialization and the lifecycle-aware lookup.
 * The convenience overload derives a lifecycle owner from the context and forwards the call, and
 * results arrive through the listener's success or error.
 */
package com.dranolia.mobile.lib.service.location;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * 定位服务
 */
public abstract class LocationMapService {

    public abstract void onCreate(Context context);

    public void getLocation(Context context, String callDate, LocationMapListener locationMapListener) {
        // Contexts that do not implement LifecycleOwner forward null, which the abstract overload
        // accepts.
        if (context instanceof LifecycleOwner) {
            getLocation(context, (LifecycleOwner) context, callDate, locationMapListener);
        } else {
            getLocation(context, null, callDate, locationMapListener);
        }
    }

    /**
     * 定位
     *
     * @param lifecycleOwner 生命周期，可为null
     */
    public abstract void getLocation(Context tContext, LifecycleOwner lifecycleOwner, String callDate, LocationMapListener locationMapListener);
}
