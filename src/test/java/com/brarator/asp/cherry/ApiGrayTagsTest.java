package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;

import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;

/** With API gray on, the handshake fetches the gray tags and the SDK keeps them. */
public class ApiGrayTagsTest extends CherryTestBase {

    @Override
    protected PrettyFormatStrategy.Builder configure(PrettyFormatStrategy.Builder builder) {
        return builder.isOpenAPIGray(true);
    }

    @Test
    public void theServedTagsAreKept() throws Exception {
        CRHandshake.INSTANCE.handShakeSync();
        MMKV store = MMKV.mmkvWithID("cherry_api_gray_key_value", MMKV.MULTI_PROCESS_MODE);
        await(() -> store.decodeString("current_app_api_gray_data", "{}").contains("grayTag"));
        JSONObject kept = new JSONObject(store.decodeString("current_app_api_gray_data", "{}"));
        assertEquals("gray-android", kept.getString("grayTag"));
        assertEquals("gray", kept.getJSONObject("services").getString("notify/api/msg/registe"));
    }
}
