/*
 * Removes every sub-app that H5ResourceManager lists, as an RxJava Function that ignores its
 * input, reporting percentage progress to an optional SubAppClearListener and logging start time
 * and elapsed time under the H5Check tag.
 */
package app.handshake

import android.util.Log
import com.brarator.asp.cherry.api.interfaces.SubAppClearListener
import io.reactivex.functions.Function
import app.config.Logger

/**
 * 删除所有子应用资源的Function
 * @param listener 子应用清理监听器，用于回调清理进度等
 */
internal class DeleteAllSubApps<T, R>(
    private val listener: SubAppClearListener?
) : Function<Any, Boolean> {
    override fun apply(t: Any): Boolean {
        val start = System.currentTimeMillis()
        val startMessage = "start delete all subapp ->$start current thread:${Thread.currentThread().name}"
        if (Logger.debugEnabled) {
            Log.d("H5Check", startMessage)
        }
        Logger.traceLogger?.debug("H5Check", startMessage)

        // With an empty list the loop body never runs, so the division by count is never reached.
        val ins = H5ResourceManager.listInstalledApps(false)
        val count = ins.size
        var index = 0
        ins.forEach {
            index++
            H5ResourceManager.removeAppData(it.subAppId)
            // Integer percentage: with 3 apps the calls report 33, 66 and 100.
            listener?.progress(index * 100 / count)
        }

        val end = System.currentTimeMillis()
        val endMessage = "end delete all subapp ->${end - start} current thread:${Thread.currentThread().name}"
        if (Logger.debugEnabled) {
            Log.d("H5Check", endMessage)
        }
        Logger.traceLogger?.debug("H5Check", endMessage)

        return true
    }
}
