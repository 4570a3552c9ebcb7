/*
 * Static JSON helpers over two libraries: org.json JSONObject and JSONArray for building and
 * reading objects, and Gson for serialising and for JsonParser-based key lookups. Most helpers
 * catch failures, print the stack trace and return a fallback (null, false, 0, an empty object or
 * array, or a caller default) instead of throwing. isJson instead throws on empty or unparsable
 * input. The put helpers wrap JSONObject.put so callers need not handle its checked exception.
 */
package com.dranolia.appstore.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json处理工具类
 */
public class JsonUtil {
    private Gson gson = new Gson();
    private static GsonBuilder gson2 = new GsonBuilder();

    /**
     * A new Gson is built per call; null is returned only when serialisation throws.
     */
    public static String toJson(Object value) {
        try {
            Gson gson = new Gson();
            return gson.toJson(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 创建json对象
    public static JSONObject createJsonObj(String json) {
        // Starting from an empty object means null or malformed input yields {} rather than null.
        JSONObject jsonObj = new JSONObject();
        if (json == null) {
            return jsonObj;
        }
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    // 将Json转换为类的对象
    @SuppressWarnings("unchecked")
    public static <V> V getClass(Class<?> classOfT, String value) {
        // The cast to V is unchecked and erased, so a caller assigning to a type other than
        // classOfT gets ClassCastException at its own call site; parse failures return null.
        try {
            Gson gson = new Gson();
            Object v = gson.fromJson(value, classOfT);
            return (V) v;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param key json中的键
     * @return 获得的键对应的值
     */
    public static String getKeyToString(String json, String key) {
        // JsonElement.toString returns JSON text, so string values keep their quotes: for
        // {"a":"x"} key a gives "\"x\"" and {"a":5} gives "5". A missing key returns null, and
        // top-level array text fails the cast to JsonObject, which is caught and also returns
        // null.
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(json);
            if (object.has(key)) {
                return object.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param key json中的键
     * @return 获得的键对应的值
     */
    public static String getKeyToString(String json, String key, String defaultValue) {
        // Same lookup as above, but defaultValue is returned for a missing key or any failure; a
        // stored JSON null still comes back as the text "null".
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(json);
            if (object.has(key)) {
                return object.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean getKeyToBoolean(String json, String key) {
        // getAsBoolean parses a non-boolean primitive as text, so "true" gives true while the
        // number 1 gives false; missing keys and failures give false.
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(json);
            if (object.has(key)) {
                return object.get(key).getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // jsonstring转成jsonarray
    public static JSONArray getKeyToJSONArray(String json, String key) {
        // getJSONArray throws when the key is missing or its value is not an array, leaving null
        // as the result.
        JSONArray value = null;
        try {
            JSONObject object = new JSONObject(json);
            value = object.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    // jsonstring转成jsonarray
    public static JSONArray newJSONArray(String json) {
        JSONArray value = null;
        try {
            value = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike getKeyToJSONArray, invalid text yields an empty array instead of null.
            value = new JSONArray();
        }
        return value;
    }


    public static JSONObject getKeyToJSONObject(String json, String key) {
        // Null is returned when the key is missing or its value is not an object.
        JSONObject value = null;
        try {
            JSONObject object = new JSONObject(json);
            value = object.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * @param key json中的键
     * @return 获得的键对应的值
     */
    public static String getKeyToStringType(String json, String key) {
        // getAsString unquotes primitives, so {"a":"x"} gives x and {"a":5} gives "5"; an object
        // or array value makes it throw, which is caught and returns null.
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(json);
            if (object.has(key)) {
                return object.get(key).getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param key json中的键
     * @return 获得的键对应的值
     */
    public static Integer getKeyToint(String json, String key) {
        // Falls back to 0 despite the boxed return type, so callers cannot tell a missing key from
        // a stored 0; a numeric string such as "7" is parsed to 7.
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(json);
            if (object.has(key)) {
                return object.get(key).getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static JsonObject isJson(byte[] data) {
        // Bytes are decoded as UTF-8; a null array throws NullPointerException with the given
        // message.
        Objects.requireNonNull(data, "空数组");
        return isJson(new String(data, Charset.forName("UTF-8")));
    }

    public static JsonObject isJson(String data) {
        // Null or empty text throws instead of returning. Parse errors are rethrown with a fixed
        // message and no cause, and valid non-object text such as "[1]" throws
        // IllegalStateException from getAsJsonObject, which this catch does not handle.
        if (TextUtils.isEmpty(data)) {
            throw new NullPointerException("空数据");
        }
        try {
            return new JsonParser().parse(data).getAsJsonObject();
        } catch (JsonParseException ex) {
            throw new JsonParseException("解析JsonPrimitive数据失败");
        }

    }

    public static boolean isJsonArray(String strJson) {
        try {
            // True only when the text parses as an array; object text such as {} returns false.
            JSONArray jsonarray = new JSONArray(strJson);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isJSONObject(Object value) {
        try {
            // String.valueOf turns null into the text "null", which is not an object, so null
            // returns false; a JSONObject instance passes because its toString is JSON text.
            new JSONObject(String.valueOf(value));
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

    public static boolean isJSONArray(Object value) {
        try {
            // Same check as isJSONObject but for array text; null likewise returns false.
            new JSONArray(String.valueOf(value));
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

    /**
     * The put helpers print a JSONException, such as one for a null key, and leave the object as
     * it was instead of throwing.
     */
    public static void jsonPutString(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void jsonPutBoolean(JSONObject jsonObject, String key, boolean value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value removes any existing mapping for key, as JSONObject.put does.
     */
    public static void jsonPutJSON(JSONObject jsonObject, String key, JSONObject value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void jsonPutJSONArray(JSONObject jsonObject, String key, JSONArray value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject jsonPutString(String key, String value) {
        // Builds a new object holding just this one entry.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject stringToJson(String value) {
        // Returns null on invalid text, unlike createJsonObj, which returns an empty object.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
