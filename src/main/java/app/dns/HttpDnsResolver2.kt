/*
 * Resolves hostnames for OkHttp. It uses normal system DNS unless the framework's DNS lock
 * strategy is on and the host is one of its base URLs. For those hosts it first reuses the address
 * held in RetrofitManager.defaultUrl. Failing that, it resolves the host with IPv4 addresses put
 * first and stores the first address, encrypted, in a cacheIp file under the app's files
 * directory. If resolution throws UnknownHostException, it decrypts that file instead. Any address
 * found becomes defaultUrl, shared by all later lookups of locked hosts, and with none it falls
 * back to system DNS.
 */
package app.dns

import app.config.Logger
import android.content.Context
import android.util.Log
import app.core.AppContextHolder
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.sec.SecUtil
import java.io.File
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import app.download.RetrofitManager
import okhttp3.Dns

class HttpDnsResolver2 : Dns {

    override fun lookup(hostname: String): List<InetAddress> {
        // Holds the single chosen address; it stays empty when nothing is found, and that sends
        // the lookup to the system fallback at the end.
        var host2Ip = ""
        // 未开启DNS锁定策略时直接走系统解析
        if (!CherryFramework.getFormatStrategy().isOpenDnsLock()) {
            return Dns.SYSTEM.lookup(hostname)
        }
        val outsideHostSet = CherryFramework.getFormatStrategy().baseUrl()
        // 域名不在需要锁定的地址中时直接走系统解析
        if (!outsideHostSet.contains(hostname)) {
            return Dns.SYSTEM.lookup(hostname)
        }
        CRLog.i("HttpDns", "进入了DNS缓存锁定策略，lookup:$hostname thread:${Thread.currentThread().name}")
        // Once set, this one address answers every locked hostname, whichever host is asked.
        if (RetrofitManager.defaultUrl.isNotEmpty()) {
            CRLog.i("HttpDns", "DNS缓存IP存在,HostNameIp:${RetrofitManager.defaultUrl}")
            val inetAddresses = InetAddress.getAllByName(RetrofitManager.defaultUrl)
            return inetAddresses.toMutableList()
        }
        try {
            // IPv4优先：IPv4地址放在列表最前面
            //查询IP
            val ips = InetAddress.getAllByName(hostname)
            val inetAddresses: MutableList<InetAddress> = ArrayList()
            for (ip in ips) {
                if (ip is Inet4Address) {
                    if (Logger.debugEnabled) {
                        Log.d("HttpDns", "Inet4Address:${ip.hostAddress}")
                    }
                    Logger.traceLogger?.debug("HttpDns", "Inet4Address:${ip.hostAddress}")
                    // Putting each IPv4 address at the head moves IPv4 ahead of IPv6 but reverses
                    // the IPv4 order, so a resolved [A4, B4, C6] becomes [B4, A4, C6].
                    inetAddresses.add(0, ip)
                } else {
                    if (Logger.debugEnabled) {
                        Log.d("HttpDns", "Inet6Address:${ip.hostAddress}")
                    }
                    Logger.traceLogger?.debug("HttpDns", "Inet6Address:${ip.hostAddress}")
                    inetAddresses.add(ip)
                }
            }
            if (inetAddresses.isNotEmpty()) {
                host2Ip = inetAddresses[0].hostAddress
                // The cache file is written only when it does not exist yet, so the first address
                // saved stays there even when later resolutions return a different one.
                saveIpToCache(host2Ip)
            }
        } catch (e: UnknownHostException) {
            if (Logger.debugEnabled) {
                Log.w("HttpDns", "当前出现DNS解析异常，host:$hostname")
            }
            Logger.traceLogger?.warn("HttpDns", "当前出现DNS解析异常，host:$hostname")

            // 查询本地缓存的上次可用IP（文件内容为密文）
            val context: Context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
            val filesPath = File(context.filesDir.absolutePath + "/cacheIp")
            if (filesPath.exists()) {
                host2Ip = filesPath.readText()
                // An empty file leaves host2Ip empty, so the lookup ends at the system fallback.
                if (host2Ip.isNotEmpty()) host2Ip = SecUtil().nativeDecryptApi(null, host2Ip)
                if (Logger.debugEnabled) {
                    Log.d("HttpDns", "获取本地的服务器IP数据为->$host2Ip")
                }
                Logger.traceLogger?.debug("HttpDns", "获取本地的服务器IP数据为->$host2Ip")
            } else {
                host2Ip = ""
            }
            if (Logger.debugEnabled) {
                Log.w("HttpDns", "当前出现DNS解析异常,查询本地缓存上次可用IP，host2Ip:$host2Ip")
            }
            Logger.traceLogger?.warn("HttpDns", "当前出现DNS解析异常,查询本地缓存上次可用IP，host2Ip:$host2Ip")
        }
        CRLog.i("HttpDns", "不存在缓存DNS,获取的ip:$host2Ip")
        // This is reached after a successful resolution too, so only the head address is returned,
        // not the whole list built above.
        if (host2Ip.isNotEmpty()) {
            //缓存刚取到的可用IP
            RetrofitManager.defaultUrl = host2Ip
            val inetAddresses = InetAddress.getAllByName(host2Ip)
            val list = inetAddresses.toMutableList()
            CRLog.i("HttpDns", "inetAddresses:$list")
            return list
        }

        // If the host still cannot be resolved, the system lookup may throw UnknownHostException
        // again.
        return Dns.SYSTEM.lookup(hostname)
    }

    /**
     * 保存本地的服务器IP数据，仅在缓存文件不存在时加密写入
     * @param host2Ip String
     */
    fun saveIpToCache(host2Ip: String) {
        val context: Context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        val filesPath = File(context.filesDir.absolutePath + "/cacheIp")
        if (!filesPath.exists()) {
            filesPath.createNewFile()
            if (Logger.debugEnabled) {
                Log.d("HttpDns", "保存本地的服务器IP明文数据为:" + host2Ip)
            }
            Logger.traceLogger?.debug("HttpDns", "保存本地的服务器IP明文数据为:" + host2Ip)
            filesPath.writeText("${SecUtil().nativeEncryptApi(null, host2Ip)}")
            val cipherText = "保存本地的服务器IP密文数据为:" + filesPath.readText()
            if (Logger.debugEnabled) {
                Log.d("HttpDns", cipherText)
            }
            Logger.traceLogger?.debug("HttpDns", cipherText)
        }
    }
}
