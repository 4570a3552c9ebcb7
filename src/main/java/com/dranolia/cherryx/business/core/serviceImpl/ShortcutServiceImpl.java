/*
 * Creates, lists and removes launcher shortcuts through ShortcutManagerCompat. Each shortcut opens
 * the given activity with ACTION_VIEW and, when a JSON string is supplied, a "data" string extra.
 * Desktop methods ask the launcher to pin a single shortcut and pass a broadcast callback aimed at
 * the inner receiver, which only logs. Touch methods manage dynamic shortcuts:
 * createShortcut2Touch replaces the whole dynamic set, addShortcut2Touch adds or updates by id,
 * and removal and listing go straight to ShortcutManagerCompat. Overloads without a JSON argument
 * delegate with null, so no extra is attached.
 */
package com.dranolia.cherryx.business.core.serviceImpl;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.cherryx.business.core.service.ShortcutService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields, so every call works only from its arguments and the launcher's current shortcut
 * state.
 */
public class ShortcutServiceImpl implements ShortcutService {
    /**
     * 创建富快捷方式
     *
     * @param mContext
     * @param launchActivity
     * @param shortcutId
     * @param shortcutShortName
     * @param resId
     */
    @Override
    public void createShortcut2Desktop(Context mContext, Class<?> launchActivity, String shortcutId, String shortcutShortName, int resId) {
        // Passing null for paramjson means the intent gets no "data" extra, because
        // TextUtils.isEmpty(null) is true.
        createShortcut2Desktop(mContext, launchActivity, shortcutId, shortcutShortName, resId, null);
    }

