package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClipboardUtils;
import com.brarator.asp.cherry.base.util.QZAppOpenUtils;
import com.brarator.asp.cherry.flag.bean.BannerEntity;
import com.brarator.asp.cherry.flag.ui.activity.CustomizeTitleH5Activity;
import com.brarator.asp.cherry.flag.util.QZItemClickHelper;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.example.skin_support_topbarlayout.titlebar.TopBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * H5 pages opened from the app: QZAppOpenUtils.openUrl into the H5 container, a banner link into
 * CustomizeTitleH5Activity (title, back), and its share sheet (WeChat through the served SDK, copy
 * link).
 */
public class H5PagesTest extends ScreenTestBase {
    private static final String LINK = "https://example.com/notice/index.html";

    private static Intent nextIntent() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        await(() -> {
            if (started[0] == null) started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void openUrlShowsThePageInTheH5ContainerWithItsTitle() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QZAppOpenUtils.Companion.openUrl(activity, LINK, "通知公告");
        Intent started = nextIntent();
        assertEquals(H5ActivityH5.class.getName(), started.getComponent().getClassName());
        H5ActivityH5 page = Robolectric.buildActivity(H5ActivityH5.class, started).setup().get();
        await(() -> page.getH5WebView() != null);
        WebView web = (WebView) page.getH5WebView().getView();
        await(() -> LINK.equals(shadowOf(web).getLastLoadedUrl()));
        // the container sets the fixed title when the page has loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, LINK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page.getWindow().getDecorView()).contains("通知公告"));
    }

    @Test
    public void bannerLinkOpensTheTitledPageAndBackClosesIt() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QZItemClickHelper.INSTANCE.toJsWebPage(activity,
                new BannerEntity("党建通知公告栏目", "", LINK, "", "3", "", "", "0"));
        Intent started = nextIntent();
        assertEquals(CustomizeTitleH5Activity.class.getName(), started.getComponent().getClassName());
        ActivityController<CustomizeTitleH5Activity> controller =
                Robolectric.buildActivity(CustomizeTitleH5Activity.class, started).setup();
        CustomizeTitleH5Activity page = controller.get();
        TopBar bar = page.findViewById(R.id.topbar_layout_id);
        assertEquals("党建通知公告", bar.getTitleView().getText().toString());
        WebView web = findWebView(page.findViewById(R.id.ichat_activity_chat_web_layout));
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
        // no share button unless asked for
        assertNull(page.findViewById(R.id.qmui_topbar_item_right_btn));

        // back without page history closes the page
        bar.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareSheetSendsToWeChatOrCopiesTheLink() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomizeTitleH5Activity.start(activity, "通知", LINK, true, true);
        CustomizeTitleH5Activity page = Robolectric.buildActivity(CustomizeTitleH5Activity.class, nextIntent())
                .setup().get();

        // to a WeChat friend: the sheet closes and WXShare hands the link to the WeChat SDK,
        // which has no WeChat to send it to here
        page.findViewById(R.id.qmui_topbar_item_right_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.share_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertFalse(com.caltanex.WXShare.INSTANCE.isWXAppInstalled(page));

        // copy link: the page's URL on the clipboard
        page.findViewById(R.id.qmui_topbar_item_right_btn).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotNull(second);
        second.findViewById(R.id.share_copy_url).performClick();
        assertFalse(second.isShowing());
        assertEquals(LINK, ClipboardUtils.getText().toString());
    }

    @Test
    public void videoShareAsksForWeChatWhenItIsMissing() throws Exception {
        login(PHONE);
        java.util.concurrent.atomic.AtomicReference<com.brarator.asp.cherry.base.domain.request.ResponseArray<
                com.brarator.asp.cherry.flag.bean.ShortVideoEntity>> videos = new java.util.concurrent.atomic.AtomicReference<>();
        new com.brarator.asp.cherry.flag.state.ShortVideoViewModel().getVideoDetailList(1, 10, "v01").observeForever(videos::set);
        await(() -> videos.get() != null);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10_000, 0));
        com.brarator.asp.cherry.flag.ui.fragment.ShortVideoPlayFragment player =
                com.brarator.asp.cherry.flag.ui.fragment.ShortVideoPlayFragment.newInstance(videos.get().getRecords().get(0), 0);
        host(player);
        Dialog before = ShadowDialog.getLatestDialog();
        player.requireView().findViewById(R.id.rl_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信", toastText());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /** The latest toast's text (ToastUtils shows it in a view of its own). */
    private static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        android.widget.TextView text = toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
