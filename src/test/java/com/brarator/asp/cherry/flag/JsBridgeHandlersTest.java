package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.appstatus.AppStatus;
import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.bean.LoginDataBean;
import com.brarator.asp.cherry.flag.jsbridge.CreateQrcodeServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.DesktopShortcutServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.LocationMapServiceImpl;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;
import com.brarator.asp.cherry.flag.util.JsBridgeExtUtil;
import com.brarator.asp.cherry.flag.util.SPUtils;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.lib.jsbridge.JsBridgeFramework;
import com.dranolia.mobile.lib.service.createqrcode.CreateQrcodeService;
import com.dranolia.mobile.lib.service.desktopshortcut.DesktopShortcutService;
import com.dranolia.mobile.lib.service.location.LocationMapService;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * J: the JS bridge handlers a page reaches in the app, JsBridgeHelper's defaults with the app's
 * JsBridgeExtUtil ones over them and the lib services the app's start registers: deviceInfo,
 * getLocation, createBitmapCode, desktopShortcut, copyToCut, showErrorHUD, getUserInfo, openWeb and
 * backNative.
 */
public class JsBridgeHandlersTest extends SharedSessionTestBase {

    private static final String URL = "https://example.com/h5/index.html";

    @Before
    public void startAppSdk() throws Exception {
        BridgePage.startAppSdk(LocationMapService.class, LocationMapServiceImpl.class,
                CreateQrcodeService.class, CreateQrcodeServiceImpl.class,
                DesktopShortcutService.class, DesktopShortcutServiceImpl.class);
        // The app's SplashActivity marks the app started; the H5 activities restart an unmarked one.
        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
    }

    @Test
    public void deviceInfoAnswersTheDevice() throws Exception {
        JSONObject info = new JSONObject(BridgePage.open(URL).call("deviceInfo", "{}"));
        assertEquals(android.os.Build.VERSION.RELEASE, info.getString("sysVersion"));
        assertFalse(info.getString("deviceId").isEmpty());
    }

    @Test
    public void getLocationAnswersTheLastKnownLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("getLocation", "{}"));
        assertEquals("0", answer.getString("status"));
        assertEquals(31.23, answer.getDouble("latitude"), 1e-6);
        assertEquals(121.47, answer.getDouble("longitude"), 1e-6);
    }

    @Test
    public void createBitmapCodeAnswersAQrCodePng() throws Exception {
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("createBitmapCode", "{\"content\":\"https://example.com/pay\",\"size\":200}"));
        assertEquals("0", answer.getString("status"));
        byte[] png = android.util.Base64.decode(answer.getString("imgData"), android.util.Base64.DEFAULT);
        assertEquals((byte) 0x89, png[0]);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void desktopShortcutPinsTheLauncherShortcut() throws Exception {
        android.content.pm.ShortcutManager manager = RuntimeEnvironment.getApplication()
                .getSystemService(android.content.pm.ShortcutManager.class);
        // a launcher that takes pinned shortcuts
        shadowOf(manager).setIsRequestPinShortcutSupported(true);
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("desktopShortcut", new JSONObject().put("category", "app")
                .put("title", "Orders").put("shemeUrl", "cherry://open?appId=orders").toString()));
        assertEquals(answer.toString(), "0", answer.getString("status"));
        assertEquals(1, manager.getPinnedShortcuts().size());
        assertEquals("Orders", manager.getPinnedShortcuts().get(0).getShortLabel().toString());
        assertEquals("cherry://open?appId=orders", manager.getPinnedShortcuts().get(0).getIntent().getDataString());
    }

    @Test
    public void copyToCutPutsTheTextOnTheClipboard() throws Exception {
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("copyToCut", "{\"data\":\"account 6222\"}"));
        assertEquals("success", answer.getString("status"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("account 6222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void showErrorHudToastsTheMessage() throws Exception {
        assertEquals("success", BridgePage.open(URL).call("showErrorHUD", "{\"type\":\"toast\",\"errorMess\":\"busy\"}"));
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getUserInfoAnswersTheLoggedInUser() throws Exception {
        LoginDataBean login = new Gson().fromJson("{\"status\":\"0\",\"errorInfo\":\"\",\"data\":{\"token\":\"t1\","
                + "\"userInfo\":{\"cname\":\"zhang\"}}}", LoginDataBean.class);
        MMKVUtil.getInstance().putObjectData("user_info", login);
        JsBridgeFramework.INSTANCE.updateLoginStatus(true);
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("getUserInfo", "{}"));
        assertEquals("0", answer.getString("status"));
        assertTrue(answer.toString(), answer.toString().contains("zhang"));
        JsBridgeFramework.INSTANCE.updateLoginStatus(false);
        assertEquals("1", new JSONObject(BridgePage.open(URL).call("getUserInfo", "{}")).getString("status"));
    }

    /** After the silent login at start a page reads the user; after the page's logout, nobody. */
    @Test
    public void getUserInfoFollowsTheSilentLoginAndTheLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestBase.login("13800000079");
        SPUtils.getInstance(app).put("is_authorization_sp", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        shadowOf(app).clearNextStartedActivities();
        BridgePage page = BridgePage.open(URL);
        assertEquals("0", new JSONObject(page.call("getUserInfo", "{}")).getString("status"));
        page.call("logout", "{}");
        await(page.activity::isFinishing);
        shadowOf(app).clearNextStartedActivities();
        assertEquals("1", new JSONObject(BridgePage.open(URL).call("getUserInfo", "{}")).getString("status"));
    }

    @Test
    public void openWebOpensANewContainerPageAndClosesTheCaller() throws Exception {
        BridgePage page = BridgePage.open(URL);
        Application app = RuntimeEnvironment.getApplication();
        page.send("openWeb", new JSONObject().put("url", "https://example.com/h5/next.html")
                .put("hiddenNativeBar", "1").put("closeCurrUI", "1").toString());
        Intent[] next = new Intent[1];
        await(() -> {
            if (next[0] == null) next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(H5ActivityH5.class.getName(), next[0].getComponent().getClassName());
        assertTrue(String.valueOf(next[0].getExtras()), String.valueOf(next[0].getExtras()).contains("https://example.com/h5/next.html"));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void backNativeLeavesThePage() throws Exception {
        BridgePage page = BridgePage.open(URL);
        page.send("backNative", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.activity.isFinishing());
    }
}
