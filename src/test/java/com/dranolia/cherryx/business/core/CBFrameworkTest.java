package com.dranolia.cherryx.business.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.flag.BridgePage;
import com.brarator.asp.cherry.api.interfaces.LogsService;
import com.brarator.asp.cherry.api.outer.CRProviderManager;
import com.dranolia.cherryx.business.core.service.H5BusinessService;
import com.dranolia.cherryx.business.core.serviceImpl.H5BusinessServiceImpl;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.X5WebService;
import com.dranolia.mobile.cherryx.webcore.jsbridge.Bridge;
import com.dranolia.mobile.cherryx.webcore.service.H5Service;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.serviceImpl.LogServiceImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The business core as the app starts and calls it: CBFramework.initSdk (services, WebCore, logs,
 * the manifest check on handshake), H5BusinessService opening a page, and the default JS bridge
 * handlers of JsBridgeHelper answering a page (nativeRequest through CRNetwork, security's SM4).
 */
public class CBFrameworkTest extends SharedSessionTestBase {

    private static final String URL = "https://example.com/h5/index.html";

    @Before
    public void startBusinessCore() throws Exception {
        startBusinessCore(new CRFrameworkParameter.Builder().build());
    }

    @Test
    public void initSdkStartsServicesWebCoreAndLogs() throws Exception {
        for (Class<?> service : new Class<?>[]{CBManifestService.class, CBDataPersistService.class,
                CBRequestService.class, CBImageLoadService.class, CBLogEventService.class}) {
            assertNotNull(service.getName(), CRProviderManager.INSTANCE.getService(service.getName()));
        }
        assertTrue(CBFramework.INSTANCE.getCBH5BusinessService() instanceof H5BusinessServiceImpl);
        LogsService logs = (LogsService) CRProviderManager.INSTANCE.getService(LogsService.class.getName());
        assertTrue(logs instanceof LogServiceImpl);
        assertTrue(CRLogSdk.INSTANCE.isInit());

        assertNotNull(WebCore.INSTANCE.getProvider(H5Service.class.getName()));
        assertNotNull(WebCore.INSTANCE.getProvider(X5WebService.class.getName()));
        assertTrue(Bridge.INSTANCE.getMessageHandlers().containsKey("nativeRequest"));
        assertTrue(Bridge.INSTANCE.getMessageHandlers().containsKey("security"));

        // The handshaken session checked the manifest.
        assertTrue(server.handledPaths().contains("app/api/appInfo/getManifest"));
    }

    @Test
    public void startH5PageOpensTheH5Activity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CBFramework.INSTANCE.getCBH5BusinessService().startH5Page(app, URL, new Bundle());
        Intent intent = awaitStartedActivity(app);
        assertEquals(H5ActivityH5.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL, findString(intent.getExtras(), H5Param.Companion.getLONG_URL()));
    }

    @Test
    public void nativeRequestFromAPageIsAnsweredThroughCRNetwork() throws Exception {
        BridgePage page = BridgePage.open(URL);
        JSONObject data = new JSONObject().put("requestSource", "internetRequest").put("type", "POST")
                .put("url", "inf/api/appInterface/security/anon/sc_demo/md_queryNotice")
                .put("params", new JSONObject().put("type", "party").toString()).put("showLoading", "0");
        JSONObject answer = new JSONObject(page.call("nativeRequest", data.toString()));
        assertEquals("0", answer.getString("status"));
        assertEquals(2, answer.getJSONArray("data").length());
        assertTrue(server.handledPaths().contains("inf/api/appInterface/security/anon/sc_demo/md_queryNotice"));
    }

    @Test
    public void securityHandlerEncryptsAndDecryptsWithSm4() throws Exception {
        BridgePage page = BridgePage.open(URL);
        String plain = "hello bridge";
        JSONObject encrypted = new JSONObject(page.call("security",
                new JSONObject().put("isEncrypt", "1").put("data", plain).toString()));
        String cipher = encrypted.getString("data");
        assertTrue(cipher.length() > 0 && !cipher.equals(plain));
        JSONObject decrypted = new JSONObject(page.call("security", new JSONObject().put("isEncrypt", "0")
                .put("isBaseString", "0").put("data", cipher).toString()));
        assertEquals(plain, decrypted.getString("data"));

        // Plain text marked as not Base64 is encrypted too.
        String textCipher = new JSONObject(page.call("security", new JSONObject().put("isEncrypt", "1")
                .put("isBaseString", "0").put("data", plain).toString())).optString("data");
        JSONObject textDecrypted = new JSONObject(page.call("security", new JSONObject().put("isEncrypt", "0")
                .put("isBaseString", "0").put("data", textCipher).toString()));
        assertEquals(plain, textDecrypted.getString("data"));
    }

    private static Intent awaitStartedActivity(Application app) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> {
            if (started[0] == null) started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    /** The string under key in b or in a bundle nested in it. */
    private static String findString(Bundle b, String key) {
        if (b == null) return null;
        if (b.getString(key) != null) return b.getString(key);
        for (String k : b.keySet()) {
            Object v = b.get(k);
            if (v instanceof Bundle) {
                String s = findString((Bundle) v, key);
                if (s != null) return s;
            }
        }
        return null;
    }

    /** A launcher shortcut added through the business core opens its activity with the given data. */
    @Test
    public void launcherShortcutIsAdded() {
        Application app = RuntimeEnvironment.getApplication();
        CBFramework.INSTANCE.getShortcutService().addShortcut2Touch(app, H5ActivityH5.class, "scan", "扫码", "扫一扫",
                com.brarator.asp.cherry.flag.R.mipmap.ic_logo, "{\"url\":\"" + URL + "\"}");
        List<ShortcutInfoCompat> shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app);
        assertEquals(1, shortcuts.size());
        assertEquals("scan", shortcuts.get(0).getId());
        Intent open = shortcuts.get(0).getIntent();
        assertEquals(H5ActivityH5.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("data").contains(URL));
    }
}
