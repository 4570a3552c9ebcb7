/*
 * Verifies, once a handshake completes, that an installed H5 app's cache directory still matches
 * the fingerprint recorded for it, and resets that cache when it does not. On every path the
 * wrapped CheckH5Listener is told complete, and afterwards the instance removes itself from
 * HandShakeRegistry.listeners under a lock on that list.
 */
package app.handshake

import android.content.Context
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import com.brarator.asp.cherry.api.interfaces.HandShakeListener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import app.core.AppContextHolder
import app.core.FileCleaner
import app.core.FileUtils2 as FileUtils
import app.handshake.HandShakeRegistry as HandshakeManager
import java.io.File
import java.util.Objects
import kotlin.jvm.internal.Ref

/**
 * appIdRef is read at each use rather than copied, so complete() sees the app id held by the
 * shared ref at that moment; h5Version is only passed on to the preload.
 */
internal class CacheVerifyHandShake(
    private val appIdRef: Ref.ObjectRef<String>,
    private val listener: CheckH5Listener,
    val h5Version: String,
) : HandShakeListener {
    override fun complete() {
        // The directory is cacheDir/h5installApp/<appId>; requireNonNull throws
        // NullPointerException if AppContextHolder.appContext was never set.
        val appCachePath =
            "${Objects.requireNonNull<Context>(
                AppContextHolder.appContext,
                "u should init first"
            ).cacheDir.absolutePath}${File.separator}h5installApp${File.separator}${appIdRef.element}"
        val currentH5Md5 = FileUtils().dirFingerprint(File(appCachePath))
        CRDbUtil.getKvData(
            "${appIdRef.element}_cache_md5",
            CacheLevel.HIGH
        ).let {
            // A missing or blank stored fingerprint means there is nothing to compare against, so
            // the cache is left untouched.
            if (!it.isNullOrBlank()) {
                if (currentH5Md5 == it) {
                    listener.complete()
                } else {
                    //删除HIGH级别数据库md5缓存
                    CRDbUtil.removeKvData(
                        "${appIdRef.element}_cache_md5",
                        CacheLevel.HIGH
                    )
                        .also {
                            //删除MID级别缓存
                            CRDbUtil.removeKvData(
                                H5ResourceManager.getCacheCompleteKey(appIdRef.element),
                                CacheLevel.MIDDLE
                            )
                            // On a mismatch the stored fingerprint and both MIDDLE-level keys are
                            // removed first, then the directory is wiped and a preload restarts
                            // before the listener completes.
                            CRDbUtil.removeKvData(
                                H5ResourceManager.getCacheVersionKey(appIdRef.element),
                                CacheLevel.MIDDLE
                            )
                            FileCleaner.clean(appCachePath)
                            H5ResourceManager.preloadResource(
                                appIdRef.element, h5Version,
                                true
                            )
                            listener.complete()
                        }
                }
            } else {
                listener.complete()
            }
        }

        //这里直接移除listener
        synchronized(HandshakeManager.listeners) { HandshakeManager.listeners.remove(this) }
    }
}
