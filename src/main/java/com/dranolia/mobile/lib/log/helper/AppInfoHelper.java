/*
 * Gathers app details for log records: the version name, the application label, manifest meta-data
 * values and an app type string. Most lookups go through PackageManager, using the context held by
 * LogCallBackConfig or the application from CherryFramework. Each lookup catches its own failure
 * and returns a fallback (null, an empty string, a fixed placeholder or the raw value), so callers
 * building device or event info are not interrupted. appType prefers an appSysID value read
 * reflectively from the framework's FormatStrategy and otherwise derives one from the app code.
 */
package com.dranolia.mobile.lib.log.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.interfaces.FormatStrategy;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.log.LogCallBackConfig;

import java.lang.reflect.Method;

public class AppInfoHelper {

    /**
     * get the app version name
     *
     * @return version name
     */
    public static String versionName() {
        PackageInfo pi = null;
        // Returns the manifest version name, or null when the context or package lookup throws;
        // the exception is printed rather than rethrown.
        try {
            String packageName = LogCallBackConfig.getContext().getPackageName();
            PackageManager pm = LogCallBackConfig.getContext().getPackageManager();
            pi = pm.getPackageInfo(packageName, 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String channelInfo(String key) {
        // getAppMetaData yields null for a null context, an empty key or an absent key, and any
        // null or empty result is replaced by the fixed placeholder.
        String toLowerCase = getAppMetaData(LogCallBackConfig.getContext(), key);
        return !TextUtils.isEmpty(toLowerCase) ? toLowerCase : "未知";
    }

    /**
     * 获取应用程序名称
     */
    public static String appName() {
        try {
            PackageManager packageManager = LogCallBackConfig.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(LogCallBackConfig.getContext().getPackageName(), 0);
            // labelRes is 0 when the label is not a string resource; getString then throws, and
            // the catch returns the placeholder.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return LogCallBackConfig.getContext().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "未知";
    }

    public static String appVersion() {
        String versionName = "";
        try {
            // Same lookup as versionName but through CherryFramework's application, and it gives
            // an empty string instead of null when the package is not found.
            String packageName = CherryFramework.INSTANCE.getApplication().getPackageName();
            PackageInfo pi = CherryFramework.INSTANCE.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取应用类型，优先通过反射调用FormatStrategy的appSysID方法，否则取appCode中"_"前的部分
     */
    public static String appType() {
        // An empty result from reflection means the value is unavailable, so the code falls
        // through to the app code.
        String appType = feflectGetAppSysID();
        if (!TextUtils.isEmpty(appType)) {
            return appType;
        }
        String originAppCode = CherryFramework.INSTANCE.getFormatStrategy().appCode();
        if(!TextUtils.isEmpty(originAppCode)) {
            // For example, "abc_prod" becomes "abc"; a code with no underscore is returned whole,
            // and a null or empty code is returned unchanged.
            originAppCode = originAppCode.split("_")[0];
        }
        CRLog.d("cherryLog", "appType或appSysID:" + originAppCode);
        return originAppCode;
    }

    /**
     * 通过反射调用FormatStrategy中的appSysID方法
     */
    private static String feflectGetAppSysID(){
        try {
            FormatStrategy formatStrategy = CherryFramework.INSTANCE.getFormatStrategy();
            // getDeclaredMethod searches only the FormatStrategy type itself; if that type has no
            // such method, the exception is swallowed and "" is returned. setAccessible lets the
            // call go ahead even when the method is not public.
            Method method = FormatStrategy.class.getDeclaredMethod("appSysID");
            method.setAccessible(true);
            Object object = method.invoke(formatStrategy);
            // A null or non-String result is ignored and falls through to the empty return.
            if (object != null && object instanceof String) {
                return (String)object;
            }
        } catch (Exception e) {
            //ignore
        }
        return "";
    }

    public static String getAppMetaData(Context ctx, String key) {
        String resultData = null;
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo;
                // GET_META_DATA is needed for metaData to be filled. Bundle.getString returns null
                // when the key is absent or holds a non-string value.
                applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    resultData = applicationInfo.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }
}
