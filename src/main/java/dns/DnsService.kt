package dns

import app.config.Logger
import android.content.Context
import android.util.Log
import com.brarator.asp.cherry.sec.SecUtil
import java.io.File

/**
 * Keeps the server address that HttpDnsResolver2 falls back to when system DNS fails: the file
 * filesDir/cacheIp, holding one address encrypted with SecUtil's API key.
 */
class DnsService(private val context: Context) {

    /**
     * Writes the first non-blank entry, replacing what the file held; HttpDnsResolver2 reads the
     * file as a single address. An array with no usable entry leaves the file as it was.
     */
    fun saveIpToCache(ips: Array<String>) {
        val ip = ips.firstOrNull { it.isNotBlank() } ?: return
        val message = "保存本地的服务器IP明文数据为:$ip"
        if (Logger.debugEnabled) {
            Log.d("HttpDns", message)
        }
        Logger.traceLogger?.debug("HttpDns", message)
        File(context.filesDir.absolutePath + "/cacheIp").writeText(SecUtil().nativeEncryptApi(null, ip))
    }

    companion object {
        @JvmField
        var instance: DnsService? = null

        lateinit var appContext: Context

        @JvmField
        val lock = Any()
    }
}
