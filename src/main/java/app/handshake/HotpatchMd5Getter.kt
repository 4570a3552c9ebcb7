/*
 * Reads the stored hotpatch hash from CRDbUtil as an RxJava mapping step, ignoring its input and
 * logging the value under the Bugfix tag.
 */
package app.handshake

import android.text.TextUtils
import android.util.Log
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import io.reactivex.functions.Function
import app.config.Logger

/**
 * 获取补丁md5值的Function
 */
internal class HotpatchMd5Getter<T, R> : Function<Any, String> {
    override fun apply(t: Any): String {
        var hash = CRDbUtil.getKvData(
            "hotpatch",
            CacheLevel.ALL
        )
        // A null or empty stored value becomes the empty string, so the result is always a
        // non-null String.
        if (TextUtils.isEmpty(hash)) {
            hash = ""
        }
        val message = "获取MD5==$hash"
        if (Logger.debugEnabled) {
            Log.d("Bugfix", message)
        }
        Logger.traceLogger?.debug("Bugfix", message)
        return hash
    }

    companion object {
        @JvmField
        val instance = HotpatchMd5Getter<Any, Any>()
    }
}
