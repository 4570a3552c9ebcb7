/*
 * Singleton holding shared network state: URLs, SSL and network settings, global headers and a map
 * of data recorded on session timeout, keyed by normalized URL. buildRequest copies a request and
 * layers headers in a fixed order. Global headers come first. Cookies come next: a handshake
 * clears them, otherwise stored session cookies, filtered original cookies and SessionManager's
 * extra cookies are added. Headers from HttpUploader's listener come last. SessionHostnameVerifier
 * accepts a TLS hostname only when baseUrl contains it, it is one of three hard-coded hosts, or it
 * is listed in sslConfData.
 */
package app.download

import app.config.Logger
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.brarator.asp.cherry.api.bean.NetworkConfData
import com.brarator.asp.cherry.api.bean.SslConfData
import com.brarator.asp.cherry.api.interfaces.RequestInterceptListener
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Description: Retrofit 管理器,进行全局状态的维持
 */
object RetrofitManager {

    /**
     * Matched as a substring against each TLS hostname in SessionHostnameVerifier.
     */
    var baseUrl = ""
    var defaultUrl = ""
    /**
     * Its hostnameVerifierList is the exact-match list checked last in
     * SessionHostnameVerifier.verify. When this is null, that check is skipped.
     */
    var sslConfData: SslConfData? = null
    var networkConfData: NetworkConfData? = null
    var httpClient: OkHttpClient? = null
    var context: Context? = null

    //存储session超时的所有请求
    var sessionTimeOutRequestMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    //全局 Header
    var globalHeaders: HashMap<String, String>? = null

    /**
     * Starts as an empty map, so buildRequest adds no global headers until entries are put in.
     * Setting it to null skips that step.
     */
    init {
        globalHeaders = HashMap()
    }

    //存储session超时的所有请求
    @Synchronized
    fun addSessionTimeOutRequest(url: String, data: String) {
        // Locking on RetrofitManager makes add, remove and lookup run one at a time with their
        // size logs. A second add for the same normalized URL replaces the earlier data.
        Log.w("RetrofitManager", "add sessionTimeOutRequestMap 添加 :$url,data:$data")
        sessionTimeOutRequestMap[sessionKey(url)] = data
        Log.w("RetrofitManager", "add sessionTimeOutRequestMap 总大小 :${sessionTimeOutRequestMap.size}")
    }

    @Synchronized
    fun removeSessionTimeOutRequest(url: String) {
        Log.w("RetrofitManager", "remove sessionTimeOutRequestMap 移除 :$url")
        sessionTimeOutRequestMap.remove(sessionKey(url))
        Log.w("RetrofitManager", "remove sessionTimeOutRequestMap 总大小 :${sessionTimeOutRequestMap.size}")
    }

    @Synchronized
    fun getSession(url: String): String? {
        Log.w("RetrofitManager", "getSession sessionTimeOutRequestMap 总大小 :${sessionTimeOutRequestMap.size}")
        // Returns null when nothing was recorded for the URL, or when a GET passing it as shortUrl
        // through buildRequest has removed it.
        return sessionTimeOutRequestMap[sessionKey(url)]
    }

    /** The map's key for url: an explicit ":80" port is dropped, so both forms find one entry. */
    private fun sessionKey(url: String): String = url.replace(":80/", "/")

