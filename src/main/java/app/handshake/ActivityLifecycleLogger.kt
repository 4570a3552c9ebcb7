/*
 * Logs activity start, resume and destroy events. On each resume it checks the top activity of the
 * running task and asks the handshake registry to show the update dialog, unless the dialog's own
 * activity is already on top. The other lifecycle callbacks do nothing.
 */
package app.handshake

import app.handshake.HandShakeRegistry as HandshakeManager

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import android.util.Log

internal class ActivityLifecycleLogger :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        Log.w("Handshake", "onActivityStarted:" + activity.javaClass.canonicalName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.w("Handshake", "onActivityDestroyed:" + activity.javaClass.canonicalName)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        Log.w("Handshake", "onActivityResumed:" + activity.javaClass.canonicalName)
        // Only the first running task is requested, and indexing [0] requires the returned list to
        // be non-empty. A null topActivity skips the check.
        val manager = activity.getSystemService("activity") as ActivityManager
        val runningTaskInfos = manager.getRunningTasks(1)
        val className =
            runningTaskInfos[0].topActivity?.className
        if (className != null) {
            Log.w("Handshake", "getTopActivity:$className")
            // Comparing against the dialog activity's class name stops the dialog from being
            // requested again when the dialog itself is resumed.
            if ("com.brarator.asp.cherry.core.ui.UpdateDialogActivity" != className) {
                HandshakeManager.showUpdateDialog()
            }
        }
    }
}
