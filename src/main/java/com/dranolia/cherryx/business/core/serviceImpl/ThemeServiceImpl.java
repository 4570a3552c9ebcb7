/*
 * Implements ThemeService as a thin layer over the CRTheme.INSTANCE singleton, so all theme state
 * lives there and none in this class. onCreate only logs. Almost every method forwards its
 * arguments unchanged; themeChange drops its Context, and updateActivityTheme supplies its own
 * change listener. When that listener fires, it looks up SkinService through CRProviderManager and
 * reapplies the skin to the framework's Application.
 */
package com.dranolia.cherryx.business.core.serviceImpl;

import android.app.Application;
import android.content.Context;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.interfaces.SkinService;
import com.brarator.asp.cherry.api.interfaces.ThemeActivityChangeListener;
import com.brarator.asp.cherry.api.interfaces.ThemeChangeListener;
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener;
import com.brarator.asp.cherry.api.interfaces.ThemeListener;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRProviderManager;
import com.brarator.asp.cherry.api.outer.CRTheme;
import com.dranolia.cherryx.business.core.service.ThemeService;

import java.util.HashMap;

public class ThemeServiceImpl extends ThemeService {

    /**
     * Tag for CRLog output from this class.
     */
    private String TAG = ThemeServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
        // Creation does no setup; the theme singleton is first touched by initTheme or another
        // forwarding call.
        CRLog.i(TAG, "run onCreate");

    }


    /**
     * init theme of app
     *
     * @param themeArrays
     * @param themeChangeListener
     */
    @Override
    public void initTheme(Context mContext, String themeArrays, ThemeChangeListener themeChangeListener) {
        // The theme array string and listener go to the singleton as they are.
        CRTheme.INSTANCE.initTheme(mContext, themeArrays, themeChangeListener);
    }

    /**
     * 切换主题,update theme of app
     *
     * @param themeListener
     */
    @Override
    public void themeChange(Context mContext, final ThemeListener themeListener) {
        // The Context argument is not forwarded; only the listener reaches CRTheme.
        CRTheme.INSTANCE.themeChange(themeListener);
    }

    /**
     * 获取文件 hashmap<现有资源名，资源文件>
     *
     * @return
     */
    @Override
    public HashMap<String, byte[]> getThemeResourceMaps() {
        // The singleton's map is returned directly; this class keeps no copy.
        return CRTheme.INSTANCE.getThemeResourceMaps();
    }

    /**
     * 获取文件  hashmap<现有资源名，默认要被替换的资源名>
     *
     * @return
     */
    @Override
    public HashMap<String, String> getThemeSourceKVMaps() {
        return CRTheme.INSTANCE.getThemeSourceKVMaps();
    }

    /**
     * 获取activityTheme 资源文件
     *
     * @return
     */
    @Override
    public HashMap<String, byte[]> getActivityThemeResourceMaps() {
        return CRTheme.INSTANCE.getActivityThemeResourceMaps();
    }

    /**
     * 获取activityTheme  字符串
     *
     * @return
     */
    @Override
    public HashMap<String, String> getActivityThemeSourceKVMaps() {
        return CRTheme.INSTANCE.getActivityThemeSourceKVMaps();
    }

    /**
     * @param isDefault
     * @param themeBean
     */
    @Override
    public void setCurrentTheme(Boolean isDefault, String themeBean, ThemeDownloadListener themeDownloadListener) {
        // isDefault, the theme string and the download listener are passed unchanged.
        CRTheme.INSTANCE.setCurrentTheme(isDefault, themeBean, themeDownloadListener);
    }

    /**
     *
     * @param themeArrays
     * @param themeActivityListener
     */
    @Override
    public void initActivityTheme(String themeArrays, ThemeActivityChangeListener themeActivityListener) {
        // Activity-theme initialisation takes no Context, unlike initTheme.
        CRTheme.INSTANCE.initActivityTheme(themeArrays,themeActivityListener);
    }

    @Override
    public void skipCurrentThemeVersion() {
        // Delegated without arguments, so any version bookkeeping stays inside CRTheme.
        CRTheme.INSTANCE.skipCurrentThemeVersion();
    }

    @Override
    public void updateActivityTheme(String userId,Boolean loginStatus) {
        // userId and loginStatus are forwarded, and the listener here is built internally rather
        // than supplied by the caller.
        CRTheme.INSTANCE.updateActivityTheme(userId,loginStatus,new ThemeActivityChangeListener() {
            @Override
            public void changed(boolean isSuccess) {
                // 活动主题更新后重新应用皮肤
                SkinService serviceByName=(SkinService) CRProviderManager.INSTANCE.getService(SkinService.class.getName());
                // The SkinService is looked up by its class name at callback time; if none is
                // registered, the skin is not reapplied.
                if(serviceByName!=null){
                    // The skin is reapplied whether isSuccess is true or false, using the
                    // Application held by CherryFramework cast to Application.
                    serviceByName.applyTheme((Application) CherryFramework.INSTANCE.getApplication());
                }
            }
        });
    }
}
