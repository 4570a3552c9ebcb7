package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.bean.DynamicsEntity;
import com.brarator.asp.cherry.flag.bean.SearchHistoryEntity;
import com.brarator.asp.cherry.flag.ui.activity.SearchActivity;
import com.brarator.asp.cherry.flag.ui.adapter.DynamicsAdapter;
import com.brarator.asp.cherry.flag.ui.adapter.SearchHistoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Search: a search from the keyboard shows the stand-in's results and lands in the history; hot searches; the history deleted. */
public class SearchTest extends ScreenTestBase {

    @Test
    public void aSearchShowsResultsIsKeptInTheHistoryWhichCanBeDeleted() throws Exception {
        login(PHONE);
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = first.findViewById(R.id.recycler_hot);
        await(() -> hot.getAdapter().getItemCount() == 3);

        EditText box = first.findViewById(R.id.et_search);
        box.setText("党员");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView news = first.findViewById(R.id.rv_search_news);
        await(() -> news.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.fl_record).getVisibility());
        List<String> titles = new ArrayList<>();
        for (DynamicsEntity d : ((DynamicsAdapter) news.getAdapter()).getData()) {
            titles.add(d.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("党员学习教育专题辅导"));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.recycler_history);
        SearchHistoryAdapter kept = (SearchHistoryAdapter) history.getAdapter();
        await(() -> kept.getItemCount() > 0);
        assertTrue(kept.getData().contains(new SearchHistoryEntity("党员")));

        again.findViewById(R.id.iv_search_delete).performClick();
        await(() -> kept.getItemCount() == 0);
        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        await(() -> ((RecyclerView) third.findViewById(R.id.recycler_hot)).getAdapter().getItemCount() == 3);
        await(() -> third.getMSearchViewModel() != null);
        assertTrue(third.getMHistoryList().isEmpty());
    }
}
