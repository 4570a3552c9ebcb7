package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.navigation.fragment.NavHostFragment;

import com.brarator.asp.cherry.api.outer.CRAuth;
import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.bean.LoginDataBean;
import com.brarator.asp.cherry.flag.ui.activity.MainActivity;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;
import com.brarator.asp.cherry.flag.util.UserInfoManager;

import org.junit.Test;

/** A later start with a stored auth token logs in silently through the stand-in and opens the tab host. */
public class TokenLoginTest extends StartTestBase {

    @Test
    public void storedTokenLogsInSilentlyAndOpensTheTabs() throws Exception {
        consentGiven();
        login();
        SplashActivity splash = launch();
        await(splash::isFinishing);
        assertTrue(UserInfoManager.Companion.getInstance().getLogin());
        // The login answered with status 0 is tracked.
        assertTrue(CRAuth.INSTANCE.isAuthSuccess());
        LoginDataBean user = MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean.class);
        assertEquals(PHONE, user.getData().getUserInfo().getMobile());
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        NavHostFragment host = (NavHostFragment) ((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_host);
        assertEquals(R.id.mainFragment, host.getNavController().getCurrentDestination().getId());
    }
}
