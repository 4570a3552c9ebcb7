package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brarator.asp.cherry.base.ui.adv.SplashView;
import com.brarator.asp.cherry.flag.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

/** The main page fetches the stand-in's md_carouselStart advert and shows it on the next start. */
public class LaunchAdTest extends StartTestBase {

    @Test
    public void launchAdvertFromTheStandInShowsOnTheNextStart() throws Exception {
        consentGiven();
        MainActivity first = start(MainActivity.class, new Intent(app(), MainActivity.class));
        await(() -> !SplashView.getSplashAdvJson(first).isEmpty());
        JSONObject stored = new JSONObject(SplashView.getSplashAdvJson(first));
        assertEquals("启动广告", stored.getString("description"));
        File image = new File(stored.getString("imageUrl"));
        assertEquals(new File(app().getFilesDir(), "adv/start.png"), image);
        assertTrue(image.length() > 0);

        MainActivity next = start(MainActivity.class, new Intent(app(), MainActivity.class));
        assertTrue(find(next.findViewById(android.R.id.content)) != null);
    }

    private static SplashView find(View view) {
        if (view instanceof SplashView) {
            return (SplashView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SplashView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
