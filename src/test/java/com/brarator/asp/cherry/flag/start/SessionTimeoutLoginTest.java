package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.flag.ScreenTestBase;
import com.brarator.asp.cherry.flag.state.MineViewModel;
import com.brarator.asp.cherry.flag.ui.activity.MainActivity;

import org.junit.Test;

/** When the stand-in answers that the login token has timed out, the app clears the login and goes back to login. */
public class SessionTimeoutLoginTest extends StartTestBase {

    @Test
    public void timedOutTokenLeadsToLogin() throws Exception {
        consentGiven();
        login();
        ScreenTestBase.storeUser();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // The login token is no longer live on the server side.
        CRDbUtil.INSTANCE.saveKvData("login_token", "expired", CacheLevel.ALL);
        new MineViewModel().getUserInfo();
        await(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", CRDbUtil.INSTANCE.getKvData("auth_token", CacheLevel.ALL));
        assertEquals("", CRDbUtil.INSTANCE.getKvData("login_token", CacheLevel.ALL));
    }
}
