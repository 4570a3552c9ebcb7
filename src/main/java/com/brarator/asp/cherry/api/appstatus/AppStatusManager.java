/*
 * Holds one process-wide app status code, which starts at AppStatus.STATUS_RECYCLE until
 * setAppStatus changes it. It can also restart the app: it launches the package's own launch
 * intent and then kills the current process.
 */
package com.brarator.asp.cherry.api.appstatus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.brarator.asp.cherry.api.outer.CRLog;

public class AppStatusManager {


    public int appStatus = AppStatus.STATUS_RECYCLE;

    private AppStatusManager() {

    }
    public static AppStatusManager appStatusManager;

    /**
     * Created on the first call; later calls return the same instance, which is kept in the public
     * static field.
     */
    public static AppStatusManager getInstance() {
        if (null == appStatusManager) {
            appStatusManager = new AppStatusManager();
        }
        return appStatusManager;
    }


    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    /**
     * 重启应用
     * @param context
     */
    public void restartApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Without a PackageManager the method returns early, so the process is not killed in that
        // case.
        if (null == packageManager) {
            CRLog.d("BaseFragmentActivity", "null == packageManager");
            return;
        }

        // The launch intent is null when the package has no launcher activity; then nothing is
        // started, but the process is still killed below.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        //杀掉以前进程
        Process.killProcess(Process.myPid());
    }
}
