/*
 * Removes the stored data of every installed sub-app that H5ResourceManager lists. It logs the
 * start time and then the elapsed milliseconds, each with the current thread name, to Logcat when
 * debug logging is on and to the trace logger when one is set.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import io.reactivex.functions.Function

// Removes the data of every sub-application.
object DeleteAllSubAppsFunction : Function<String, Any> {
    override fun apply(o: String): Any {
        val startedAt = System.currentTimeMillis()
        val startSb = StringBuilder()
        startSb.append("start delete all subapp ->")
            .append(startedAt)
            .append(" current thread:")
            .append(Thread.currentThread().getName())
        val startLog = startSb.toString()
        if (Logger.debugEnabled) {
            Log.d("H5Check", "" + startLog)
        }
        Logger.traceLogger?.debug("H5Check", startLog)
        // listInstalledApps(false) supplies the apps, and each one is removed in turn by its
        // sub-app id.
        for (info in H5ResourceManager.listInstalledApps(false)) {
            H5ResourceManager.removeAppData(info.getSubAppId())
        }
        val elapsed = System.currentTimeMillis() - startedAt
        val doneSb = StringBuilder()
        doneSb.append("end delete all subapp ->")
            .append(elapsed)
            .append(" current thread:")
            .append(Thread.currentThread().getName())
        val doneLog = doneSb.toString()
        if (Logger.debugEnabled) {
            Log.d("H5Check", "" + doneLog)
        }
        Logger.traceLogger?.debug("H5Check", doneLog)
        // Returns true once the loop completes; an exception thrown during removal propagates
        // instead.
        return true
    }
}
