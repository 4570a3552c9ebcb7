/*
 * Runs the same tamper check as CommResMd5Checker, but for one named resource. The folder, the
 * fingerprint key and the KV entry all come from CommResourceChecker.instance using resourceName.
 * It synchronizes on Lock::class.java, which CommResMd5Checker also locks, so only one check runs
 * at a time. On a mismatch it removes the resource directory and that resource's KV entry. It then
 * posts notifyTampered with type 2 and the resource name.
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
 * 对指定资源目录做md5校验，不一致时删除相关文件和标志位。
 */
internal class ResourceDirChecker(private val resourceName: String) : Runnable {

    override fun run() {
        synchronized(Lock::class.java) {
            val folder = File(CommResourceChecker.instance.getCommSourceFolder(resourceName))
            //从kv里获取到资源包的md5值
            val md5Value = CRDbUtil.getKvData(CommResourceChecker.instance.getResDirMd5Key(resourceName), CacheLevel.ALL)
            // An empty stored fingerprint means this resource was never recorded, so the check is
            // skipped.
            if (md5Value.isNotEmpty()) {
                val targetMd5 = FileUtils2().dirFingerprint(folder)
                "计算${resourceName}资源目录的MD5 $targetMd5".let { message ->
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
                    FileCleaner.cleanPath(CommResourceChecker.instance.getCommResourceDir(resourceName))
                    CRDbUtil.removeKvData(CommResourceChecker.instance.getSubAppResourceKey(resourceName), CacheLevel.ALL)
                    //通知校验没过
                    MainThreadPoster.mainHandler.post {
                        // Type 2 together with resourceName lets listeners tell this case from the
                        // app-level check, which sends 1 and an empty string.
                        CommResRegistry.notifyTampered(2, resourceName)
                    }
                }
            }
        }
    }
}
