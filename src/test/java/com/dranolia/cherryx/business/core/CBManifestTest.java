package com.dranolia.cherryx.business.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.dranolia.cherryx.business.core.constant.Constants;
import com.dranolia.cherryx.business.core.listener.ManifestListener;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The manifest check as the app runs it: CBManifestService.checkManifest sends the stored hash,
 * applies the manifest the stand-in answers (stored, the container's cherry service installed,
 * its hash kept) and tells the listener; with the hash unchanged the stand-in sends no manifest
 * and the stored one is used.
 */
public class CBManifestTest extends SharedSessionTestBase {

    @Test
    public void manifestFromTheStandInIsAppliedAndAnUnchangedOneTakenFromTheStore() throws Exception {
        CBFramework.INSTANCE.initSdk(RuntimeEnvironment.getApplication(), new CRFrameworkParameter.Builder().build());
        List<String> events = new CopyOnWriteArrayList<>();
        CBFramework.INSTANCE.addManifestListener(new Recorder(events));
        // The handshaken session's first check, started by initSdk's handshake listener.
        await(() -> events.contains("complete"));

        String stored = CRDbUtil.INSTANCE.getKvData(Constants.Companion.getDB_MANIFEST_DATA(), CacheLevel.ALL);
        JSONObject manifest = new JSONObject(stored);
        assertEquals("APP_CODE_PLACEHOLDER", manifest.getString("appInfoId"));
        String hash = manifest.getString("hash");
        Object cherryService = WebCore.INSTANCE.getProvider(WebCoreCherryService.class.getName());
        assertNotNull(cherryService);
        assertTrue(!events.contains("error 10000"));

        // Checked again with the hash kept: no manifest comes, the stored one is applied.
        events.clear();
        CBFramework.INSTANCE.getCBManifestService().checkManifest();
        await(() -> events.contains("complete"));
        assertTrue(events.toString(), events.contains("http {\"status\":\"0\",\"errorInfo\":\"\",\"data\":\"\"}"));
        assertTrue(events.toString(), !events.contains("error 10000"));
        assertEquals(hash, new JSONObject(CRDbUtil.INSTANCE.getKvData(Constants.Companion.getDB_MANIFEST_DATA(), CacheLevel.ALL)).getString("hash"));
        assertEquals(2, server.handledPaths().stream().filter("app/api/appInfo/getManifest"::equals).count());
    }

    private static final class Recorder implements ManifestListener {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override public void onStart() { events.add("start"); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onError(String msg) { events.add("error " + msg); }
        @Override public void onHttpComplete(String url) { events.add("http " + url); }
        @Override public void onAppVersionComplete(String url) { }
        @Override public void onAppResComplete() { }
        @Override public void onHotfixComplete() { }
        @Override public void onWebCoreComplete() { }
        @Override public void onThemeComplete(boolean isNew) { }
        @Override public void onAppLogsComplete() { }
        @Override public void onThemeActivityChange(boolean success) { }
        @Override public void onThemeAddew() { }
    }
}
