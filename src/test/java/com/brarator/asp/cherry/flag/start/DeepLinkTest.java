package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.ui.activity.OutWakeUpActivity;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;

import org.junit.Test;

/** A qizhi:// link is taken by OutWakeUpActivity, which keeps type and id and starts the app. */
public class DeepLinkTest extends StartTestBase {

    @Test
    public void linkIsTakenByOutWakeUpActivityAndStartsTheApp() {
        consentGiven();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("qizhi://open?type=video&id=v101"));
        view.setPackage(app().getPackageName());
        assertEquals(OutWakeUpActivity.class.getName(),
                app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        OutWakeUpActivity wake = start(OutWakeUpActivity.class, view);
        assertEquals("v101", MMKVUtil.getInstance().getString("scheme_id"));
        assertEquals("video", MMKVUtil.getInstance().getString("scheme_type"));
        // Not logged in: the app starts at its launcher.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(wake).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wake.isFinishing());
    }
}
