/*
 * Rx step that records a mini app's resource state once its zip data is available. If the
 * extracted source folder exists, its directory fingerprint is saved under the app's MD5 key. The
 * TypedData's data string is then saved under the app's resource key either way. It always returns
 * true.
 */
package app.handshake

import app.config.Logger
import android.util.Log

import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil

import io.reactivex.functions.Function

import java.io.File

import app.core.FileUtils2

internal class PresetMd5Saver(val appId: String, val appName: String) : Function<TypedData, Boolean> {
    override fun apply(appZip: TypedData): Boolean {
        val file =
            File(CommResourceChecker.instance.getCommSourceFolder(appId))
        // A missing folder skips only the fingerprint; the resource data below is still saved.
        if (file.exists()) {
            val dirMd5 = FileUtils2().dirFingerprint(file)
            if (Logger.debugEnabled) {
                Log.d(
                    "ResCheckV3",
                    "保存" + appName + "资源目录的MD5"
                )
            }
            Logger.traceLogger?.debug(
                "ResCheckV3",
                "保存" + appName + "资源目录的MD5"
            )
            CRDbUtil.saveKvData(
                CommResourceChecker.instance.getResDirMd5Key(appId),
                dirMd5,
                CacheLevel.ALL
            )
        }

        if (Logger.debugEnabled) {
            Log.d(
                "ResCheckV3",
                "保存小程序" + appName + "资源hash和version信息 " + appZip.type + " " + appZip.data
            )
        }
        Logger.traceLogger?.debug(
            "ResCheckV3",
            "保存小程序" + appName + "资源hash和version信息 " + appZip.type + " " + appZip.data
        )
        // The whole data string is stored as is, whichever source type the TypedData reports.
        CRDbUtil.saveKvData(
            CommResourceChecker.instance.getSubAppResourceKey(appId),
            appZip.data,
            CacheLevel.ALL
        )
        // Returns true in every case, so the result carries no success information.
        return true
    }
}
