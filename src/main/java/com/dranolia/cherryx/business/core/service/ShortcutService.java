package com.dranolia.cherryx.business.core.service;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.content.pm.ShortcutInfoCompat;

import java.util.List;

/**
 * Creates, lists and removes touch (dynamic) shortcuts and desktop shortcuts.
 */
public interface ShortcutService {

    /**
     *
     * @param context
     * @param cls
     * @param shortcutId
     * @param label
     * @param longLabel  必须大于两个字
     * @param iconRes
     */
    void addShortcut2Touch(Context context, Class<?> cls, String shortcutId, String label, String longLabel, int iconRes);

    /**
     * Overload that also takes action, the unique function identifier. As in the overloads below,
     * longLabel must be longer than two characters.
     */
    void addShortcut2Touch(Context context, Class<?> cls, String shortcutId, String shortLabel, String longLabel, int iconRes, String action);

    /**
     * Adds shortcuts that were already built by the caller.
     */
    void createShortcut2Touch(Context context, List<ShortcutInfoCompat> shortcutInfos);

    /**
     *
     * @param context
     * @param cls
     * @param shortcutId
     * @param label
     * @param longLabel  必须大于两个字
     * @param iconRes
     * @param action  功能唯一标识
     */
    void createShortcut2Touch(Context context, Class<?> cls, String shortcutId, String label, String longLabel, int iconRes, String action);

    /**
     *
     * @param context
     * @param cls
     * @param shortcutId
     * @param label
     * @param longLabel  必须大于两个字
     * @param iconRes
     */
    void createShortcut2Touch(Context context, Class<?> cls, String shortcutId, String label, String longLabel, int iconRes);

    /**
     * Lists the shortcuts currently registered for touch.
     */
    List<ShortcutInfoCompat> getAllShortcutTouch(Context context);

    /**
     * Removes touch shortcuts by id.
     */
    void removeShortcut2Touch(Context context, List<String> shortcutIds);

    /**
     * Desktop shortcut with a resource icon and no action.
     */
    void createShortcut2Desktop(Context context, Class<?> cls, String shortcutId, String label, int iconRes);

    /**
     * Desktop shortcut with a resource icon and an action identifier.
     */
    void createShortcut2Desktop(Context context, Class<?> cls, String shortcutId, String label, int iconRes, String action);

    /**
     * Desktop shortcut with a Bitmap icon instead of a resource id.
     */
    void createShortcut2Desktop(Context context, Class<?> cls, String shortcutId, String label, Bitmap btimap, String action);

}
