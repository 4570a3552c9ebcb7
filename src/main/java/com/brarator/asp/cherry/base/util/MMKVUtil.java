package com.brarator.asp.cherry.base.util;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store over MMKV's default store. Objects are kept as their Gson JSON, so a
 * value written with putObjectData can also be read back as text with getString.
 */
public class MMKVUtil {

    private static volatile MMKVUtil instance;

    private final Gson gson = new Gson();

    private MMKVUtil() {
    }

    public static MMKVUtil getInstance() {
        if (instance == null) {
            synchronized (MMKVUtil.class) {
                if (instance == null) {
                    instance = new MMKVUtil();
                }
            }
        }
        return instance;
    }

    /** Initialises MMKV; must run before any other call. */
    public void init(Context context) {
        MMKV.initialize(context);
    }

    private MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public void putLong(String key, long value) {
        kv().encode(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return kv().decodeLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        kv().encode(key, value);
    }

    /** Null when the key is missing. */
    public String getString(String key) {
        return kv().decodeString(key);
    }

    public void putBoolean(String key, boolean value) {
        kv().encode(key, value);
    }

    /** Stores the object as its JSON. */
    public void putObjectData(String key, Object value) {
        kv().encode(key, gson.toJson(value));
    }

    /** The object stored under key, or null when the key is missing. */
    public <T> T getObjectData(String key, Class<T> clazz) {
        String json = kv().decodeString(key);
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
