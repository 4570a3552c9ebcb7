package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.flag.ui.fragment.FlagNumberFragment;
import com.brarator.asp.cherry.flag.ui.fragment.ShortVideoFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

/** The flag accounts feed and following one; the short-video waterfall. */
public class VideoTabTest extends ScreenTestBase {

    @Test
    public void followingAFlagAccountIsKeptByTheServer() throws Exception {
        login(PHONE);
        FlagNumberFragment page = new FlagNumberFragment();
        host(page);
        RecyclerView accounts = page.requireView().findViewById(R.id.horizontal_recyclerview);
        // The three accounts and the "more" entry after them; the feed below has rows too.
        await(() -> page.getMFlagAmountAdapter().getData().size() == 4 && !page.getMAdapter().getData().isEmpty());
        accounts.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        accounts.layout(0, 0, 2000, 800);
        TextView follow = accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();

        await(() -> "1".equals(page.getMFlagAmountAdapter().getData().get(0).isFollow()));
        TextView shown = accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn);
        assertEquals("已关注", shown.getText().toString());
        String id = page.getMFlagAmountAdapter().getData().get(0).getId();
        String answer = CRNetwork.INSTANCE.syncPost("inf/api/appInterface/security/authc/sc_QZ/md_numbercommendList",
                new CRParameter.Builder().add("current", 1).add("size", 10).build().toString(), EncryptType.SM4,
                Collections.singletonMap("Token", CRDbUtil.INSTANCE.getKvData("login_token", CacheLevel.ALL)));
        JSONObject first = new JSONObject(payload(answer)).getJSONArray("records").getJSONObject(0);
        assertEquals(id, first.getString("id"));
        assertEquals("1", first.getString("isFollow"));
    }

    @Test
    public void shortVideosFillTwoColumnsNewestFirst() throws Exception {
        login(PHONE);
        ShortVideoFragment page = new ShortVideoFragment();
        host(page);
        RecyclerView left = page.requireView().findViewById(R.id.recyclerView_left);
        RecyclerView right = page.requireView().findViewById(R.id.recyclerView_right);
        await(() -> left.getAdapter().getItemCount() == 2 && right.getAdapter().getItemCount() == 1);
        for (RecyclerView column : new RecyclerView[]{left, right}) {
            column.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            column.layout(0, 0, 500, 3000);
        }
        assertEquals("一分钟看懂重点工作", title(left, 0));
        assertEquals("青年说：学习心得", title(left, 1));
        assertEquals("主题党日现场", title(right, 0));
    }

    private static String title(RecyclerView column, int position) {
        return ((TextView) column.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title))
                .getText().toString();
    }
}
