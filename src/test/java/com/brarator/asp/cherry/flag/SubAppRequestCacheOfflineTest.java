package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.brarator.asp.cherry.CherryTestBase;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;
import com.dranolia.cherryx.business.core.constant.Constants;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The request cache's rule without a common key: before the first handshake of a start, a sub-app page opened
 * from the manifest an earlier start stored gets nativeRequest's answer from the request cache.
 */
public class SubAppRequestCacheOfflineTest extends CherryTestBase {

    @Test
    public void withoutAKeyTheCachedAnswerReachesThePage() throws Exception {
        // What an earlier start stored: the manifest (liveapp caches its requests) and one answer.
        String data = "{\"url\":\"inf/api/appInterface/security/anon/sc_demo/md_queryNotice\"}";
        String cached = "{\"status\":\"0\",\"data\":[]}";
        CRDbUtil.INSTANCE.saveKvData(Constants.Companion.getDB_MANIFEST_DATA(), new String(Files.readAllBytes(
                Paths.get("stubs/server/stubs/server/data/resources/manifest.json")), "UTF-8"), CacheLevel.ALL);
        CRDbUtil.INSTANCE.saveH5ResourceData("liveapp_1_0_0_1", data, cached, CacheLevel.ALL);

        Application app = RuntimeEnvironment.getApplication();
        CBFramework.INSTANCE.initSdk(app, new CRFrameworkParameter.Builder().build());
        await(() -> WebCore.INSTANCE.getProvider(WebCoreCherryService.class.getName()) != null);
        BridgePage page = BridgePage.openApp("liveapp");

        assertEquals(cached, page.call("nativeRequest", data));
        assertFalse(server.handledPaths().contains("inf/api/appInterface/security/anon/sc_demo/md_queryNotice"));
    }
}
