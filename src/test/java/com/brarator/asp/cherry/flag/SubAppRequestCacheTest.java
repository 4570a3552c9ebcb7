package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: nativeRequest from a sub-app page goes through the container's request cache. The sub-app
 * liveapp's manifest entry caches its requests always (dataCashSwitch "3").
 */
public class SubAppRequestCacheTest extends SharedSessionTestBase {

    @Test
    public void aSubAppsRequestIsAnsweredAndCached() throws Exception {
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

        String data = new JSONObject().put("requestSource", "internetRequest").put("type", "POST")
                .put("url", "inf/api/appInterface/security/anon/sc_demo/md_queryNotice")
                .put("params", new JSONObject().put("type", "party").toString()).put("showLoading", "0").toString();
        String answer = BridgePage.of(webView).call("nativeRequest", data);
        assertEquals("0", new JSONObject(answer).getString("status"));
        assertEquals(answer, CRDbUtil.INSTANCE.queryH5ResourceData("liveapp_1_0_0_1", data));
    }
}
