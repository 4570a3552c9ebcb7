package com.brarator.asp.cherry.api.interfaces;

import java.io.Serializable;

/**
 * 主题设置回调
 */

public abstract class ThemeListener implements Serializable {

    /**
     * 执行主题设置
     */
    public abstract void themeSetting();



}
