/*
 * Abstract contract for a logging service. It is set up from the Application and a JSON config
 * string, and it then records events that are given as strings.
 */
package com.brarator.asp.cherry.api.interfaces;

import android.app.Application;
import android.os.Bundle;

/**
 * LogsService服务实现类接口，所有方法必须要实现
 */

public abstract class LogsService {

    public abstract void onCreate(Bundle bundle);

    public abstract void addEvent(String event);

    public abstract void initSdk(Application application);

    public abstract void initConfig(String configJson);

}
