package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brarator.asp.cherry.flag.ui.fragment.AboutFragment;

import org.junit.Test;

/** The pages reached from the mine tab: about. */
public class MinePagesTest extends ScreenTestBase {

    @Test
    public void aboutShowsTheServersAppInfo() throws Exception {
        login(PHONE);
        AboutFragment about = new AboutFragment();
        host(about);
        WebView web = about.requireView().findViewById(R.id.web_contain);
        await(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("关于旗帜"));
    }
}
