package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.ui.activity.GlideActivity;
import com.brarator.asp.cherry.flag.ui.activity.MainActivity;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;
import com.brarator.asp.cherry.flag.util.SPUtils;
import com.brarator.asp.cherry.mpsui.viewpager.UltraViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** After the first start's consent the guide shows; its start button (on its last page) opens the main page at login. */
public class GuideTest extends StartTestBase {

    @Test
    public void firstStartShowsTheGuideAndItsLastPageLeadsToTheMainPage() throws Exception {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_appversion_update).performClick();
        Activity guide = follow(splash);
        assertTrue(guide instanceof GlideActivity);
        assertTrue(splash.isFinishing());

        UltraViewPager pager = guide.findViewById(R.id.viewpager);
        View startButton = guide.findViewById(R.id.btnGuideStart);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, startButton.getVisibility());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, startButton.getVisibility());
        startButton.performClick();

        assertTrue(guide.isFinishing());
        assertFalse(SPUtils.getInstance(app()).getBoolean("is_first_launch", true));
        Activity main = follow(guide);
        assertTrue(main instanceof MainActivity);
        NavHostFragment host = (NavHostFragment) ((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_host);
        assertEquals(R.id.loginFragment, host.getNavController().getCurrentDestination().getId());
    }
}
