package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;

import org.json.JSONObject;
import org.junit.Test;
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
        BridgePage page = BridgePage.openApp("liveapp");

        String data = new JSONObject().put("requestSource", "internetRequest").put("type", "POST")
                .put("url", "inf/api/appInterface/security/anon/sc_demo/md_queryNotice")
                .put("params", new JSONObject().put("type", "party").toString()).put("showLoading", "0").toString();
        String answer = page.call("nativeRequest", data);
        assertEquals("0", new JSONObject(answer).getString("status"));
        assertEquals(answer, CRDbUtil.INSTANCE.queryH5ResourceData("liveapp_1_0_0_1", data));
    }
}
