package com.dranolia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.dranolia.push.helper.BaseData;
import com.dranolia.push.helper.PushUtil;
import com.dranolia.push.util.PushContants;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** Push registration and message delivery through MiPushReceiver; MMKVUtil objects as JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAndBaseTest {

    @Test
    public void registrationIdAndPassThroughMessageReachTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        PushUtil.initPushSdk(app, "MI_APP_ID", "MI_APP_KEY");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("-1", BaseData.PUSH_ID);
        assertEquals(32, BaseData.PUSH_ID.length());

        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"businessType\":\"1\"}");
        PushMessageHelper.sendMessage(app, message, PushMessageHelper.MESSAGE_TYPE_PASS_THROUGH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", PushContants.pushMsgStatus);
        assertEquals("1", com.dranolia.push.util.PushMsgLiveData.get(app).getValue());
    }

    @Test
    public void objectDataIsReadableAsText() {
        Application app = RuntimeEnvironment.getApplication();
        MMKVUtil.getInstance().init(app);
        HashMap<String, String> value = new HashMap<>();
        value.put("token", "t1");
        MMKVUtil.getInstance().putObjectData("user_info", value);
        assertEquals("{\"token\":\"t1\"}", MMKVUtil.getInstance().getString("user_info"));
        assertEquals("t1", MMKVUtil.getInstance().getObjectData("user_info", HashMap.class).get("token"));
        MMKVUtil.getInstance().putLong("refresh_time_party", 42L);
        assertEquals(42L, MMKVUtil.getInstance().getLong("refresh_time_party", 0L));
    }
}
