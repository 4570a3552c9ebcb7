package com.brarator.asp.common.keyboard;

import android.content.Context;

/**
 * Holds the keyboard seed from the handshake (set through get().initKey) and creates AspKeyboardUtil.
 */
public class AspKeyboardManager {

    private static final AspKeyboardManager INSTANCE = new AspKeyboardManager();

    private volatile String seed;

    public static AspKeyboardManager get() {
        return INSTANCE;
    }

    public void initKey(String key) {
        this.seed = key;
    }

    /** The handshake seed, null until the handshake has run. */
    public static String getSpeed() {
        return INSTANCE.seed;
    }

    public static AspKeyboardUtil with(Context context) {
        return new AspKeyboardUtil(context);
    }
}
