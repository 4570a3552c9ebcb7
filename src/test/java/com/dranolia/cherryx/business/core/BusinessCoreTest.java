package com.dranolia.cherryx.business.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.builder.CRParameter;
import com.dranolia.cherryx.business.core.bsrequest.CRBusinessParameter;
import com.dranolia.cherryx.business.core.bsrequest.ResponseHandler;
import com.dranolia.cherryx.business.core.serviceImpl.CBDataPersistServiceImpl;
import com.dranolia.cherryx.business.core.serviceImpl.CBRequestServiceImpl;
import com.dranolia.cherryx.business.core.util.WhiteBlackListUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Business core without the H5 container: business requests through CBRequestService (CRBusiness)
 * and its fixed endpoints against the stand-in, KV persistence, and the URL black/white list.
 */
public class BusinessCoreTest extends SharedSessionTestBase {

    @Test
    public void businessRequestsAreAnsweredFromTheServersData() throws Exception {
        CBRequestService service = new CBRequestServiceImpl();
        CRBusinessParameter notices = CRBusinessParameter.newBuilder().isNeedLogin(false).sysCode("demo").methodName("queryNotice")
                .parameter(new CRParameter.Builder().add("type", "party").build()).build();
        JSONObject answer = new JSONObject(service.businessSyncRequest(notices));
        assertEquals("0", answer.getString("status"));
        assertEquals(2, answer.getJSONArray("data").length());

        // authc (the default) needs a login; the answer comes through ResponseHandler as a bean.
        CRBusinessParameter mine = CRBusinessParameter.newBuilder().sysCode("demo")
                .methodName("queryMine").parameter(new CRParameter.Builder().build()).build();
        AtomicReference<String> status = new AtomicReference<>();
        service.businessAsyncRequest(mine, new ResponseHandler<JSONObjectHolder>(JSONObjectHolder.class) {
            @Override
            public void onSuccess(JSONObjectHolder result) {
                status.set(result.status);
            }

            @Override
            public void onFailure(String errorCode, String errMsg) {
                status.set("failure " + errorCode);
            }

            @Override
            public void onFinish() {
            }
        });
        await(() -> status.get() != null);
        assertEquals("20101011", status.get());

        // Device list and removal change the server's list.
        AtomicReference<String> devices = new AtomicReference<>();
        service.removeDevice("u1001", "dev-a1").subscribe(removed ->
                service.getDeviceList("u1001").subscribe(devices::set));
        await(() -> devices.get() != null);
        JSONArray left = new JSONObject(devices.get()).getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals("dev-a2", left.getJSONObject(0).getString("deviceId"));

        AtomicReference<String> pics = new AtomicReference<>();
        service.scrollPic().subscribe(pics::set);
        await(() -> pics.get() != null);
        assertEquals(2, new JSONObject(pics.get()).getJSONArray("data").getJSONObject(0)
                .getJSONArray("scrollPics").length());
    }

    /** ResponseHandler's bean. */
    public static class JSONObjectHolder {
        public String status;
    }

    @Test
    public void keyValuesPersist() {
        CBDataPersistService store = new CBDataPersistServiceImpl();
        store.encode("b4-text", "hello");
        store.encode("b4-flag", true);
        store.encode("b4-count", 42);
        assertEquals("hello", store.decodeString("b4-text"));
        assertTrue(store.decodeBool("b4-flag", false));
        assertEquals(42, store.decodeInt("b4-count"));
        assertEquals(0, store.decodeInt("b4-never-stored"));
        store.removeData("b4-text");
        assertEquals("", store.decodeString("b4-text"));
        assertTrue(store.decodeBool("b4-missing", true));
    }

    @Test
    public void theUrlBlackListComesFromTheServer() throws Exception {
        assertFalse(WhiteBlackListUtils.isBlockUrl("https://blocked.example.com/x"));
        WhiteBlackListUtils.intUrlFilterList();
        await(() -> WhiteBlackListUtils.isBlockUrl("https://blocked.example.com/x"));
        assertTrue(WhiteBlackListUtils.isBlockUrl("https://a.blocked.example.com/"));
        assertTrue(WhiteBlackListUtils.isBlockUrl("https://example.org/forbidden/page.html"));
        assertFalse(WhiteBlackListUtils.isBlockUrl("https://example.org/open/page.html"));
    }
}
