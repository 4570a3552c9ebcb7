package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.api.outer.CRTheme;
import com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The server's themes, downloaded and applied (the colour skin: start/ColourSkinTest). */
public class SkinThemeTest extends ScreenTestBase {

    @Test
    public void aServerThemeIsChosenDownloadedAndApplied() throws Exception {
        Theme2Fragment page = new Theme2Fragment();
        host(page);
        RecyclerView list = page.requireView().findViewById(R.id.recycle_view_theme);
        await(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        page.requireView().findViewById(R.id.btnApply).performClick();
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("blue", CRTheme.INSTANCE.getCurrentTheme());
    }
}
