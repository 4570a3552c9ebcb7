package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brarator.asp.cherry.api.outer.CRDevice;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;
import com.brarator.asp.cherry.flag.util.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** On a rooted device the launcher shows only a notice whose button closes the app. */
@Config(shadows = RootedDeviceTest.RootedDevice.class, instrumentedPackages = "com.brarator.asp.cherry.api.outer")
public class RootedDeviceTest extends StartTestBase {

    /** The device stand-in: an su binary is found. */
    @Implements(CRDevice.class)
    public static class RootedDevice {
        @Implementation
        public boolean deviceRoot() {
            return true;
        }
    }

    @Test
    public void rootedDeviceIsBlocked() {
        SplashActivity splash = launch();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(notice.getWindow().getDecorView()).toString(),
                texts(notice.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("root")));
        assertFalse(SPUtils.getInstance(app()).getBoolean("is_authorization_sp", false));
        View ok = findText(notice.getWindow().getDecorView(), "确定");
        ok.performClick();
        assertTrue(splash.isFinishing());
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
