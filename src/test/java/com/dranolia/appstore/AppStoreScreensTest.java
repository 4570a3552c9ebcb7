package com.dranolia.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.ScreenTestBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dranolia.appstore.bean.AppItemInfo;
import com.dranolia.appstore.bean.SearchFunctionBean;
import com.dranolia.appstore.bean.SearchSectionBean;
import com.dranolia.appstore.data.AppStoreDataHelper;
import com.dranolia.appstore.subapp.AllSubAppShowAndEditActivity;
import com.dranolia.appstore.subapp.SearchFunctionActivity;
import com.dranolia.appstore.subapp.SubAppSection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-app store against the stand-in's sub-apps (mall and notice are defaults, demoapp is
 * not): the favourites grid, the edit screen (add, drag, remove, save) and the function search.
 */
public class AppStoreScreensTest extends ScreenTestBase {

    private static List<String> ids(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof AppItemInfo) {
                AppItemInfo info = (AppItemInfo) item;
                out.add("id_more".equals(info.identifier) ? "id_more" : info.id);
            }
            if (item instanceof SubAppSection) {
                SubAppSection section = (SubAppSection) item;
                out.add(section.isHeader() ? "#" + section.getHeader() : section.t.id);
            }
        }
        return out;
    }

    private static List<String> storedSelection() {
        List<AppItemInfo> stored = new Gson().fromJson(AppStoreDataHelper.INSTANCE.getSelectAppStoreData(),
                new TypeToken<List<AppItemInfo>>() {}.getType());
        return ids(stored);
    }

    /** The row at adapter position pos of rv, laid out as on a screen. */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos);
    }

    /** Taps child id of the row at adapter position pos of rv. */
    private static void clickChild(RecyclerView rv, int pos, int id) {
        row(rv, pos).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesGridShowsTheServersDefaultsAndMoreOpensTheEditScreen() throws Exception {
        AppStoreDataHelper.INSTANCE.saveSelectAppStoreData("");
        MainAppStoreFragment store = MainAppStoreFragment.newInstance();
        host(store);
        RecyclerView grid = store.requireView().findViewById(R.id.rv_group);
        await(() -> store.getMAdapter().getData().size() == 3);
        assertEquals(List.of("mall", "notice", "id_more"), ids(store.getMAdapter().getData()));
        assertEquals(List.of("mall", "notice"), storedSelection());
        row(grid, 0);
        assertEquals(List.of("商城", "通知公告", "更多"), texts(grid));

        row(grid, 2).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllSubAppShowAndEditActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void editAddsDragsRemovesAndSavesTheFavourites() throws Exception {
        // the defaults as the store stores them (answers come on the main looper)
        AppStoreDataHelper.INSTANCE.saveSelectAppStoreData("");
        List<List<AppItemInfo>> defaults = new ArrayList<>();
        SelectDataHelper.INSTANCE.queryDefaultApp().subscribe(defaults::add);
        await(() -> !defaults.isEmpty());
        ActivityController<AllSubAppShowAndEditActivity> controller =
                Robolectric.buildActivity(AllSubAppShowAndEditActivity.class).setup();
        AllSubAppShowAndEditActivity activity = controller.get();
        RecyclerView all = activity.findViewById(R.id.recy_recyclerView);
        RecyclerView favourites = activity.findViewById(R.id.rv_favorite_subapp);
        BaseQuickAdapter<?, ?> allAdapter = (BaseQuickAdapter<?, ?>) all.getAdapter();
        BaseQuickAdapter<?, ?> favouriteAdapter = (BaseQuickAdapter<?, ?>) favourites.getAdapter();
        await(() -> allAdapter.getData().size() == 5);
        assertEquals(List.of("#办公服务", "notice", "demoapp", "#生活服务", "mall"), ids(allAdapter.getData()));
        assertEquals(List.of("mall", "notice"), ids(favouriteAdapter.getData()));

        // manage: every app of the store shows add or delete; demoapp is added
        activity.findViewById(R.id.tv_edit_manager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickChild(all, 2, R.id.icon_delete);
        assertEquals(List.of("mall", "notice", "demoapp"), ids(favouriteAdapter.getData()));

        // dragged to the front, notice removed (position 1 after the favourites' header)
        RecyclerView.ViewHolder from = row(favourites, 3);
        RecyclerView.ViewHolder to = row(favourites, 1);
        favouriteAdapter.getDraggableModule().onItemDragStart(from);
        favouriteAdapter.getDraggableModule().onItemDragMoving(from, to);
        favouriteAdapter.getDraggableModule().onItemDragEnd(from);
        assertEquals(List.of("demoapp", "mall", "notice"), ids(favouriteAdapter.getData()));
        clickChild(favourites, 3, R.id.icon_delete);
        assertEquals(List.of("demoapp", "mall"), ids(favouriteAdapter.getData()));

        // done: saved in this order, and the store's grid shows it
        activity.findViewById(R.id.qmui_topbar_item_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("demoapp", "mall"), storedSelection());
        MainAppStoreFragment store = MainAppStoreFragment.newInstance();
        host(store);
        await(() -> ids(store.getMAdapter().getData()).equals(List.of("demoapp", "mall", "id_more")));
    }

    @Test
    public void searchFindsAFunctionByName() throws Exception {
        AllSubAppShowAndEditActivity store = Robolectric.buildActivity(AllSubAppShowAndEditActivity.class).setup().get();
        store.findViewById(R.id.tv_nb_search_value).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchFunctionActivity.class.getName(), started.getComponent().getClassName());
        SearchFunctionActivity search = Robolectric.buildActivity(SearchFunctionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText field = search.findViewById(R.id.et_search);
        field.setText("示例");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_search_record);
        await(() -> results.getAdapter().getItemCount() == 2);
        List<?> rows = ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData();
        assertEquals("相关功能", ((SearchSectionBean) rows.get(0)).getSectionName());
        assertEquals("示例应用", ((SearchFunctionBean) rows.get(1)).getFunctionName());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_layout).getVisibility());
        assertTrue(com.dranolia.appstore.utils.SearchDataUtil.Companion.getHistorySearchData().contains("示例"));
    }
}
