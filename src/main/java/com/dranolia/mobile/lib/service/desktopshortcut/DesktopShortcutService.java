package com.dranolia.mobile.lib.service.desktopshortcut;

import android.content.Context;

/**
 * 桌面快捷方式
 */
public abstract class DesktopShortcutService {

    public abstract void onCreate(Context context);

    /**
     * 添加桌面快捷方式
     */
    public abstract void startDesktopShortcut(Context context, DesktopShortcutBean desktopShortcutBean, DesktopShortcutResultListener desktopShortcutResultListener);
}