    /**
     * 创建富快捷方式，带参
     *
     * @param mContext
     * @param launchActivity
     * @param shortcutId
     * @param shortcutShortName
     * @param resId
     * @param paramjson
     */
    @Override
    public void createShortcut2Desktop(Context mContext, Class<?> launchActivity, String shortcutId, String shortcutShortName, int resId, String paramjson) {
        //先判断launcher是否支持request pin shortcut功能
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(mContext)) {
            //构建点击图标的intent
            Intent shortcutIntent = new Intent(mContext, launchActivity);
            // An explicit action is set on the component intent; shortcut intents need an action,
            // and ACTION_VIEW is used in every builder here.
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            // TextUtils.isEmpty treats null and "" the same, so the extra is only added for a
            // non-empty JSON string.
            if (!TextUtils.isEmpty(paramjson)) {
                shortcutIntent.putExtra("data", paramjson);
            }
            //构建快捷方式信息
            ShortcutInfoCompat builder = new ShortcutInfoCompat.Builder(mContext, shortcutId)
                    .setIcon(IconCompat.createWithResource(mContext, resId))
                    .setShortLabel(shortcutShortName)
                    .setIntent(shortcutIntent)
                    .build();
            //固定快捷方式结果的回调
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, CallBackReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // The launcher usually shows a confirmation to the user, and the intent sender is
            // fired only once the shortcut has actually been pinned. Request code 0 with
            // FLAG_UPDATE_CURRENT means each call reuses the same PendingIntent.
            ShortcutManagerCompat.requestPinShortcut(mContext, builder, shortcutCallbackIntent.getIntentSender());
        }
    }

    /**
     * 创建富快捷方式，带参
     *
     * @param mContext
     * @param launchActivity
     * @param shortcutId
     * @param shortcutShortName
     * @param logoBitmap
     * @param paramjson
     */
    @Override
    public void createShortcut2Desktop(Context mContext, Class<?> launchActivity, String shortcutId, String shortcutShortName, Bitmap logoBitmap, String paramjson) {
        //先判断launcher是否支持request pin shortcut功能
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(mContext)) {
            //构建点击图标的intent
            Intent shortcutIntent = new Intent(mContext, launchActivity);
            // Same intent construction as the resource-icon variant; only the icon source differs
            // below.
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(paramjson)) {
                shortcutIntent.putExtra("data", paramjson);
            }
            //构建快捷方式信息
            ShortcutInfoCompat builder = new ShortcutInfoCompat.Builder(mContext, shortcutId)
                    .setIcon(IconCompat.createWithBitmap(logoBitmap))
                    .setShortLabel(shortcutShortName)
                    .setIntent(shortcutIntent)
                    .build();
            //固定快捷方式结果的回调
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, CallBackReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // The pin callback uses the same receiver, request code and flag as the resource
            // variant, so both share one PendingIntent.
            ShortcutManagerCompat.requestPinShortcut(mContext, builder, shortcutCallbackIntent.getIntentSender());
        }
    }


    /**
     * 创建快捷方式
     *
     * @param mContext
     * @param launchActivity
     * @param shortcutId
     * @param shortcutShortName
     * @param shortcutLongName
     * @param resId
     */
    @Override
    public void createShortcut2Touch(Context mContext, Class<?> launchActivity, String shortcutId, String shortcutShortName, String shortcutLongName, int resId) {
        // Delegates with null JSON, which leaves the intent without a "data" extra.
        createShortcut2Touch(mContext, launchActivity, shortcutId, shortcutShortName, shortcutLongName, resId, null);
    }

    /**
     * 创建快捷方式，带参数
     *
     * @param mContext
     * @param launchActivity
     * @param shortcutId
     * @param shortcutShortName
     * @param shortcutLongName
     * @param resId
     * @param paramJson
     */
    @Override
    public void createShortcut2Touch(Context mContext, Class<?> launchActivity, String shortcutId, String shortcutShortName, String shortcutLongName, int resId, String paramJson) {
        // The dynamic shortcut is only set when the launcher reports pin support; otherwise the
        // method does nothing.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(mContext)) {
            Intent shortcutIntent = new Intent(mContext, launchActivity);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(paramJson)) {
                shortcutIntent.putExtra("data", paramJson);
            }
            // Touch shortcuts also set a long label, which the desktop variants leave out.
            ShortcutInfoCompat shortcutInfoCompat = new ShortcutInfoCompat.Builder(mContext, shortcutId)
                    .setShortLabel(shortcutShortName)
                    .setLongLabel(shortcutLongName)
                    .setIcon(IconCompat.createWithResource(mContext, resId))
                    .setIntent(shortcutIntent)
                    .build();
            // The list is sized for exactly one element.
            List<ShortcutInfoCompat> shortcutInfoCompats = new ArrayList<>(1);
            shortcutInfoCompats.add(shortcutInfoCompat);
            // Routes through the list overload, so this single shortcut replaces every existing
            // dynamic shortcut of the app.
            createShortcut2Touch(mContext, shortcutInfoCompats);
        }

    }


    /**
     * 增加快捷方式
     *
     * @param mContext
     * @param launchActivity
     * @param shortcutId
     * @param shortcutShortName
     * @param shortcutLongName
     * @param resId
     */
    @Override

    public void addShortcut2Touch(Context mContext, Class<?> launchActivity, String shortcutId, String shortcutShortName, String shortcutLongName, int resId) {
        // Delegates with null JSON, so the intent carries no extra.
        addShortcut2Touch(mContext, launchActivity, shortcutId, shortcutShortName, shortcutLongName, resId, null);
    }


    /**
     * @param mContext
     * @param launchActivity
     * @param shortcutId
     * @param shortcutShortName
     * @param shortcutLongName
     * @param resId
     * @param paramJson
     */
    @Override
    public void addShortcut2Touch(Context mContext, Class<?> launchActivity, String shortcutId, String shortcutShortName, String shortcutLongName, int resId, String paramJson) {
        // Unlike createShortcut2Touch, this path has no launcher-support check before building.
        Intent shortcutIntent = new Intent(mContext, launchActivity);
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(paramJson)) {
            shortcutIntent.putExtra("data", paramJson);
        }
        ShortcutInfoCompat shortcutInfoCompat = new ShortcutInfoCompat.Builder(mContext, shortcutId)
                .setShortLabel(shortcutShortName)
                .setLongLabel(shortcutLongName)
                .setIcon(IconCompat.createWithResource(mContext, resId))
                .setIntent(shortcutIntent)
                .build();
        List<ShortcutInfoCompat> shortcutInfoCompats = new ArrayList<>(1);
        shortcutInfoCompats.add(shortcutInfoCompat);
        // addDynamicShortcuts keeps the other dynamic shortcuts and updates one that has the same
        // id, which differs from the replace-all in createShortcut2Touch.
        ShortcutManagerCompat.addDynamicShortcuts(mContext, shortcutInfoCompats);
    }

    /**
     * 创建快捷方式
     *
     * @param mContext
     * @param shortcutInfoCompats
     */
    @Override
    public void createShortcut2Touch(Context mContext, List<ShortcutInfoCompat> shortcutInfoCompats) {
        // setDynamicShortcuts replaces the app's entire dynamic shortcut set with this list, so an
        // empty list clears it.
        ShortcutManagerCompat.setDynamicShortcuts(mContext, shortcutInfoCompats);

    }

    /**
     * 获取所有快捷方式
     *
     * @param mContext
     */
    @Override
    public List<ShortcutInfoCompat> getAllShortcutTouch(Context mContext) {
        // Returns only dynamic shortcuts, so pinned desktop shortcuts are not included.
        return ShortcutManagerCompat.getDynamicShortcuts(mContext);
    }

    @Override
    public void removeShortcut2Touch(Context mContext, List<String> shortcutIds) {
        // Removes dynamic shortcuts by id.
        ShortcutManagerCompat.removeDynamicShortcuts(mContext, shortcutIds);
    }

    /**
     * Target of the pin-result PendingIntent built in the desktop methods; it is a non-static
     * inner class with no state.
     */
    class CallBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logging is the only reaction to a pinned shortcut, and the intent's contents are not
            // read.
            CRLog.i("ShortcutCallback", "onReceive: 固定快捷方式的回调");
        }
    }


}
