package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.brarator.asp.cherry.base.manager.PreferenceManager;
import com.brarator.asp.cherry.flag.bean.QuickMultipleEntity;
import com.brarator.asp.cherry.flag.data.DataServer;
import com.brarator.asp.cherry.flag.util.SPKey;
import com.brarator.asp.cherry.flag.util.SPUtils;
import com.brarator.asp.cherry.flag.wxshare.Util;
import com.caltanex.WXShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The flag app's own helpers: settings, the demo kit list, the WeChat share thumbnail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlagUtilsTest {

    @Test
    public void settingsAreTheLocalConfigOnes() {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils sp = SPUtils.getInstance(app);
        assertFalse(sp.getBoolean(SPKey.IS_AUTHORIZATION_SP, false));
        sp.put(SPKey.IS_AUTHORIZATION_SP, true);
        sp.put(SPKey.OLD_VERSION_NAME_SP, "1.2");
        assertTrue(PreferenceManager.getInstance(app).getPrefBoolean(PreferenceManager.IS_AUTHORIZATION_SP, false));
        assertEquals("1.2", app.getSharedPreferences("localConfig", Context.MODE_PRIVATE)
                .getString(PreferenceManager.old_version_name, ""));
        assertEquals("1.2", sp.getString(SPKey.OLD_VERSION_NAME_SP, "1.0"));
    }

    @Test
    public void demoKitListStartsWithAHeader() {
        List<QuickMultipleEntity> items = DataServer.getMultipleItemData(RuntimeEnvironment.getApplication());
        assertEquals(1, items.get(0).getItemType());
        assertEquals(2, items.get(1).getItemType());
        assertTrue(items.get(1).getResId() != 0);
        assertTrue(items.get(1).getIcon() != 0);
    }

    @Test
    public void thumbnailIsAPngAndWeChatIsNotInstalled() {
        Bitmap bmp = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        byte[] png = Util.bmpToByteArray(bmp, true);
        assertTrue(bmp.isRecycled());
        assertEquals(120, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        assertFalse(WXShare.INSTANCE.isWXAppInstalled(RuntimeEnvironment.getApplication()));
    }
}
