package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;


import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;

import org.json.JSONObject;
import org.junit.Test;

/**
 * nativeRequest from a sub-app page goes through the container's request cache. The sub-app
 * liveapp's manifest entry caches its requests always (dataCashSwitch "3").
 */
public class SubAppRequestCacheTest extends SharedSessionTestBase {

    @Test
    public void aSubAppsRequestIsAnsweredAndCached() throws Exception {
        startBusinessCore(new CRFrameworkParameter.Builder().build());
        BridgePage page = BridgePage.openApp("liveapp");

        String data = new JSONObject().put("requestSource", "internetRequest").put("type", "POST")
                .put("url", "inf/api/appInterface/security/anon/sc_demo/md_queryNotice")
                .put("params", new JSONObject().put("type", "party").toString()).put("showLoading", "0").toString();
        String answer = page.call("nativeRequest", data);
        assertEquals("0", new JSONObject(answer).getString("status"));
        assertEquals(answer, CRDbUtil.INSTANCE.queryH5ResourceData("liveapp_1_0_0_1", data));
    }
}
