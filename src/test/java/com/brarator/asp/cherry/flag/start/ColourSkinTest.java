package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioGroup;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.ui.activity.MainActivity;
import com.brarator.asp.cherry.flag.ui.fragment.ThemeFragment;

import org.junit.Test;

import skin.support.utils.SkinPreference;

/** The colour skin as the app's start sets it up (SkinServiceImpl), switched on ThemeFragment's buttons. */
public class ColourSkinTest extends StartTestBase {

    @Test
    public void blackSkinDarkensTheTopBarAndTheDefaultRestoresIt() throws Exception {
        consentGiven();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        ThemeFragment page = new ThemeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View topBar = page.requireView().findViewById(R.id.topbar_layout_id);
        RadioGroup skins = page.requireView().findViewById(R.id.rg_skin);
        assertEquals(R.id.rb_skin_default, skins.getCheckedRadioButtonId());
        int red = app().getColor(R.color.app_color_EF4D4C);
        assertEquals(red, background(topBar));

        page.requireView().findViewById(R.id.rb_skin_black).performClick();
        int black = app().getColor(R.color.app_color_EF4D4C_black);
        await(() -> background(topBar) == black);
        assertEquals("black", SkinPreference.getInstance().getSkinName());

        page.requireView().findViewById(R.id.rb_skin_default).performClick();
        await(() -> background(topBar) == red);
        assertEquals("", SkinPreference.getInstance().getSkinName());
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
