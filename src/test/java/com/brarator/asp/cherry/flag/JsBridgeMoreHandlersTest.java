package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.appstatus.AppStatus;
import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.dranolia.mobile.lib.log.db.EventDaoBusiness;
import com.dranolia.mobile.lib.log.model.event.BaseEventBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * J: the JS bridge handlers JsBridgeHandlersTest leaves, reached from a page as there: addEvent,
 * uploadFiles, logout, weixinPay and getAccount.
 */
public class JsBridgeMoreHandlersTest extends SharedSessionTestBase {

    private static final String URL = "https://example.com/h5/index.html";

    @Before
    public void startAppSdk() throws Exception {
        BridgePage.startAppSdk();
        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
    }

    @Test
    public void addEventLandsInTheEventDb() throws Exception {
        JSONObject logInfo = new JSONObject().put("page_id", "p-orders").put("page_path", "/h5/orders")
                .put("page_sessionid", "s-1");
        BridgePage.open(URL).send("addEvent", new JSONObject().put("type", "CLIENT_LOGS_VISIT_PAGE_PATH")
                .put("logInfo", logInfo.toString()).toString());
        List<BaseEventBean>[] rows = new List[1];
        await(() -> {
            rows[0] = EventDaoBusiness.getUploadLog();
            return rows[0].stream().anyMatch(e -> String.valueOf(new com.google.gson.Gson().toJson(e)).contains("/h5/orders"));
        });
    }

    @Test
    public void uploadFilesReachesTheFileEndpoint() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.txt");
        Files.write(file.toPath(), "receipt 42".getBytes(StandardCharsets.UTF_8));
        String answer = BridgePage.open(URL).call("uploadFiles", new JSONObject().put("filesPath", file.getAbsolutePath())
                .put("params", "{\"bizType\":\"receipt\"}").toString());
        assertTrue(answer, answer.contains("receipt.txt"));
        assertEquals("receipt 42", new String(server.files().uploads().get("receipt.txt"), StandardCharsets.UTF_8));
    }

    @Test
    public void logoutLogsOutOnTheServer() throws Exception {
        ScreenTestBase.login("13800000077");
        long before = server.handledPaths().stream().filter("inf/api/appInterface/security/authc/sc_QZ/md_doLogout"::equals).count();
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("logout", "{}"));
        assertEquals("success", answer.getString("status"));
        assertEquals(before + 1, server.handledPaths().stream().filter("inf/api/appInterface/security/authc/sc_QZ/md_doLogout"::equals).count());
    }

    @Test
    public void weixinPayAnswersPaid() throws Exception {
        BridgePage page = BridgePage.open(URL);
        String id = page.send("weixinPay", "{\"partnerId\":\"p\",\"prepayId\":\"wx1\"}");
        // the handler answers the payment after half a second
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        JSONObject answer = new JSONObject(page.answer(id));
        assertEquals("success", answer.getString("status"));
    }

    @Test
    public void getAccountAnswersThePhoneContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        String answer = BridgePage.open(URL).call("getAccount", "{}");
        assertTrue(answer, answer.contains("\"name\":\"Li Lei\"") && answer.contains("\"phone\":\"13912345678\""));
    }

    /** The phone's contacts, as the contacts provider serves them. */
    public static final class Contacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{"Li Lei", "139-1234 5678"});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
