package com.brarator.asp.cherry.flag.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.service.desktopshortcut.DesktopShortcutBean;
import com.dranolia.mobile.lib.service.desktopshortcut.DesktopShortcutResultListener;
import com.dranolia.mobile.lib.service.desktopshortcut.DesktopShortcutService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the launcher to pin a shortcut that opens the page's scheme URL, with the page's title and
 * its Base64 logo (the app icon when there is none).
 */
public class DesktopShortcutServiceImpl extends DesktopShortcutService {
    private String TAG = DesktopShortcutServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void startDesktopShortcut(Context context, DesktopShortcutBean bean, DesktopShortcutResultListener listener) {
        CRLog.i(TAG, "startDesktopShortcut:" + bean.getTitle() + " " + bean.getShemeUrl());
        JSONObject json = new JSONObject();
        try {
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                json.put("status", "-1");
                json.put("errorInfo", "当前桌面不支持添加快捷方式");
                listener.error(json.toString());
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getShemeUrl()));
            intent.setPackage(context.getPackageName());
            IconCompat icon = null;
            if (!TextUtils.isEmpty(bean.getLogoData()) && !"0".equals(bean.getLogoData())) {
                byte[] bytes = Base64.decode(bean.getLogoData(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    icon = IconCompat.createWithBitmap(bitmap);
                }
            }
            if (icon == null) {
                icon = IconCompat.createWithResource(context, context.getApplicationInfo().icon);
            }
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, bean.getCategory() + "_" + bean.getTitle())
                    .setShortLabel(bean.getTitle())
                    .setIcon(icon)
                    .setIntent(intent)
                    .build();
            boolean requested = ShortcutManagerCompat.requestPinShortcut(context, info, null);
            json.put("status", requested ? "0" : "-1");
            if (requested) {
                listener.success(json.toString());
            } else {
                json.put("errorInfo", "添加快捷方式失败");
                listener.error(json.toString());
            }
        } catch (JSONException | IllegalArgumentException e) {
            CRLog.e(TAG, "" + e);
            listener.error("{\"status\":\"-1\",\"errorInfo\":\"添加快捷方式失败\"}");
        }
    }
}
