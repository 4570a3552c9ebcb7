/*
 * Holds a weakly referenced Activity with two timestamps, so the record does not keep the screen
 * in memory; equality looks only at the reference.
 */
package com.dranolia.mobile.lib.log.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * activity信息
 */
public class ActivityInfo {



    /**
     * Read with get(), which returns null once the Activity has been collected.
     */
    public WeakReference<Activity> activity;

    public long startTime;

    public long drawingFinishTime;


    public ActivityInfo(WeakReference<Activity> activity)
    {
        this.activity = activity;

    }

    public ActivityInfo(WeakReference<Activity> activity,long startTime)
    {
        this.activity = activity;
        this.startTime = startTime;

    }

    public ActivityInfo(WeakReference<Activity> activity,long startTime,long drawingFinishTime)
    {
        this.activity = activity;
        this.startTime = startTime;
        this.drawingFinishTime = drawingFinishTime;
    }


    /**
     * Equal only when both hold the very same WeakReference object, because WeakReference keeps
     * Object's identity equals; the other record's activity must be non-null.
     */
    @Override
    public boolean equals(Object obj) {

        if(obj instanceof ActivityInfo && ((ActivityInfo) obj).activity.equals(this.activity))
        {
            return true;
        }
        return false;
    }
}
