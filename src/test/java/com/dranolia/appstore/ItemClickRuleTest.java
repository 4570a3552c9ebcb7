package com.dranolia.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.dranolia.appstore.bean.AppItemInfo;
import com.dranolia.appstore.utils.ItemClickHelper;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A click on a store item goes by its systemType (ItemClickHelper): 2 = H5 (its outer URL when
 * no H5 package is installed), 3 = a page opened with a token from app/api/subApp/getToken,
 * 4 = an outer URL; an item without a URL only tells the user.
 */
public class ItemClickRuleTest extends SharedSessionTestBase {

    private AppItemInfo item(String id, String systemType, String url) {
        AppItemInfo info = new AppItemInfo(null, id, id, id, "应用" + id, url, "1");
        info.systemType = systemType;
        return info;
    }

    private Intent nextStarted(Application app) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            started.compareAndSet(null, shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** The latest toast's text (ToastUtils shows it in a view of its own). */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        android.widget.TextView text = toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void eachSystemTypeOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CBFramework.INSTANCE.initSdk(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ItemClickHelper helper = new ItemClickHelper();

        // 4: the outer URL in the H5 container
        helper.toJsWebPage(activity, item("mall", "4", "https://example.com/mall/index.html"), "");
        Intent page = nextStarted(app);
        assertEquals(H5ActivityH5.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("https://example.com/mall/index.html"));

        // 2 without an installed H5 package: its outer URL as a page
        helper.toJsWebPage(activity, item("notice", "2", "https://example.com/notice/index.html"), "");
        page = nextStarted(app);
        assertTrue(String.valueOf(page.getExtras()).contains("https://example.com/notice/index.html"));

        // 4 without a URL, 3 without a URL: a toast, no page
        helper.toJsWebPage(activity, item("mall", "4", ""), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("敬请期待", toastText());
        helper.toJsWebPage(activity, item("demoapp", "3", null), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("访问地址没有配置，请联络管理员配置访问地址", toastText());
        assertNull(shadowOf(app).getNextStartedActivity());

        // 3: the token request is refused without a login, and the stand-in's reason is shown
        helper.toJsWebPage(activity, item("demoapp", "3", "https://example.com/demoapp/index.html"), "");
        await(() -> "请先登录".equals(toastText()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
