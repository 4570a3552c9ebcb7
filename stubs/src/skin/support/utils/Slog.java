/*
 * Stand-in for skin-support's Slog (not the real library): the library's log switch.
 */
package skin.support.utils;

import android.util.Log;

public class Slog {
    public static boolean DEBUG = false;
    private static final String TAG = "skin-support";

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String subtag, String msg) {
        if (DEBUG) {
            Log.i(TAG, subtag + ": " + msg);
        }
    }
}
