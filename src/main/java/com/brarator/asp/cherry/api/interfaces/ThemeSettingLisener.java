package com.brarator.asp.cherry.api.interfaces;

/**
 * 主题设置回调接口
 */
public interface ThemeSettingLisener {
    /**
     * 执行修改主题监听
     */
    void themeSetting();
}
