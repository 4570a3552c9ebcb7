/*
 * Stand-in for MMKV (stubs/): a key-value store per id, which works over
 * android.content.SharedPreferences, because the real library needs a native library that does
 * not load on the JVM. It holds only the members this project calls.
 *
 * This stand-in does not encrypt: the crypt key given to mmkvWithID is accepted and ignored, and
 * the values are stored as plain SharedPreferences. Each id is one SharedPreferences file named
 * "mmkv_<id>". Writes are committed synchronously.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Set;

public final class MMKV {

    /** The store is shared by the app's processes (opened with Context.MODE_MULTI_PROCESS). */
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Keeps the application context for the stores opened later, and returns the root directory
     * ("<files dir>/mmkv", created if missing).
     */
    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        File root = new File(appContext.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    /** @throws IllegalStateException if initialize(context) has not been called */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        Context context;
        synchronized (MMKV.class) {
            context = appContext;
        }
        if (context == null) {
            throw new IllegalStateException("MMKV.initialize(context) must be called first");
        }
        int prefsMode = (mode & MULTI_PROCESS_MODE) != 0
                ? Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS
                : Context.MODE_PRIVATE;
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, prefsMode));
    }

    /** The default store (id "mmkv.default"), single process. */
    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", 1);
    }

    /** cryptKey is ignored: this stand-in stores values unencrypted. */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        return mmkvWithID(mmapID, mode);
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value).commit();
    }

    /** False when the key is missing or holds another type. */
    public boolean decodeBool(String key) {
        try {
            return prefs.getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    /** defaultValue when the key is missing or holds another type. */
    public long decodeLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** Null when the key is missing or holds another type. */
    public String decodeString(String key) {
        return decodeString(key, null);
    }

    /** defaultValue when the key is missing or holds another type. */
    public String decodeString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** Null when the key is missing or holds another type; otherwise a modifiable copy. */
    public Set<String> decodeStringSet(String key) {
        return decodeStringSet(key, null, java.util.HashSet.class);
    }

    /**
     * The stored set copied into a new instance of setClass, or defaultValue when the key is
     * missing or holds another type.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Set<String> decodeStringSet(String key, Set<String> defaultValue, Class<? extends Set> setClass) {
        Set<String> stored;
        try {
            stored = prefs.getStringSet(key, null);
        } catch (ClassCastException e) {
            return defaultValue;
        }
        if (stored == null) {
            return defaultValue;
        }
        Set<String> copy;
        try {
            copy = setClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + setClass.getName(), e);
        }
        copy.addAll(stored);
        return copy;
    }

    /** Removes every key of this store. */
    public void clearAll() {
        prefs.edit().clear().commit();
    }
}
