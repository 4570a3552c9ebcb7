/*
 * Records the app's first start in two steps: it registers the startup id with
 * CustomEventIdHelper, then builds a front/back page event stamped with
 * LogCallBackConfig.app_start_time and hands it to EventHelper.
 */
package com.dranolia.mobile.lib.log.model.event;

import android.util.Log;

import com.dranolia.mobile.lib.log.LogCallBackConfig;
import com.dranolia.mobile.lib.log.helper.CustomEventIdHelper;
import com.dranolia.mobile.lib.log.helper.EventHelper;

/**
 * 第一次应用启动时，添加一个event
 */
public class AppStartEvent {

    /**
     * 添加第一次启动的数据
     */
    public void addStartAppEvent()
    {
        CustomEventIdHelper.getInstance().addEvent("id_app_startup");

        // page_front_time is set twice; the later call wins, so the front time ends equal to
        // app_start_time. The session id is the literal prefix followed by the current millisecond
        // count.
        PageBackFrontEventBean.Builder builder = new PageBackFrontEventBean.Builder()
                .page_front_time(System.currentTimeMillis())
                .app_start_time(LogCallBackConfig.app_start_time)
                .page_sessionid("page_sessionid" + System.currentTimeMillis())
                .page_back_time(LogCallBackConfig.app_start_time)//刚启动应用，没有回退
                .page_front_time(LogCallBackConfig.app_start_time)//刚启动应用，前进
                .page_is_need_password(false);
        Log.d("第一次应用启动==",""+builder.toString());
        EventHelper.addEvent(builder.build());
    }
}
