/*
 * Loads the soft keyboard's key layouts from JSON assets and keeps the random-order flag
 * "isRandom" in the "keyboard" shared preferences. Each loader reads one asset with readAssetText,
 * turns the array into key pairs with parseKeys and optionally permutes a copy with shuffleKeys.
 * It then maps each key's first value, in asset order, to the pair now at that position. Errors
 * are printed rather than thrown, and when the text cannot be parsed the loader returns an empty
 * table.
 */
package app.keyboard.ui;

import android.content.Context;

import app.cache.StringPair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取软键盘文件
 */
public class KeyboardConfig
{
    
    /**
     * 加载英文键盘
     *
     * @param context      Context
     * @return 英文
     */
    public static Hashtable<String, StringPair> loadAbcKeys(Context context, boolean isRandomSort) {
        Hashtable<String, StringPair> abcKeys = new Hashtable<String, StringPair>();
        try {
            // readAssetText handles I/O errors itself, so a missing asset reaches this point only
            // as text the JSONArray constructor rejects. That JSONException is caught below and an
            // empty table is returned.
            String abcString = readAssetText(context, "abc.json");
            JSONArray abcArray = new JSONArray(abcString);
            // 解析JSON
            List<StringPair> list = parseKeys(abcArray);
            // A separate array is permuted so that list keeps the asset order, which the put loop
            // below uses to pick each table key.
            StringPair[] keys = new StringPair[list.size()];
            for (int i = 0; i < list.size(); i++) {
                keys[i] = list.get(i);
            }
            if (isRandomSort) {
                shuffleKeys(keys);
            }
            for (int i = 0; i < list.size(); i++) {
                // Keys come from the unshuffled list and values from the permuted array, so each
                // position's name points at the pair now placed there. For list [a, b, c] shuffled
                // to [c, a, b], the table maps a to c, b to a and c to b.
                abcKeys.put(list.get(i).first, keys[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return abcKeys;
    }
    
    /**
     * 加载数字键盘
     *
     * @param context      Context
     * @return 数字
     */
    public static Hashtable<String, StringPair> loadNumberKeys(Context context, boolean isRandomSort) {
        Hashtable<String, StringPair> numberKeys = new Hashtable<String, StringPair>();
        try {
            String numberString = readAssetText(context, "number.json");
            JSONArray numberArray = new JSONArray(numberString);
            //解析JSON
            List<StringPair> list = parseKeys(numberArray);
            StringPair[] keys = new StringPair[list.size()];
            for (int i = 0; i < list.size(); i++) {
                keys[i] = list.get(i);
            }
            if (isRandomSort) {
                shuffleKeys(keys);
            }
            for (int i = 0; i < list.size(); i++) {
                // Hashtable.put replaces an entry with a repeated first value. If two entries
                // share a "keyCode", the later position wins and the table holds fewer keys than
                // the list.
                numberKeys.put(list.get(i).first, keys[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return numberKeys;
    }
    
    /**
     * 加载符号键盘
     *
     * @param context      Context
     * @return 符号
     */
    public static Hashtable<String, StringPair> loadSymbolKeys(Context context, boolean isRandomSort) {
        Hashtable<String, StringPair> symbolKeys = new Hashtable<String, StringPair>();
        try {
            String symbolString = readAssetText(context, "symbol.json");
            JSONArray symbolArray = new JSONArray(symbolString);
            List<StringPair> list = parseKeys(symbolArray);
            StringPair[] keys = new StringPair[list.size()];
            for (int i = 0; i < list.size(); i++) {
                keys[i] = list.get(i);
            }
            // With isRandomSort false the copy keeps asset order, so every name maps to its own
            // pair.
            if (isRandomSort) {
                shuffleKeys(keys);
            }
            for (int i = 0; i < list.size(); i++) {
                symbolKeys.put(list.get(i).first, keys[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return symbolKeys;
    }
    
    /**
     * 加载符号主要键盘
     *
     * @param context      Context
     * @return 符号
     */
    public static Hashtable<String, StringPair> loadSymbolMainKeys(Context context, boolean isRandomSort) {
        Hashtable<String, StringPair> symbolMainKeys = new Hashtable<String, StringPair>();
        try {
            String symbolMainString = readAssetText(context, "symbolMain.json");
            JSONArray symbolMainArray = new JSONArray(symbolMainString);
            List<StringPair> list = parseKeys(symbolMainArray);
            StringPair[] keys = new StringPair[list.size()];
            for (int i = 0; i < list.size(); i++) {
                keys[i] = list.get(i);
            }
            if (isRandomSort) {
                shuffleKeys(keys);
            }
            for (int i = 0; i < list.size(); i++) {
                symbolMainKeys.put(list.get(i).first, keys[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return symbolMainKeys;
    }
    
    /**
     * 加载符号单独键盘
     *
     * @param context      Context
     * @return 符号
     */
    public static Hashtable<String, StringPair> loadSymbolSingleKeys(Context context, boolean isRandomSort) {
        Hashtable<String, StringPair> symbolSingleKeys = new Hashtable<String, StringPair>();
        try {
            String symbolSingleString = readAssetText(context, "symbolSingle.json");
            JSONArray symbolSingleArray = new JSONArray(symbolSingleString);
            List<StringPair> list = parseKeys(symbolSingleArray);
            StringPair[] keys = new StringPair[list.size()];
            for (int i = 0; i < list.size(); i++) {
                keys[i] = list.get(i);
            }
            if (isRandomSort) {
                shuffleKeys(keys);
            }
            for (int i = 0; i < list.size(); i++) {
                symbolSingleKeys.put(list.get(i).first, keys[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return symbolSingleKeys;
    }
    
    /**
     * 加载符号数字键盘
     *
     * @param context      Context
     * @return 符号
     */
    public static Hashtable<String, StringPair> loadSymbolNumberKeys(Context context, boolean isRandomSort) {
        Hashtable<String, StringPair> symbolNumberKeys = new Hashtable<String, StringPair>();
        try {
            String symbolNumberString = readAssetText(context, "symbolNumber.json");
            JSONArray symbolNumberArray = new JSONArray(symbolNumberString);
            List<StringPair> list = parseKeys(symbolNumberArray);
            StringPair[] keys = new StringPair[list.size()];
            for (int i = 0; i < list.size(); i++) {
                keys[i] = list.get(i);
            }
            if (isRandomSort) {
                shuffleKeys(keys);
            }
            for (int i = 0; i < list.size(); i++) {
                symbolNumberKeys.put(list.get(i).first, keys[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return symbolNumberKeys;
    }
    
    /**
     * 加载符号多独立键盘
     *
     * @param context      Context
     * @return 符号
     */
    public static Hashtable<String, StringPair> loadSymbolMainGdKeys(Context context, boolean isRandomSort) {
        Hashtable<String, StringPair> symbolMainGDKeys = new Hashtable<String, StringPair>();
        try {
            String symbolMainGdString = readAssetText(context, "symbolMainGD.json");
            JSONArray symbolMainGdArray = new JSONArray(symbolMainGdString);
            List<StringPair> list = parseKeys(symbolMainGdArray);
            StringPair[] keys = new StringPair[list.size()];
            for (int i = 0; i < list.size(); i++) {
                keys[i] = list.get(i);
            }
            if (isRandomSort) {
                shuffleKeys(keys);
            }
            for (int i = 0; i < list.size(); i++) {
                symbolMainGDKeys.put(list.get(i).first, keys[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return symbolMainGDKeys;
    }
    
    
    
    /**
     * 打乱键盘上的按键
     */
    public static void shuffleKeys(StringPair[] list) {
        // Permutes the array in place. i runs only to length minus 2, so arrays of length 0 or 1
        // are untouched, and each step swaps slot i with a slot drawn from the whole array.
        for (int i = 0; i < list.length - 1; i++) {
            // Math.random lies in [0, 1), so j falls in 0..length-1; for length 10, a draw of 0.37
            // gives j = 3.
            int j = (int) (list.length * Math.random());
            if (i != j) {
                StringPair tmp = list[i];
                list[i] = list[j];
                list[j] = tmp;
            }
        }
    }
    
    /**
     * 从assets文件中读取文本
     */
    public static String readAssetText(Context context, String fileName) {
        // Each line is appended with no separator, so the returned text lacks the asset's line
        // breaks.
        String lines = "";
        BufferedReader bufferedReader = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String mimeTypeLine = null;
            while ((mimeTypeLine = bufferedReader.readLine()) != null) {
                lines += mimeTypeLine;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not reading failed, so a reader that was created gets closed. On the
            // normal path it was already closed above, and closing it again has no effect.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return lines;
    }
    
    /**
     * 解析安全键盘所有按键
     */
    public static List<StringPair> parseKeys(JSONArray abcArray){
        int length = abcArray.length();
        List<StringPair> keylist = new ArrayList<StringPair>();
        for (int i = 0; i < length; i++) {
            // optJSONObject returns null for an element that is not an object, so such elements
            // are skipped and the list can be shorter than the array.
            JSONObject keyObject = abcArray.optJSONObject(i);
            if (keyObject != null) {
                // The pair's first is taken from the "keyCode" field and its second from
                // "keyLabel". optString turns a missing field into an empty string instead of
                // failing.
                String keyName = keyObject.optString("keyCode");
                String keyCode = keyObject.optString("keyLabel");
                keylist.add(new StringPair(keyName, keyCode));
            }
        }
        return keylist;
    }
    
    /**
     * 判断是否需要随机排序
     * @param context
     * @return
     */
    public static boolean isRandomSort(Context context){
        // Reads the flag written by setRandomSort; it is false, meaning asset order, until
        // something stores true.
        return context.getSharedPreferences("keyboard", Context.MODE_PRIVATE).getBoolean("isRandom", false);
    }
    
    /**
     * 获取手机屏幕高度
     * @param context Context
     * @return int
     */
    public static int getScreenHeight(Context context){
        // Height of the display in pixels, taken from the resources' current display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * keyboard setting Random
     * @param context  Context
     * @param value  Boolean
     */
    public static void setRandomSort(Context context, boolean value){
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isRandomSort called right after already returns the new value.
        context.getSharedPreferences("keyboard", Context.MODE_PRIVATE).edit().putBoolean("isRandom", value).apply();
    }
}
