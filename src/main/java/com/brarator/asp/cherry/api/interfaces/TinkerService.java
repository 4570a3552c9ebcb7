/*
 * Abstract contract for a Tinker patch service. Tinker is initialized with an options object of
 * any type. A patch file is merged under a name, and the result is reported through
 * TinkerMergeListener.
 */
package com.brarator.asp.cherry.api.interfaces;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * TinkerService服务实现类接口，所有方法必须要实现
 */

public abstract class TinkerService {


    public abstract void onCreate(Context context);

    public abstract void initTinker(Application application, Object options);

    public abstract void startMergeService(Context context, File file, String name, TinkerMergeListener listener);
}
