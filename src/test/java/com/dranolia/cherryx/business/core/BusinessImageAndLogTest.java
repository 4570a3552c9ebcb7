package com.dranolia.cherryx.business.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.dranolia.cherryx.business.core.db.BusinessDBUtil;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.UploadLogExecutor;
import com.dranolia.mobile.lib.log.db.EventDaoBusiness;
import com.dranolia.mobile.lib.log.model.event.BaseEventBean;
import com.dranolia.mobile.lib.log.service.IUserInfoService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.StubServer;

/**
 * The business core started as the app starts it: images loaded through CBImageLoadService (the
 * CHERRY:// Glide loader over the media DB cache) and custom events through CBLogEventService.
 */
public class BusinessImageAndLogTest extends SharedSessionTestBase {

    private static boolean started;

    @Before
    public void startBusinessCore() {
        if (!started) {
            started = true;
            // The user the app's log events carry, as an app registers it with the log SDK.
            CRLogSdk.INSTANCE.registerUserInfo(new IUserInfoService() {
                public String getUserId() { return "u1001"; }
                public String getUserName() { return "zhang"; }
                public String getDeptId() { return "d7"; }
                public String getDeptName() { return "dept"; }
                public String getDeptPathId() { return "d1/d7"; }
                public String getDeptPathName() { return "root/dept"; }
            });
            CBFramework.INSTANCE.initSdk(RuntimeEnvironment.getApplication(),
                    new CRFrameworkParameter.Builder().build());
        }
    }

    /** A served image lands in the view and in the media DB; the next load reads the DB. */
    @Test
    public void netImageIsLoadedThenServedFromTheMediaCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = "qz/cover-1.png";
        ImageView first = imageView(app, 100);
        CBFramework.INSTANCE.getCBImageLoadService().loadNetImage(app, id, first);
        await(() -> first.getDrawable() instanceof BitmapDrawable);
        assertArrayEquals(server.resources.published(id), BusinessDBUtil.INSTANCE.getMediaData(app, id));

        long downloads = fileDownloads();
        ImageView second = imageView(app, 120); // another size: not in Glide's memory cache
        CBFramework.INSTANCE.getCBImageLoadService().loadNetImage(app, id, second);
        await(() -> second.getDrawable() instanceof BitmapDrawable);
        assertEquals(downloads, fileDownloads());
    }

    /** A file the server lacks (404) shows the error image, not the placeholder, and caches nothing. */
    @Test
    public void aFileTheServerLacksShowsTheErrorImageAndIsNotCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = "qz/missing.png";
        int error = R.mipmap.ic_logo;
        ImageView view = imageView(app, 100);
        CBFramework.INSTANCE.getCBImageLoadService().loadNetImage(app, id,
                R.drawable.cherrybusiness_icon_transparent, error, 0, 0, 0, view);
        await(() -> view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == error);
        assertEquals(0, BusinessDBUtil.INSTANCE.getMediaData(app, id).length);
    }

    /** A user's head image comes from the user server by acct, each load again: it is not cached. */
    @Test
    public void userImagesAreFetchedEachTimeAndNotCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String acct = "13800000001";
        ImageView first = imageView(app, 100);
        CBFramework.INSTANCE.getCBImageLoadService().loadUserImage(app, acct, first);
        await(() -> first.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, userImageRequests());

        // a new key for the user: the next load asks the server again
        CBFramework.INSTANCE.getCBImageLoadService().updateUserImageKey(acct, null);
        ImageView second = imageView(app, 100);
        CBFramework.INSTANCE.getCBImageLoadService().loadUserImage(app, acct, second);
        await(() -> userImageRequests() == 2 && second.getDrawable() instanceof BitmapDrawable);
        assertEquals(0, BusinessDBUtil.INSTANCE.getMediaData(app, acct).length);
    }

    private long userImageRequests() {
        return server.handledPaths().stream().filter("app/api/appdatasourcerel/downloadImage"::equals).count();
    }

    /**
     * An event the manifest's log config switches on goes to the event DB for upload; as a
     * login event it keeps the user but not the department.
     */
    @Test
    public void customEventIsStoredForUpload() throws Exception {
        CBFramework.INSTANCE.getCBLogEventService().addEvent("ID_APP_USER_LOGIN");
        await(() -> recorded(server, "id_app_user_login") != null);
        JSONObject login = new JSONObject(recorded(server, "id_app_user_login"));
        assertEquals("u1001", login.getString("userId"));
        assertFalse(login.has("deptId"));
    }

    /**
     * The app start event (the manifest's log config fires it) is recorded without being switched
     * on, with no user or department; an id the config leaves off is dropped.
     */
    @Test
    public void startEventIsAlwaysRecordedAndOtherIdsOnlyWhenSwitchedOn() throws Exception {
        await(() -> recorded(server, "id_app_startup") != null);
        JSONObject start = new JSONObject(recorded(server, "id_app_startup"));
        assertFalse(start.has("userId") || start.has("deptId"));

        CBFramework.INSTANCE.getCBLogEventService().addEvent("id_not_switched_on");
        AtomicBoolean handled = new AtomicBoolean();
        UploadLogExecutor.getDelayExecutor().execute(() -> handled.set(true));
        await(handled::get);
        assertNull(recorded(server, "id_not_switched_on"));
    }

    /** The JSON of the event eventId waiting in the event DB for upload or uploaded to server, or null. */
    public static String recorded(StubServer server, String eventId) {
        List<String> events = new ArrayList<>();
        for (BaseEventBean row : EventDaoBusiness.getUploadLog()) {
            events.add(row.jsonContent);
        }
        for (JsonArray batch : server.logs.batches()) {
            batch.forEach(e -> events.add(e.isJsonPrimitive() ? e.getAsString() : e.toString()));
        }
        for (String event : events) {
            JsonElement id = JsonParser.parseString(event).getAsJsonObject().get("event_id");
            if (id != null && eventId.equals(id.getAsString())) {
                return event;
            }
        }
        return null;
    }

    /** An image view of a laid-out size, as in a page (Glide waits for the size). */
    private static ImageView imageView(Application app, int size) {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return view;
    }

    private long fileDownloads() {
        return server.handledPaths().stream().filter(p -> p.startsWith("doc/api/file/")).count();
    }
}