    /**
     * 组装请求头:全局 Header、Cookie 以及外部添加的 Header
     */
    fun buildRequest(originalRequest: Request, shortUrl: String): Request {
        // newBuilder starts from a copy of the original request, so its headers, including any
        // Cookie lines, are what the steps below add to, replace or remove.
        val headerBuilder = originalRequest.newBuilder()

        // 添加全局 Header
        val globalHeaderMap = globalHeaders
        if (globalHeaderMap != null) {
            for ((key, value) in globalHeaderMap) {
                if (value == null) {
                    val message = "全局Header中存在null情况,直接丢弃,key:$key"
                    if (Logger.debugEnabled) {
                        Log.d("RetrofitManager", message)
                    }
                    Logger.traceLogger?.debug("RetrofitManager", message)
                } else {
                    val message = "全局Header添加,key:$key"
                    if (Logger.debugEnabled) {
                        Log.d("RetrofitManager", message)
                    }
                    Logger.traceLogger?.debug("RetrofitManager", message)
                    // header() replaces any existing value of that name, so a global header
                    // overrides one the caller set.
                    headerBuilder.header(key, value)
                }
            }
        }

        //判断请求是否是握手请求
        val isHandShake = originalRequest.header("isHandShake")
        // Only the exact string "true" marks a handshake. That path clears SessionManager's
        // session info and sends no Cookie header at all.
        if (isHandShake != null && "true" == isHandShake) {
            //如果是握手请求,更新cookie之前需要先清除本地原有cookie记录
            SessionManager.getInstance().clearSessionInfo()
            //删除掉握手请求的标记header，cherry网关对这个请求头没有定义
            headerBuilder.removeHeader("Cookie")
            headerBuilder.removeHeader("isHandShake")
        } else {
            //如果不是握手请求
            //step1: 先删除掉之前Header的cookie设置
            headerBuilder.removeHeader("Cookie")
            // Each stored session cookie becomes its own Cookie line. All original Cookie lines
            // were removed just above.
            if (SessionManager.getInstance().storedCookies.isNotEmpty()) {
                for (cookie in SessionManager.getInstance().storedCookies) {
                    headerBuilder.addHeader("Cookie", cookie)
                }
                if (Logger.debugEnabled) {
                    Log.d("RetrofitManager", "add request cherry cookie ....")
                }
                Logger.traceLogger?.debug("RetrofitManager", "add request cherry cookie ....")
            }

            //step2:再次删除头部中存在SESSION_MSTEP_COOKIE字段的数据
            val removeSessionCookies = HashSet<String>()
            // Reads from originalRequest, not the builder, so caller cookies are re-added unless
            // they contain SESSION_MSTEP_COOKIE (case-sensitive here). The HashSet drops
            // duplicates, so two identical "a=1" lines come back once, in no fixed order.
            for (cookie in originalRequest.headers("Cookie")) {
                val message = "请求原始Cookie：$cookie"
                if (Logger.debugEnabled) {
                    Log.d("RetrofitManager", message)
                }
                Logger.traceLogger?.debug("RetrofitManager", message)
                if (!cookie.contains("SESSION_MSTEP_COOKIE")) {
                    removeSessionCookies.add(cookie)
                }
            }
            if (!removeSessionCookies.isEmpty()) {
                //这里是把已经不含SESSION_MSTEP_COOKIE部分的出站数据再重新添加进来
                for (cookie in removeSessionCookies) {
                    headerBuilder.addHeader("Cookie", cookie)
                }
            }

            //step3:这里添加外部cookie信息
            val cookies = SessionManager.getInstance().cookies
            // More than 30 entries, for example 31, clears SessionManager's whole cookie map. With
            // 30 or fewer, each value is sent as a separate Cookie line via toString().
            if (cookies.size > 30) {
                //发现外部cookie过多异常,清理所有外部cookie
                if (Logger.debugEnabled) {
                    Log.e("RetrofitManager", "发现外部cookie过多，某种原因导致，释放多余的cookie")
                }
                Logger.traceLogger?.error("RetrofitManager", "发现外部cookie过多，某种原因导致，释放多余的cookie")
                SessionManager.getInstance().cookies.clear()
            }
            for ((_, value) in cookies) {
                headerBuilder.addHeader("Cookie", value.toString())
            }
            // Only a GET with a non-empty shortUrl removes the timeout record for that URL.
            if (!TextUtils.isEmpty(shortUrl) && originalRequest.method.equals("GET", ignoreCase = true)) {
                removeSessionTimeOutRequest(shortUrl)
            }
        }

        // External headers are applied last, so a non-Cookie one overrides a global header of the
        // same name.
        val requestInterceptListener: RequestInterceptListener? = HttpUploader.requestInterceptListener
        if (requestInterceptListener != null) {
            val headers: Map<String, String>? = requestInterceptListener.addRequestHeader()
            if (headers != null) {
                for ((key, value) in headers) {
                    val message = "outer add header:$key $value"
                    if (Logger.debugEnabled) {
                        Log.d("RetrofitManager", message)
                    }
                    Logger.traceLogger?.debug("RetrofitManager", message)
                    // An empty value, or one containing SESSION_MSTEP_COOKIE in any case, is
                    // logged and dropped. The key test is case-sensitive, so a key "cookie" goes
                    // through header(). Because OkHttp matches header names ignoring case, that
                    // replaces every Cookie line built above.
                    if (value.isNotEmpty() && !value.contains("SESSION_MSTEP_COOKIE", ignoreCase = true)) {
                        if (key == "Cookie") {
                            headerBuilder.addHeader(key, value)
                        } else {
                            headerBuilder.header(key, value)
                        }
                    } else {
                        if (Logger.debugEnabled) {
                            Log.e("RetrofitManager", "errorInfo: outer add header value is empty or contains 'SESSION_MSTEP_COOKIE'")
                        }
                        Logger.traceLogger?.error("RetrofitManager", "errorInfo: outer add header value is empty or contains 'SESSION_MSTEP_COOKIE'")
                    }
                }
            }
        }

        // Copies the original method and body onto the rebuilt request, so only its headers
        // differ.
        headerBuilder.method(originalRequest.method, originalRequest.body)
        return headerBuilder.build()
    }

