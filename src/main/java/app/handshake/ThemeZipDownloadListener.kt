/*
 * Adapts a file download to a ThemeDownloadListener: start and progress pass straight through, and
 * the end of the task unpacks fileName under identify with an empty version, then reports success
 * or failure. A download error is reported with a fixed message.
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener
import com.brarator.asp.cherry.api.outer.CRLog

import app.core.ThemeZipUtil

class ThemeZipDownloadListener(val listener: ThemeDownloadListener, val fileName: String, val identify: String) : IDownloadListener {
    override fun taskStart() {
        CRLog.d("ThemeManager", "taskStart->" + "0k")
        listener.onStart()
    }

    override
    fun taskEnd() {
        CRLog.d("ThemeManager", "taskEnd->" + "0k" + Thread.currentThread().name)
        val mIsSuc = ThemeZipUtil().extractTheme(fileName, identify, "", 2)
        if (mIsSuc) {
            listener.onSuccess()
        } else {
            listener.onError("主题zip解压异常")
        }
    }

    override
    /**
     * Only the first argument is logged and forwarded.
     */
    fun progress(process: Int, progress: Long, max: Long) {
        CRLog.d("ThemeManager", "process->" + process)
        listener.onProgress(process)
    }

    override
    fun taskError(reason: String) {
        CRLog.d("ThemeManager", "taskError->" + "0k")
        listener.onError("下载主题zip解压异常")
    }
}
