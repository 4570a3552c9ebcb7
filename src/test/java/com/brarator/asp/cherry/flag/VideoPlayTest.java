package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.base.domain.request.ResponseArray;
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity;
import com.brarator.asp.cherry.flag.state.ShortVideoViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.ShortVideoPlayFragment;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The vertical player of one video (as ShortVideoPlayActivity pages it): like, favourite,
 * and the play count the page reports when the player starts playing, all on the stand-in.
 */
public class VideoPlayTest extends ScreenTestBase {

    @Test
    public void likeFavouriteAndPlayCountChangeOnTheServer() throws Exception {
        login(PHONE);
        AtomicReference<ResponseArray<ShortVideoEntity>> page = new AtomicReference<>();
        new ShortVideoViewModel().getVideoDetailList(1, 10, "v01").observeForever(page::set);
        await(() -> page.get() != null);
        ShortVideoEntity video = page.get().getRecords().get(0);
        assertEquals("v01", video.getId());
        int praises = video.getPraises();

        // The host's media player plays every clip as a ten-second one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ShortVideoPlayFragment player = ShortVideoPlayFragment.newInstance(video, 0);
        host(player);
        assertText(String.valueOf(praises), player.requireView().findViewById(R.id.tv_num));

        player.requireView().findViewById(R.id.rl_like).performClick();
        await(() -> player.getMShortVideoEntity().isLike() == 1);
        assertText(String.valueOf(praises + 1), player.requireView().findViewById(R.id.tv_num));
        assertEquals(praises + 1, server("videoDetail", "v01").getInt("praises"));
        assertEquals(1, server("videoDetail", "v01").getInt("isLike"));

        player.requireView().findViewById(R.id.rl_collect).performClick();
        await(() -> player.getMShortVideoEntity().isFavorite() == 1);
        assertEquals(1, server("videoDetail", "v01").getInt("isFavorite"));

        // Playing (the player's state 3) counts one play.
        int plays = server("videoDetail", "v01").getInt("playCount");
        player.onPlayStateChanged(3);
        await(() -> {
            try {
                return server("videoDetail", "v01").getInt("playCount") == plays + 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The first row of md_<method> {id} as the stand-in answers it now. */
    private static JSONObject server(String method, String id) throws Exception {
        String answer = CRNetwork.INSTANCE.syncPost("inf/api/appInterface/security/authc/sc_QZ/md_" + method,
                new CRParameter.Builder().add("id", id).add("current", 1).add("size", 10).build().toString(),
                EncryptType.SM4, Collections.singletonMap("Token", CRDbUtil.INSTANCE.getKvData("login_token", CacheLevel.ALL)));
        JSONObject row = new JSONObject(payload(answer)).getJSONArray("records").getJSONObject(0);
        assertNotNull(row);
        return row;
    }
}
