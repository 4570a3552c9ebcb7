package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.base.util.QZAppOpenUtils;
import com.brarator.asp.cherry.flag.bean.FlagHomeConfigEntity;
import com.brarator.asp.cherry.flag.ui.fragment.FinanceFragment;
import com.brarator.asp.cherry.flag.ui.fragment.FlagHomeFragment;
import com.brarator.asp.cherry.flag.ui.fragment.MainFragment;
import com.brarator.asp.cherry.flag.ui.fragment.MineFragment;
import com.brarator.asp.cherry.flag.ui.fragment.PartyBuildingFragment;
import com.brarator.asp.cherry.flag.ui.fragment.VideoFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The flag home floors, the interaction tab's H5 page, and the tab host switching pages. */
public class TabPagesTest extends ScreenTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void homeShowsTheConfiguredFloorsEachFilled() throws Exception {
        login(PHONE);
        FlagHomeFragment home = new FlagHomeFragment();
        host(home);
        Field field = FlagHomeFragment.class.getDeclaredField("mList");
        field.setAccessible(true);
        List<FlagHomeConfigEntity> floors = (List<FlagHomeConfigEntity>) field.get(home);
        await(() -> floors.size() == 8 && floors.stream().allMatch(TabPagesTest::filled));
        List<Integer> types = new ArrayList<>();
        floors.forEach(f -> types.add(f.getItemType()));
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), types);
        assertEquals("旗帜号", floors.get(4).getName());
        RecyclerView list = home.requireView().findViewById(R.id.recyclerView);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void homeFlagFloorFollowsAndOpensAnAccount() throws Exception {
        login(PHONE);
        FlagHomeFragment home = new FlagHomeFragment();
        host(home);
        RecyclerView list = home.requireView().findViewById(R.id.recyclerView);
        Supplier<RecyclerView> cards = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            RecyclerView.ViewHolder floor = laidOut(list).findViewHolderForAdapterPosition(4);
            return floor == null ? null : laidOut(floor.itemView.findViewById(R.id.recycle_flag));
        };
        Supplier<View> first = () -> cards.get().findViewHolderForAdapterPosition(0).itemView;
        await(() -> cards.get() != null && cards.get().getAdapter().getItemCount() > 0);
        TextView follow = first.get().findViewById(R.id.btn);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        await(() -> "已关注".equals(((TextView) first.get().findViewById(R.id.btn)).getText().toString()));

        first.get().performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String opened = nextStarted();
        assertTrue(opened, opened.contains("videoAccountHome/qz01?"));
        laidOut(list).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_more).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        opened = nextStarted();
        assertTrue(opened, opened.contains("flagList?"));
    }

    /** rv laid out as on a tall screen. */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static boolean filled(FlagHomeConfigEntity f) {
        switch (f.getItemType()) {
            case 0: return f.getTopBanner() != null;
            case 1: return f.getNotice() != null;
            case 2: return f.getAppStore() != null;
            case 3: return f.getBannerImg() != null;
            case 4: return f.getFlagNumer() != null && !f.getFlagNumer().isEmpty();
            case 5: return f.getPartyBuild() != null;
            case 6: return f.getSpecial() != null;
            default: return f.getMetting() != null;
        }
    }

    @Test
    public void interactionTabEmbedsItsH5Page() throws Exception {
        login(PHONE);
        FinanceFragment page = new FinanceFragment();
        host(page);
        WebView web = webView(page.requireView().findViewById(R.id.fl_fiance_web_view_container));
        assertNotNull(web);
        String url = QZAppOpenUtils.Companion.getInteractionUrl();
        await(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        login(PHONE);
        storeUser();
        MainFragment main = new MainFragment();
        host(main);
        TabLayout tabs = main.requireView().findViewById(R.id.tabsegment_main);
        assertEquals(5, tabs.getTabCount());
        Class<?>[] pages = {PartyBuildingFragment.class, FinanceFragment.class, FlagHomeFragment.class,
                VideoFragment.class, MineFragment.class};
        for (int i = 4; i >= 0; i--) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.requireActivity().getSupportFragmentManager().findFragmentByTag("f" + i);
            assertNotNull("tab " + i, shown);
            assertEquals(pages[i], shown.getClass());
            assertTrue("tab " + i, shown.isResumed());
        }
    }

    @Test
    public void interactionPageStaysAfterSwitchingTabs() throws Exception {
        login(PHONE);
        storeUser();
        MainFragment main = new MainFragment();
        host(main);
        TabLayout tabs = main.requireView().findViewById(R.id.tabsegment_main);
        tabs.getTabAt(1).select();
        Supplier<WebView> web = () -> webView(main.requireActivity().findViewById(R.id.fl_fiance_web_view_container));
        String url = QZAppOpenUtils.Companion.getInteractionUrl();
        await(() -> web.get() != null && url.equals(shadowOf(web.get()).getLastLoadedUrl()));
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(web.get());
        assertEquals(url, shadowOf(web.get()).getLastLoadedUrl());
    }

    @Test
    public void tabHostShowsItsFiveTabsAfterAnotherPageAndBack() throws Exception {
        login(PHONE);
        storeUser();
        NavHostFragment nav = navHost(R.id.mainFragment);
        nav.getNavController().navigate(R.id.action_mainFragment_to_theme2Fragment);
        shadowOf(Looper.getMainLooper()).idle();
        nav.getNavController().navigateUp();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = shown(nav).requireView().findViewById(R.id.tabsegment_main);
        assertEquals(5, tabs.getTabCount());
    }
}
