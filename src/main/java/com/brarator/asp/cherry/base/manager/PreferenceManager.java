/*
 * Wraps one SharedPreferences file named localConfig behind a singleton created on demand. It
 * stores theme, dark mode, font size and the H5 test URL, plus generic boolean and string
 * settings. getInstance creates the instance and opens the file on its first call. The static
 * getters and setters use the same static sPreferences, so getInstance must have run before any of
 * them or they hit a null reference. Every write uses apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.brarator.asp.cherry.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.base.util.SkinManager;

public class PreferenceManager {
    private final static String TAG = "PreferenceManager";
    public static final String IS_AUTHORIZATION_SP = "is_authorization_sp";
    /**
     * local config 文件下 是否为首次安装 字段名
     */
    public static final String is_first_launch = "is_first_launch";
    public static final String old_version_name = "old_version_name";
    public static final int DARK_MODE_NORMAL = 0;
    public static final int DARK_MODE_NIGHT = 1;
    private static final String APP_SHOW_WATERMARK = "app_show_watermark";
    private static final String APP_H5_TEST_URL = "app_h5_test_url";
    private static final String APP_SKIN_INDEX = "app_skin_index";
    public static final String app_dark_mode = "app_dark_mode";
    /**
     * 是否跟随系统
     */
    public static final String is_flow_system = "is_flow_system";
    public static final String temp_theme = "temp_theme";
    public static final String is_adv_launch = "is_adv_launch";

    private static final String APP_FONTSIZE_SCALE = "app_fontsize_scale";
    private static final String APP_FONTSIZE_INDEX = "app_fontsize_index";

    private static PreferenceManager sQDPreferenceManager;
    private static SharedPreferences sPreferences;

    private PreferenceManager(Context context) {
        sPreferences = context.getSharedPreferences("localConfig", Context.MODE_PRIVATE);
    }

    public static final PreferenceManager getInstance(Context context) {
        // Only the first call's Context is used to open the file; later calls return the same
        // instance and ignore their Context.
        if (null == sQDPreferenceManager) {
            sQDPreferenceManager = new PreferenceManager(context);
        }
        return sQDPreferenceManager;
    }
    /******************************主题************************/
    /**
     * 设置是否跟随系统
     **/
    public void setFlowSystem(Boolean isFlowSystem) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(is_flow_system, isFlowSystem);
        // Saves the current skin along with the flag, so getTempTheme later returns the skin that
        // was active when the setting changed.
        editor.putString(temp_theme, SkinManager.getCurrentSkin());
        editor.apply();
    }

    /**
     * 获取 临时皮肤
     **/
    public String getTempTheme() {
        // Returns an empty string if setFlowSystem has never run.
        return sPreferences.getString(temp_theme, "");
    }

    /**
     * 获取是否跟随系统
     **/
    public Boolean getFlowSystem() {
        // Defaults to true, so a fresh install follows the system setting.
        return sPreferences.getBoolean(is_flow_system, true);
    }


    /**
     * 设置夜间模式
     */
    public void setAppDarkMode(int darkMode) {
        SharedPreferences.Editor editor = sPreferences.edit();
        // Stores the value as given; no check limits it to DARK_MODE_NORMAL or DARK_MODE_NIGHT.
        editor.putInt(app_dark_mode, darkMode);
        editor.apply();
    }

    /**
     * 获取夜间模式
     *
     * @return darkMode 默认为 日间模式
     */
    public int getAppDarkMode() {
        return sPreferences.getInt(app_dark_mode, DARK_MODE_NORMAL);
    }

    /**
     * @param url h5页面加载的路径
     */
    public void setH5TestUrl(String url) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(APP_H5_TEST_URL, url);
        editor.apply();
    }

    public String getH5TestUrl() {
        return sPreferences.getString(APP_H5_TEST_URL, "");
    }

    /****************************字体大小*******************************/
    public int getSliderGrade() {
        // Defaults to index 2 when no grade has been saved.
        int sliderGrade = sPreferences.getInt(APP_FONTSIZE_INDEX, 2);
        return sliderGrade;
    }

    public void setSliderGrade(int sliderGrade) {
        CRLog.d(TAG, "setSliderGrade->" + sliderGrade);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putInt(APP_FONTSIZE_INDEX, sliderGrade);
        editor.apply();
    }

    public void setFontSizeScale(float fontSizeScale) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putFloat(APP_FONTSIZE_SCALE, fontSizeScale);
        editor.apply();
    }

    public float getFontSizeScale() {
        // Defaults to 1.0 when no scale has been saved.
        return sPreferences.getFloat(APP_FONTSIZE_SCALE, 1.0F);
    }


    public Boolean getShowWaterMark() {
        // Defaults to true when the key has not been written.
        return sPreferences.getBoolean(APP_SHOW_WATERMARK, true);
    }

    /**
     * 获取配置文件中 boolean
     *
     * @param key          标记
     * @param defaultValue 默认值
     */
    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取配置文件中 string
     *
     * @param key          标记
     * @param defaultValue 默认值
     */
    public static String getPrefString(String key, String defaultValue) {
        // Static, so it works without holding the instance, but it still needs getInstance to have
        // opened the file.
        return sPreferences.getString(key, defaultValue);
    }

    /**
     * 将设置文件 存储入
     */
    public static void setPrefBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 将设置文件 存储入
     */
    public static void setPrefString(String key, String value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
