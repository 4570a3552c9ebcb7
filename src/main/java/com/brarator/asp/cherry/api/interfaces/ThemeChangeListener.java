package com.brarator.asp.cherry.api.interfaces;

/**
 * 主题修改通知回调接口
 */
public interface ThemeChangeListener {

    /**
     * 主题修改通知接口
     */
    void changed();

    /**
     * 不修改任何
     */
    void noChanged();

    /**
     * 添加新的皮肤包
     */
    void addNewTheme();
}
