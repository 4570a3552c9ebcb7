package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.brarator.asp.cherry.CherryTestBase;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;
import com.dranolia.cherryx.business.core.constant.Constants;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * J1's rule without a common key: before the first handshake of a start, a sub-app page opened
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
        Bundle params = new Bundle();
        // the system WebView, as H5WebViewFactory makes it when a page asks for it
        params.putBoolean(H5Param.Companion.getLONG_FORCE_SYSTEM_WEB(), true);
        CBFramework.INSTANCE.getCBH5BusinessService().startH5AppPage(app, "liveapp", "", params);
        Intent[] intent = new Intent[1];
        await(() -> {
            if (intent[0] == null) intent[0] = shadowOf(app).getNextStartedActivity();
            return intent[0] != null;
        });
        H5ActivityH5 activity = Robolectric.buildActivity(H5ActivityH5.class, intent[0]).setup().get();
        await(() -> activity.getH5WebView() != null);
        WebView webView = (WebView) activity.getH5WebView().getView();
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);

        assertEquals(cached, BridgePage.of(webView).call("nativeRequest", data));
        assertFalse(server.handledPaths().contains("inf/api/appInterface/security/anon/sc_demo/md_queryNotice"));
    }
}
