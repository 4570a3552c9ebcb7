package com.brarator.asp.cherry.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.api.outer.CRAppVersionCheck;
import com.brarator.asp.cherry.base.R;
import com.brarator.asp.cherry.base.ui.appversion.AppUpdateManage;
import com.brarator.asp.cherry.flag.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The update dialog shown for the stand-in's version-check answer (as the settings' manual
 * check shows it) opens the update log, which lists the versions of the answer's items and its
 * text.
 */
public class UpdateLogTest extends ScreenTestBase {

    @Test
    public void updateLogListsTheVersionsOfTheAnswer() throws Exception {
        List<String> answer = new ArrayList<>();
        CRAppVersionCheck.INSTANCE.checkApp().subscribe(answer::add);
        await(() -> !answer.isEmpty());
        AppCompatActivity settings = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Dialog dialog = new AppUpdateManage().showVersionUpdateDialog(settings, null, true, 1, answer.get(0));
        dialog.findViewById(R.id.tv_title_tips_more).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateLogActivity.class.getName(), started.getComponent().getClassName());

        UpdateLogActivity log = Robolectric.buildActivity(UpdateLogActivity.class, started).setup().get();
        RecyclerView versions = log.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, versions.getVisibility());
        versions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        versions.layout(0, 0, 1080, 2000);
        assertEquals(2, versions.getAdapter().getItemCount());
        assertEquals("2.0.0 新增旗帜号", ((TextView) versions.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.9.0 修复登录", ((TextView) versions.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) log.findViewById(R.id.tv_content)).getText().toString().contains("提升体验"));
        assertEquals("更新日志", ((com.example.skin_support_topbarlayout.titlebar.TopBar) log.findViewById(R.id.topbar_layout_id))
                .getTitleView().getText().toString());
    }
}
