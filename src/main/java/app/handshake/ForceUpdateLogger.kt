/*
 * Logs the downloaded H5 version when a non-forced update ends.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import com.brarator.asp.cherry.api.bean.H5VersionBean

object ForceUpdateLogger : Function1<H5VersionBean, Unit> {

    override fun invoke(h5VersionBean: H5VersionBean) {
        val msg = "非强制更新结束啦，版本为==" + h5VersionBean.downloadH5ZipVersion
        // The Android log is written only in debug mode; the trace logger is written whenever it
        // is set.
        if (Logger.debugEnabled) {
            Log.d("H5Check", "" + msg)
        }
        Logger.traceLogger?.debug("H5Check", msg)
    }
}
