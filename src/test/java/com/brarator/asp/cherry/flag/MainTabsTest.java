package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarator.asp.cherry.flag.util.TablayoutUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tab host's five tabs (TablayoutUtils on a TabLayout, as MainFragment sets them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabsTest {

    @Test
    public void fiveTabsWithTheirTitlesAndTheHomeTabAsIconOnly() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        TabLayout tabs = new TabLayout(activity);
        activity.setContentView(tabs);
        for (int i = 0; i < 5; i++) {
            tabs.addTab(tabs.newTab().setCustomView(TablayoutUtils.INSTANCE.getTabView(i, activity)), false);
        }
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"党建", "互动", null, "视频", "我的"};
        for (int i = 0; i < 5; i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.app_tv_name);
            if (titles[i] == null) {
                assertEquals(View.GONE, name.getVisibility());
            } else {
                assertEquals(titles[i], name.getText().toString());
            }
        }
        // Selecting the home tab enlarges its icon to 64dp, unselecting takes it back to 45dp.
        View home = tabs.getTabAt(2).getCustomView();
        TablayoutUtils.INSTANCE.changeSelectTab(home, 2, activity, true);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) home.findViewById(R.id.iv_app_icon).getLayoutParams();
        assertEquals(Math.round(64 * density), lp.width, 1);
        TablayoutUtils.INSTANCE.changeSelectTab(home, 2, activity, false);
        assertEquals(Math.round(45 * density), lp.width, 1);
        TextView party = tabs.getTabAt(0).getCustomView().findViewById(R.id.app_tv_name);
        TablayoutUtils.INSTANCE.changeSelectTab(tabs.getTabAt(0).getCustomView(), 0, activity, true);
        assertEquals(activity.getColor(R.color.app_color_EF4D4C), party.getCurrentTextColor());
    }
}
