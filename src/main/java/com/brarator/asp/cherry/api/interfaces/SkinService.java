/*
 * Abstract contract for a skin service. It is set up with a Context or an Application and then
 * applies a theme to the Application.
 */
package com.brarator.asp.cherry.api.interfaces;

import android.app.Application;
import android.content.Context;

/**
 * SkinService服务实现类接口，所有方法必须要实现
 */

public abstract class SkinService {

    public abstract void onCreate(Context context);

    public abstract void applyTheme(Application application);

    public abstract void initSkin(Application application);
}
