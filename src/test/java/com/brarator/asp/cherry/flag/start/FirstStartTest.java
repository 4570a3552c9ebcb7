package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.ui.activity.GlideActivity;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;
import com.brarator.asp.cherry.flag.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The launcher on a first start asks for consent; agreeing starts the SDKs and the guide. */
public class FirstStartTest extends StartTestBase {

    @Test
    public void launcherShowsTheConsentDialogWithTheTermsLinks() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        List<String> texts = texts(consent.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.get(0).contains("《隐私协议》") && texts.get(0).contains("《服务协议》"));
        assertTrue(texts.contains("同意"));
        // Not agreeing closes the app and stores nothing.
        consent.findViewById(R.id.tv_appversion_other).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance(app()).getBoolean("is_authorization_sp", false));
    }

    @Test
    public void agreeingStartsTheSdkAndOpensTheGuide() throws Exception {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_appversion_update).performClick();
        assertTrue(SPUtils.getInstance(app()).getBoolean("is_authorization_sp", false));
        assertEquals(app(), CherryFramework.INSTANCE.getApplication());
        // The guide follows (GuideTest goes on from it to the main page at login).
        assertTrue(follow(splash) instanceof GlideActivity);
    }
}
