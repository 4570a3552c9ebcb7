/*
 * Helpers that open an installed app through the package manager's launch intent; the push
 * receiver uses them to reopen this app when a notification is clicked.
 */
package com.dranolia.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

final class AppUtils {

    public static void launchApp(Context context, String packageName) {
        Log.i("launchApp", "小米推送 包名:" + packageName);
        // Null or empty package names return without querying the package manager.
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is added because starting an activity from a non-activity
        // context, such as a broadcast receiver, requires it.
        context.startActivity(getLaunchAppIntent(context, packageName, true));
    }


    private static Intent getLaunchAppIntent(Context context, String packageName) {
        return getLaunchAppIntent(context, packageName, false);
    }

    /**
     * 获取应用启动Intent
     *
     * @param context    上下文
     * @param packName   包名
     * @param isNewIntnt 是否添加为新的内容栈
     * @return 应用启动Intent
     */
    private static Intent getLaunchAppIntent(Context context, String packName, boolean isNewIntnt) {
        PackageManager mPackageManager = context.getPackageManager();
        Intent mIntent = mPackageManager.getLaunchIntentForPackage(packName);
        // getLaunchIntentForPackage yields null when the package has no launcher entry, and that
        // null is handed back unchanged.
        if (mIntent == null) {
            return null;
        }
        return isNewIntnt ? mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : mIntent;
    }

}
