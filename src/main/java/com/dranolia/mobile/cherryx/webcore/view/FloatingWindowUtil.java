package com.dranolia.mobile.cherryx.webcore.view;

/**
 * Whether the app shows its pages in floating-window style (with the capsule of more and close on
 * the title bar); set by the app.
 */
public class FloatingWindowUtil {
    private static volatile boolean openFloatingWindow;

    public static boolean isOpenFloatingWindow() {
        return openFloatingWindow;
    }

    public static void setOpenFloatingWindow(boolean open) {
        openFloatingWindow = open;
    }
}
