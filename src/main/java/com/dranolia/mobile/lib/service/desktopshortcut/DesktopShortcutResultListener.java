package com.dranolia.mobile.lib.service.desktopshortcut;

/**
 * 桌面快捷方式回调
 */
public interface DesktopShortcutResultListener {

    /**
     * 结果
     *
     * @param result 结果
     */
    void success(String result);


    /**
     * 出错
     *
     * @param msg 信息
     */
    void error(String msg);
}
