package com.brarator.asp.cherry.flag.start;

import static com.dranolia.cherryx.business.core.BusinessImageAndLogTest.recorded;
import static org.junit.Assert.assertEquals;

import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.bean.LoginDataBean;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;
import com.dranolia.cherryx.business.core.CBFramework;

import org.json.JSONObject;
import org.junit.Test;

/** The log events recorded once the silent login at start is done carry the logged-in user. */
public class LogUserTest extends StartTestBase {

    @Test
    public void eventsAfterTheSilentLoginCarryTheUser() throws Exception {
        consentGiven();
        login();
        SplashActivity splash = launch();
        await(splash::isFinishing);
        CBFramework.INSTANCE.getCBLogEventService().addEvent("ID_APP_USER_LOGIN");
        await(() -> recorded(server, "id_app_user_login") != null);
        LoginDataBean user = MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean.class);
        assertEquals(user.getData().getUserInfo().getCname(),
                new JSONObject(recorded(server, "id_app_user_login")).getString("userName"));
    }
}
