package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.appstatus.AppStatus;
import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.brarator.asp.cherry.flag.jsbridge.PreviewFileServiceImpl;
import com.brarator.asp.cherry.flag.ui.activity.MainActivity;
import com.dranolia.mobile.cherryx.webcore.CWFramework;
import com.dranolia.mobile.lib.jsbridge.JsBridgeFramework;
import com.dranolia.mobile.lib.service.fileprevew.PreviewFileService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The handlers the code had but nothing registered, reached from a page: DefaultBridgeHandler
 * (any JSAPI the page has none for), enableBackPress (the page's back-key switch), nativeOpenFile
 * (PreviewFileBridgeHandler), nativeBack (the web core's BacknativeBridgeHandler) and
 * popupLoginPage (LoginBridgeHandler with the app's login and logout).
 */
public class JsBridgeSpareHandlersTest extends SharedSessionTestBase {

    private static final String URL = "https://example.com/h5/index.html";

    @Before
    public void startAppSdk() throws Exception {
        BridgePage.startAppSdk(PreviewFileService.class, PreviewFileServiceImpl.class);
        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
    }

    @Test
    public void unknownJsApiAnswersNotFound() throws Exception {
        List<String> answered = new ArrayList<>();
        CWFramework.INSTANCE.setJsBridgeCalledCallBack((context, handlerName, webView, data) -> answered.add(handlerName));
        BridgePage page = BridgePage.open(URL);
        JSONObject answer = new JSONObject(page.call("noSuchApi", "{}"));
        assertEquals("-1", answer.getString("status"));
        assertEquals("未找到此JSAPI或者无权限调用", answer.getString("errorInfo"));
        assertEquals(List.of("noSuchApi"), answered);
        CWFramework.INSTANCE.setJsBridgeCalledCallBack(null);
    }

    @Test
    public void enableBackPressOffKeepsTheBackKeyFromGoingBackInThePage() throws Exception {
        BridgePage page = BridgePage.open(URL);
        assertEquals("0", new JSONObject(page.call("enableBackPress", "{\"enable\":\"0\"}")).getString("status"));
        WebView webView = (WebView) page.activity.getH5WebView().getView();
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "#next");
        page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void nativeOpenFileDownloadsAndOpensTheFile() throws Exception {
        byte[] terms = "terms of service".getBytes(StandardCharsets.UTF_8);
        server.files().publish("terms.pdf", terms);
        BridgePage page = BridgePage.open(URL);
        JSONObject answer = new JSONObject(page.call("nativeOpenFile", "{\"fileName\":\"terms.pdf\",\"fileUrl\":\"terms.pdf\"}"));
        assertEquals("0", answer.getString("status"));
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cherry/terms.pdf");
        assertArrayEquals(terms, Files.readAllBytes(local.toPath()));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void nativeBackLeavesThePage() throws Exception {
        BridgePage page = BridgePage.open(URL);
        page.send("nativeBack", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void popupLoginPageOpensTheLoginWhenLoggedOut() throws Exception {
        JsBridgeFramework.INSTANCE.updateLoginStatus(false);
        BridgePage page = BridgePage.open(URL);
        assertEquals("1", new JSONObject(page.call("popupLoginPage", "{}")).getString("status"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void popupLoginPageLogsOutOnTheServer() throws Exception {
        ScreenTestBase.login("13800000078");
        JsBridgeFramework.INSTANCE.updateLoginStatus(true);
        assertEquals("0", new JSONObject(BridgePage.open(URL).call("popupLoginPage", "{\"isAutoLogin\":2}")).getString("status"));
        await(() -> server.handledPaths().contains("inf/api/appInterface/security/authc/sc_QZ/md_doLogout"));
    }
}
