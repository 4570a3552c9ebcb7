package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.bean.AppCategoryEntity;
import com.brarator.asp.cherry.flag.bean.DynamicsEntity;
import com.brarator.asp.cherry.flag.ui.activity.AppStoreActivity;
import com.brarator.asp.cherry.flag.ui.adapter.AppCategoryAdapter;
import com.brarator.asp.cherry.flag.ui.adapter.DynamicsAdapter;
import com.brarator.asp.cherry.flag.ui.fragment.PartyBuildingFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The party-building tab: the stand-in's categories and party news, a category opened, pull to refresh, 更多. */
public class PartyBuildingTest extends ScreenTestBase {
    private static final String NEWS = "inf/api/appInterface/security/authc/sc_QZ/md_newsList";

    @Test
    public void categoriesAndPinnedNewsFirstThenACategoryOpensItsColumnAndRefreshReloads() throws Exception {
        login(PHONE);
        PartyBuildingFragment page = new PartyBuildingFragment();
        host(page);
        RecyclerView grid = page.requireView().findViewById(R.id.recycleview_top);
        RecyclerView news = page.requireView().findViewById(R.id.recyclerView);
        await(() -> grid.getAdapter().getItemCount() > 0 && news.getAdapter().getItemCount() > 0);

        List<String> names = new ArrayList<>();
        for (AppCategoryEntity c : ((AppCategoryAdapter) grid.getAdapter()).getData()) {
            names.add(c.getName());
        }
        assertEquals(List.of("支部动态", "党员教育", "组织生活", "主题党日", "党费收缴", "志愿服务", "廉政教育", "更多"), names);
        List<String> titles = new ArrayList<>();
        for (DynamicsEntity d : ((DynamicsAdapter) news.getAdapter()).getData()) {
            titles.add(d.getTitle());
        }
        assertEquals("支部主题党日活动纪实", titles.get(0));
        assertEquals(3, titles.size());

        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the column's URL takes an access code from the stand-in first
        String opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            opened = nextStarted();
        }
        assertTrue(opened, opened != null && opened.contains("partyColumn/c201?token="));

        long before = calls(NEWS);
        SmartRefreshLayout refresh = page.requireView().findViewById(R.id.refreshLayout);
        refresh.autoRefresh(0);
        await(() -> calls(NEWS) > before && !refresh.isRefreshing());
        assertEquals(3, news.getAdapter().getItemCount());
    }

    /** From the tab: past eight categories the grid's last tile is 更多, which opens 更多服务. */
    @Test
    public void moreTileOpensTheAppStore() throws Exception {
        login(PHONE);
        PartyBuildingFragment page = new PartyBuildingFragment();
        host(page);
        RecyclerView grid = page.requireView().findViewById(R.id.recycleview_top);
        await(() -> grid.getAdapter().getItemCount() == 8);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1200);
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        String opened = nextStarted();
        assertTrue(opened, opened != null && opened.contains(AppStoreActivity.class.getName()));
    }
}
