package com.brarator.asp.cherry.mpsui.dialog.util;

import android.content.Context;

/**
 * Global settings of the v3 dialogs, read when a dialog is built.
 */
public class DialogSettings {

    public enum STYLE {
        STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS, STYLE_MIUI
    }

    public enum THEME {
        LIGHT, DARK
    }

    public static boolean DEBUGMODE = false;
    public static boolean isUseBlur = false;
    public static boolean autoShowInputKeyboard = false;
    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;

    /**
     * Puts the settings back to their defaults.
     */
    public static void init() {
        DEBUGMODE = false;
        isUseBlur = false;
        autoShowInputKeyboard = false;
        style = STYLE.STYLE_MATERIAL;
        theme = THEME.LIGHT;
    }

    /**
     * Blur needs RenderScript; without it blur is turned off.
     */
    public static boolean checkRenderscriptSupport(Context context) {
        boolean supported;
        try {
            Class.forName("android.renderscript.RenderScript", false, context.getClassLoader());
            supported = true;
        } catch (Throwable e) {
            supported = false;
        }
        if (!supported) {
            isUseBlur = false;
        }
        return supported;
    }
}
