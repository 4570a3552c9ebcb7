package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.flag.ui.activity.SettingActivity;
import com.dranolia.cherryx.business.core.constant.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Settings: logging out through the stand-in ends the token there and here and opens the start
 * page; the version check offers the stand-in's newer version, whose update downloads its APK.
 */
public class SettingsTest extends ScreenTestBase {

    @Test
    public void logoutEndsTheSessionOnTheServerAndOpensTheStartPage() throws Exception {
        login(PHONE);
        String token = CRDbUtil.INSTANCE.getKvData("login_token", CacheLevel.ALL);
        // The start's manifest check has stored the manifest, whose switches the page reads.
        await(() -> !CRDbUtil.INSTANCE.getKvData(Constants.Companion.getDB_MANIFEST_DATA(), CacheLevel.ALL).isEmpty());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.llSettingLoginout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.getWindow().getDecorView(), "确定");

        String opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            opened = nextStarted();
        }
        assertTrue(String.valueOf(opened), opened != null && opened.contains("MainActivity"));
        assertEquals("", CRDbUtil.INSTANCE.getKvData("login_token", CacheLevel.ALL));
        String answer = CRNetwork.INSTANCE.syncPost("inf/api/appInterface/security/authc/sc_QZ/md_userInfo",
                new CRParameter.Builder().build().toString(), EncryptType.SM4, Collections.singletonMap("Token", token));
        assertEquals("26001001", new JSONObject(answer).getString("status"));
    }

    @Test
    public void versionCheckMarksAndOffersTheServersNewVersionAndItsUpdateDownloadsIt() throws Exception {
        login(PHONE);
        await(() -> !CRDbUtil.INSTANCE.getKvData(Constants.Companion.getDB_MANIFEST_DATA(), CacheLevel.ALL).isEmpty());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The silent check on opening marks the newer version; asking shows its update dialog.
        await(() -> settings.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.ll_setting_version).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2.0.0"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("发现新版本", "立即更新")));
        // Its update button downloads the APK the server announces.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_appversion_update).performClick();
        byte[] published = server.resources.published("app/app-2.0.0.apk");
        File apk = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.0.0.apk");
        await(() -> apk.length() == published.length);
        assertArrayEquals(published, Files.readAllBytes(apk.toPath()));
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
