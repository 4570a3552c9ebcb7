package com.brarator.asp.cherry.api.interfaces;

/**
 * 主题修改通知回调接口
 */
public interface ThemeActivityChangeListener {

    /**
     * 主题修改通知接口
     */
    void changed(boolean dark);
}
