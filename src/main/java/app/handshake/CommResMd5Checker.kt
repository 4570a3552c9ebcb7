/*
 * Verifies that the app-level common resource folder still matches the fingerprint stored under
 * APP_COMM_RES_DIR_MD5, and wipes it when it does not. As a Runnable it is meant to be handed to a
 * thread or executor. The body holds the monitor of Lock::class.java, the same object
 * ResourceDirChecker locks, so the two checks never overlap. A mismatch deletes the folder,
 * removes the presetResource and resource.json entries, then notifies CommResRegistry with type 1.
 */
package app.handshake

import android.util.Log
import app.config.Logger
import app.core.FileCleaner
import app.core.FileUtils2
import app.core.MainThreadPoster
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * 对app级别公共资源目录做md5校验。
 * 如果检测到被修改过，就删除相关文件和状态位
 */
object CommResMd5Checker : Runnable {
    override fun run() {
        synchronized(Lock::class.java) {
            val commResourceFolder = File(CommResourceChecker.instance.getDefaultCommSourceFolder())
            //从kv里获取到资源包的md5值
            val md5Value = CRDbUtil.getKvData("APP_COMM_RES_DIR_MD5", CacheLevel.ALL)
            // With no stored value there is nothing to compare against, so the folder is left
            // untouched.
            if (md5Value.isNotEmpty()) {
                val targetMd5 = FileUtils2().dirFingerprint(commResourceFolder)
                "计算app级别公共资源目录的MD5 $targetMd5  ${(targetMd5 == md5Value)}".let { message ->
                    if (Logger.debugEnabled) {
                        Log.d("ResCheckV3", message)
                    }
                    Logger.traceLogger?.debug("ResCheckV3", message)
                }
                if (targetMd5 != md5Value) {
                    "公共资源包-zip被篡改删除存在风险的文件和标志位".let { message ->
                        if (Logger.debugEnabled) {
                            Log.d("ResCheckV3", message)
                        }
                        Logger.traceLogger?.debug("ResCheckV3", message)
                    }
                    //删除公共资源包的文件
                    FileCleaner.clean(commResourceFolder)
                    // resource.json is the entry ResourceManager.getLocalVersion reads; without it
                    // that method returns 0, so the package looks as if it was never installed.
                    CRDbUtil.removeKvData("presetResource", CacheLevel.ALL)
                    CRDbUtil.removeKvData("resource.json", CacheLevel.ALL)
                    //通知校验没过
                    MainThreadPoster.mainHandler.post {
                        CommResRegistry.notifyTampered(1, "")
                    }
                }
            }
        }
    }
}
