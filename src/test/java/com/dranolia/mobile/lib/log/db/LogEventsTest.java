package com.dranolia.mobile.lib.log.db;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.common.keyboard.R;
import com.brarator.asp.common.keyboard.view.SecurityPayKBDialog;
import com.dranolia.mobile.lib.log.model.EventEnum;
import com.dranolia.mobile.lib.log.model.event.BaseEventBean;
import com.dranolia.mobile.lib.log.serviceImpl.LogServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The log SDK started as the app does, with a log-point config switching on clicks, page visits
 * and foreground/background: a click through a woven listener, the app going to the background
 * (activity lifecycle callbacks) and a Java crash (xCrash stand-in) land in the event DB.
 */
public class LogEventsTest extends SharedSessionTestBase {

    private static final String CONFIG = "{\"config\":{\"uploadPeriod\":60,\"pointList\":["
            + "{\"POINT_ID\":\"CLIENT_LOGS_EVENT_CLICK\"},{\"POINT_ID\":\"CLIENT_LOGS_VISIT_PAGE_PATH\"},"
            + "{\"POINT_ID\":\"CLIENT_LOGS_EVENT_FRONTBACK\"}]}}";
    private static boolean started;

    @Before
    public void startLogs() {
        if (!started) {
            started = true;
            LogServiceImpl logs = new LogServiceImpl();
            logs.initSdk(RuntimeEnvironment.getApplication());
            logs.initConfig(CONFIG);
        }
    }

    private static boolean stored(EventEnum type, String text) {
        for (BaseEventBean event : EventDao.getInstance().getAllTypeEvents(type.value)) {
            if (event.jsonContent.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wovenClickIsStored() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        SecurityPayKBDialog dialog = new SecurityPayKBDialog(controller.get());
        dialog.show();
        // tv_cancle's DismissClickListener advises through OnClickAspect.aspectOf().
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse("the click still runs", dialog.isShowing());

        await(() -> stored(EventEnum.ClickEventBean, "\"click_id\":" + R.id.tv_cancle));
        controller.pause().stop();
    }

    @Test
    public void goingToTheBackgroundIsStored() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();

        await(() -> stored(EventEnum.PageBackFrontEventBean, "page_back_time"));
    }

    @Test
    public void javaCrashIsStored() throws Exception {
        Thread thread = new Thread("worker");
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(thread, new IllegalStateException("crash for the log"));

        // The upload reads crash tombstones into the DB before its batch.
        EventDaoBusiness.getUploadLog();
        await(() -> stored(EventEnum.ExceptionEventBean, "crash for the log")
                || server.logs.batches().toString().contains("crash for the log"));
    }
}
