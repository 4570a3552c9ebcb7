package com.dranolia.mobile.lib.log.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarator.asp.cherry.CherryTestBase;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.dranolia.mobile.lib.log.model.EventEnum;
import com.dranolia.mobile.lib.log.serviceImpl.LogServiceImpl;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The log library against the stand-in: initSdk, the log-point config switching on custom
 * events, the app-start custom event recorded in the event DB, then the scheduled upload (10 s
 * after the config) delivering it to log/api/logpointconfig/upload and the row deleted.
 */
public class LogUploadTest extends CherryTestBase {

    private static final String CONFIG = "{\"config\":{\"uploadPeriod\":2,\"pointList\":["
            + "{\"POINT_ID\":\"CLIENT_LOGS_EVENT_CUSTOMIZE\"},{\"POINT_ID\":\"ID_APP_STARTUP\"}]}}";

    @Test
    public void customEventIsStoredUploadedAndDeleted() throws Exception {
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        LogServiceImpl logs = new LogServiceImpl();
        logs.initSdk(RuntimeEnvironment.getApplication());
        logs.initConfig(CONFIG);
        String type = EventEnum.CustomEventBean.value;

        await(() -> !EventDao.getInstance().getAllTypeEvents(type).isEmpty());

        await(() -> !server.logs.batches().isEmpty());
        JsonArray batch = server.logs.batches().get(0);
        assertTrue(batch.toString(), batch.toString().contains("id_app_startup"));
        assertTrue(server.handledPaths().contains("app/api/logconfig/checkUpdateAuth"));
        await(() -> EventDao.getInstance().getAllTypeEvents(type).isEmpty());
    }
}
