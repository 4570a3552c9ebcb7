/*
 * Keeps the login authorization flag in an encrypted, multi-process MMKV store and logs every read
 * and write of it. getAuthStatus and setAuthStatus both use loginAuthSuccessKey on the shared kv
 * instance, so processes that open the same store see the same flag.
 */
package app.core

import android.util.Log
import app.config.Logger
import app.storage.DbUtil
import com.tencent.mmkv.MMKV

internal object AuthStatusStore {

    var srValue  =  "";
    var sidValue  = "";
    var crValue  =  "";
    var keySet  = LinkedHashSet<String>()
    var cookieKey = "${'m'}stepCookie"
    var srKey = "${'m'}stepSr"
    var crKey = "${'m'}stepCr"
    var sidKey = "${'m'}stepSid"
    var loginAuthSuccessKey = "loginAuthSuccess"
    var secondAuthSuccessKey = "secondAuthSuccess"
    var loginResponseKey = "loginResponse"
    var handShakeServerTimeKey = "handShakeServerTime"
    var handShakeSystemRunningDurationKey = "handShakeSystemRunningDuration"

    /**
     * Created on first access to this object, so MMKV must already be initialized by then;
     * DbUtil.deriveKey() supplies the crypt key.
     */
    var kv  = MMKV.mmkvWithID("multiProcessData", MMKV.MULTI_PROCESS_MODE, DbUtil.deriveKey())

    fun getAuthStatus(): Boolean {
        // Yields false when the key was never written or kv is null.
        val decodeAuthStatus = kv?.decodeBool(loginAuthSuccessKey) ?: false
        val authStatusLogStr = "decodeAuthStatus :$decodeAuthStatus"
        if (Logger.debugEnabled) {
            Log.d("MMKV", "$authStatusLogStr")
        }
        Logger.traceLogger?.debug("MMKV", authStatusLogStr)
        return decodeAuthStatus
    }

    fun setAuthStatus(authStatus: Boolean) {
        val authStatusLogStr = "encodeAuthStatus :$authStatus"
        if (Logger.debugEnabled) {
            Log.d("MMKV", "$authStatusLogStr")
        }
        Logger.traceLogger?.debug("MMKV", authStatusLogStr)
        // The log line is emitted before the write, and a null kv skips the write.
        kv?.encode(loginAuthSuccessKey, authStatus)
    }

}
