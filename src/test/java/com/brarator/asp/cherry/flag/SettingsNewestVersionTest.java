package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.flag.ui.activity.SettingActivity;
import com.dranolia.cherryx.business.core.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings of an app already at the server's newest version (2.0.0): its version check says so and offers nothing. */
public class SettingsNewestVersionTest extends ScreenTestBase {

    @Override
    protected PrettyFormatStrategy.Builder configure(PrettyFormatStrategy.Builder builder) {
        // the installed app is 2.0.0, the version its handshake reports
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
        return builder;
    }

    @Test
    public void versionCheckSaysTheNewestIsInstalled() throws Exception {
        login(PHONE);
        await(() -> !CRDbUtil.INSTANCE.getKvData(Constants.Companion.getDB_MANIFEST_DATA(), CacheLevel.ALL).isEmpty());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_setting_version).performClick();
        await(() -> "当前已是最高版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, settings.findViewById(R.id.iv_new).getVisibility());
    }
}