    //-------------------------------------------------------------------------
    //按 baseUrl、查询ip的外网地址以及配置的白名单校验主机名
    class SessionHostnameVerifier : HostnameVerifier {
        /**
         * Checks run in order and the first match wins. Each outcome is logged to logcat when
         * debug is on and to traceLogger when one is set.
         */
        override fun verify(hostname: String, session: SSLSession): Boolean {
            if (TextUtils.isEmpty(hostname)) {
                if (Logger.debugEnabled) {
                    Log.i("RetrofitManager", "hostname is invalid ,return false")
                }
                Logger.traceLogger?.info("RetrofitManager", "hostname is invalid ,return false")
                return false
            }
            if (RetrofitManager.baseUrl.contains(hostname)) {
                val message = "baseUrl contains:$hostname,return true"
                if (Logger.debugEnabled) {
                    Log.i("RetrofitManager", message)
                }
                Logger.traceLogger?.info("RetrofitManager", message)
                return true
            }

            //针对查询ip外网的请求做特殊处理
            if (hostname == "whois.pconline.com.cn" ||
                hostname == "pv.sohu.com" ||
                hostname == "2022.ip138.com"
            ) {
                if (Logger.debugEnabled) {
                    Log.i("RetrofitManager", "getIp is valid ,return true")
                }
                Logger.traceLogger?.info("RetrofitManager", "getIp is valid ,return true")
                return true
            }
            // Read into a local so the null check holds through the loop. Items are compared to
            // the hostname by exact, case-sensitive equality.
            val data = sslConfData
            if (data != null) {
                val hostnameVerifierList = data.hostnameVerifierList
                if (hostnameVerifierList != null) {
                    for (item in hostnameVerifierList) {
                        if (item == hostname) {
                            val message = "普通 item=$item hostname=$hostname , ok return true"
                            if (Logger.debugEnabled) {
                                Log.i("RetrofitManager", message)
                            }
                            Logger.traceLogger?.info("RetrofitManager", message)
                            val okMessage = "item=$item hostname=$hostname , ok return true"
                            if (Logger.debugEnabled) {
                                Log.i("RetrofitManager", okMessage)
                            }
                            Logger.traceLogger?.info("RetrofitManager", okMessage)
                            return true
                        }
                    }
                }
            }

            // Reached when nothing matched, including when sslConfData or its list is null.
            // Returning false makes the TLS connection to this host fail.
            val message = "no verifier $hostname,return false"
            if (Logger.debugEnabled) {
                Log.i("RetrofitManager", message)
            }
            Logger.traceLogger?.info("RetrofitManager", message)
            return false
        }

    }


}
