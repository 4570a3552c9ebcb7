package com.brarator.asp.cherry

import app.config.Logger
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Environment
import android.os.IBinder
import android.text.format.Formatter
import android.util.Log

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy
import com.brarator.asp.cherry.api.enums.OkhttpLogTypeEnum
import com.brarator.asp.cherry.api.enums.SSLMode
import com.brarator.asp.cherry.api.enums.ThreadType
import com.brarator.asp.cherry.api.interfaces.FormatStrategy
import com.brarator.asp.cherry.api.interfaces.H5ConfigProvider
import com.brarator.asp.cherry.api.interfaces.HttpDataProvider
import com.brarator.asp.cherry.api.outer.CRDevice
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.core.provider.SecProviderImpl
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.http.DefaultHttpDataProviderImpl
import com.brarator.asp.cherry.sec.SecProvider
import com.tencent.mmkv.MMKV

import io.reactivex.rxkotlin.subscribeBy

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.Proxy
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import interceptor.AuthInterceptor
import app.auth.interceptor.Http204Interceptor
import app.auth.interceptor.Http500Interceptor
import app.auth.interceptor.HttpRequestInterceptor2
import app.download.AddHeaderInterceptor as HeaderInterceptor
import okhttp3.logging.LoggingEventListener
import okhttp3.logging.HttpLoggingInterceptor as LoggingInterceptor
import app.auth.interceptor.LoginSuccessInterceptor
import app.auth.interceptor.NetworkCheckInterceptor
import interceptor.NetworkConfInterceptor
import app.auth.interceptor.RequestPermissionsInterceptor
import app.auth.interceptor.SecurityRequestInterceptor
import app.auth.interceptor.SessionTimeoutInterceptor
import interceptor.TraceInterceptor


import app.core.GrayConfigStore as ApiGrayStore
import app.core.AppContextHolder
import app.core.AuthStatusStore
import com.dranolia.mobile.lib.log.utils.FileLogUtils
import app.core.PriorityThreadFactory
import util.TimingLogger

import app.handshake.HandshakeErrorHandler as HandshakeErrorConsumer
import app.handshake.H5CheckContext
import app.handshake.HandShakeRegistry as HandshakeManager
import app.handshake.PushIdLookup as HandshakeResultConsumer

import app.crypto.SessionSecurity as AppInfoServiceImpl
import app.crypto.CherrySecurityEngine as SecurityServiceImpl
import app.crypto.ChinaSecurityProvider as SecurityVersionServiceImpl

import app.download.HttpApi as ApiService
import app.auth.interceptor.BaffleResponseInterceptor
import app.download.CookieUpdateInterceptor as CookieInterceptor
import app.download.RetrofitManager
import app.download.HttpUploader
import app.download.SessionManager

import dns.DnsService
import app.dns.HttpDnsResolver2
import app.dns.HttpDnsResolver

import ssl.HttpsUtilsBak

import api.gson.GsonConverterFactory as TextConverterFactory
import api.gson.GsonConverterFactory as BodyConverterFactory

import clipboard.ClipboardBinderHandler

import service.DefaultH5ConfigProvider
import app.service.ServiceLocator

object CherryFramework {

    @JvmField
    var logTag = "CherryFramework"
    private var formatStrategy: FormatStrategy = PrettyFormatStrategy.Builder().build()


    fun getFormatStrategy(): FormatStrategy {
        return formatStrategy
    }

    fun setFormatStrategy(formatStrategy: FormatStrategy) {
        this.formatStrategy = formatStrategy
    }

    fun getApplication(): Context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")

    /**
     * 初始化
     *
     * @param app 用來取得[applicationContext]
     */
    fun init(app: Application, formatStrategy: FormatStrategy) {
        var startTime = System.currentTimeMillis()
        val appContext = AppContextHolder
        appContext.appContext = app.applicationContext.applicationContext


        TimingLogger.log("init","AppContext.init time  ->", startTime)


        this.formatStrategy = formatStrategy
        formatStrategy.openLog()
        Logger.debugEnabled = false


        val baseUrlText     = formatStrategy.baseUrl()
        val appCodeText     = formatStrategy.appCode()
        val certNameText    = formatStrategy.certName()
        val fusedAppText    = formatStrategy.openFusedApp()
        val authTypeText    = formatStrategy.secAuthType()
        val secTypeText     = formatStrategy.securityType()
        val autoHandShakeText      = formatStrategy.autoHandshake()
        val channelText     = formatStrategy.channel()


        var messages00 = StringBuilder()
            .append("initCherry\n")
            .append("""
            |>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> CherrySdk init <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
            |> BaseUrl       : $baseUrlText    >请求URL根域名
            |> AppCode       : $appCodeText    >APP版本ID
            |> CertName      : $certNameText   >国密SM2证书名称,位于assets目录下
            |> FusedApp      : $fusedAppText    >融合APP开关
            |> AuthType      : $authTypeText    >数据层加密单双向控制参数，默认为BOTH(BOTH双向认证 SINGLE单向认证)
            |> SecType       : $secTypeText    >数据层加密算法国密和国际控制参数，默认为CHINA(CHINA国密 INTER国际 NONE不加密)
            |> AutoHandShake : $autoHandShakeText    >自动握手开关，默认为true
            |> channel       : $channelText    >渠道信息，华为，小米等渠道信息,None表示无渠道信息
            |>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
            """.trimIndent())
            .append("\n")
        if (Logger.debugEnabled) {
            Log.i(logTag, "" + messages00)
        }
        Logger.traceLogger?.info(logTag, messages00.toString())
        TimingLogger.log("init","formatStrategy = time  ->", startTime)
        // 初始化基础网络框架
        val applicationContext = app.applicationContext
        val baseUrl = formatStrategy.baseUrl()
        val sslConfData = formatStrategy.sslConfData()
        val networkConfData = formatStrategy.networkConfData()
        val initHttpStartTime = System.currentTimeMillis()
        RetrofitManager.baseUrl = baseUrl
        RetrofitManager.context = applicationContext
        RetrofitManager.sslConfData = sslConfData
        RetrofitManager.networkConfData = networkConfData
        Cache(File(applicationContext.cacheDir, "cache"), 2097152L)
        // 未配置或配置不大于0时，超时时间默认为60秒
        val connectTimeout = if (networkConfData != null && networkConfData.connectTimeOut > 0) networkConfData.connectTimeOut.toLong() else 60L
        val readTimeout = if (networkConfData != null && networkConfData.readTimeOut > 0) networkConfData.readTimeOut.toLong() else 60L
        val writeTimeout = if (networkConfData != null && networkConfData.writeTimeOut > 0) networkConfData.writeTimeOut.toLong() else 60L
        val loggingInterceptor = LoggingInterceptor(LoggingInterceptor.Logger.DEFAULT)
        var logLevel = LoggingInterceptor.Level.NONE
        if (networkConfData != null) {
            if (networkConfData.okhttpLogTypeEnum == OkhttpLogTypeEnum.HEADERS) {
                logLevel = LoggingInterceptor.Level.HEADERS
            } else if (networkConfData.okhttpLogTypeEnum == OkhttpLogTypeEnum.BASIC) {
                logLevel = LoggingInterceptor.Level.BASIC
            } else if (networkConfData.okhttpLogTypeEnum == OkhttpLogTypeEnum.BODY) {
                logLevel = LoggingInterceptor.Level.BODY
            }
        }
        loggingInterceptor.level = logLevel
        // 外部提供的OkHttpClient.Builder优先
        val clientBuilder = HttpUploader.okHttpClientBuilder ?: OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(AuthInterceptor())
            .addInterceptor(LoginSuccessInterceptor())
            .addInterceptor(SecurityRequestInterceptor(networkConfData))
            .addInterceptor(NetworkCheckInterceptor())
            .addInterceptor(SessionTimeoutInterceptor())
            .addInterceptor(RequestPermissionsInterceptor())
            .addInterceptor(Http204Interceptor())
            .addInterceptor(Http500Interceptor())
            .addInterceptor(NetworkConfInterceptor(networkConfData))
            .addInterceptor(BaffleResponseInterceptor())
            .addInterceptor(HttpRequestInterceptor2())
            .addInterceptor(CookieInterceptor())
            .addInterceptor(loggingInterceptor)
            .addInterceptor(TraceInterceptor())
            .dns(HttpDnsResolver2())
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
        if (networkConfData == null || !networkConfData.isProxy) {
            clientBuilder.proxy(Proxy.NO_PROXY)
        }
        if (sslConfData != null && sslConfData.useExtSsl) {
            if (Logger.debugEnabled) {
                Log.d("RetrofitManager", "" + "初始化httpClientBuilder，使用外部扩展的SSL配置")
            }
            Logger.traceLogger?.debug("RetrofitManager", "初始化httpClientBuilder，使用外部扩展的SSL配置")
            if (HttpUploader.sslSocketFactoryListener != null) {
                if (Logger.debugEnabled) {
                    Log.d("RetrofitManager", "" + "初始化httpClientBuilder，使用外部扩展的SSL配置，getSslSocketFactoryListener不为空")
                }
                Logger.traceLogger?.debug("RetrofitManager", "初始化httpClientBuilder，使用外部扩展的SSL配置，getSslSocketFactoryListener不为空")
                val listener = HttpUploader.sslSocketFactoryListener
                if (listener != null) {
                    clientBuilder.sslSocketFactory(listener.getSslSocketFactory(), listener.getX509TrustManager())
                    clientBuilder.connectionSpecs(listener.getConnectionSpecs())
                    clientBuilder.hostnameVerifier(listener.getHostnameVerifier())
                }
            }
        } else {
            if (Logger.debugEnabled) {
                Log.d("RetrofitManager", "" + "初始化httpClientBuilder，使用内置的SSL配置")
            }
            Logger.traceLogger?.debug("RetrofitManager", "初始化httpClientBuilder，使用内置的SSL配置")
            clientBuilder.hostnameVerifier(RetrofitManager.SessionHostnameVerifier())
            if (sslConfData != null && sslConfData.forceSkipSsl) {
                if (Logger.debugEnabled) {
                    Log.d("RetrofitManager", "" + "初始化httpClientBuilder，使用内置的SSL配置，配置为强制跳过SSL验证")
                }
                Logger.traceLogger?.debug("RetrofitManager", "初始化httpClientBuilder，使用内置的SSL配置，配置为强制跳过SSL验证")
                try {
                    val sslParams = HttpsUtilsBak.getSslSocketFactory(null, null, null)
                    clientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (sslConfData != null && sslConfData.useSsl) {
                if (Logger.debugEnabled) {
                    Log.d("RetrofitManager", "" + "初始化httpClientBuilder，使用内置的SSL配置，配置为使用SSL")
                }
                Logger.traceLogger?.debug("RetrofitManager", "初始化httpClientBuilder，使用内置的SSL配置，配置为使用SSL")
                if (sslConfData.sslMode == SSLMode.ONEWAYAUTH && sslConfData.serverCertName.length > 0) {
                    if (Logger.debugEnabled) {
                        Log.d("RetrofitManager", "" + "初始化httpClientBuilder，使用内置的SSL配置，配置为使用SSL,模式为单向认证")
                    }
                    Logger.traceLogger?.debug("RetrofitManager", "初始化httpClientBuilder，使用内置的SSL配置，配置为使用SSL,模式为单向认证")
                    val serverCertStream = RetrofitManager.context?.assets?.open(sslConfData.serverCertName)
                    val sslParams = HttpsUtilsBak.getSslSocketFactory(arrayOf(serverCertStream), null, null)
                    clientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                } else if (sslConfData.sslMode == SSLMode.MUTUALAUTH) {
                    if (Logger.debugEnabled) {
                        Log.d("RetrofitManager", "" + "初始化httpClientBuilder，使用内置的SSL配置，配置为使用SSL,模式为双向认证")
                    }
                    Logger.traceLogger?.debug("RetrofitManager", "初始化httpClientBuilder，使用内置的SSL配置，配置为使用SSL,模式为双向认证")
                    val serverCertStream = RetrofitManager.context?.assets?.open(sslConfData.serverCertName)
                    val clientBksStream = RetrofitManager.context?.assets?.open(sslConfData.clientBksName)
                    val sslParams = HttpsUtilsBak.getSslSocketFactory(arrayOf(serverCertStream), clientBksStream, sslConfData.password)
                    clientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                }
            }
        }
        val eventListenerFactory = HttpUploader.eventListenerFactory
        if (eventListenerFactory != null) {
            clientBuilder.eventListenerFactory(eventListenerFactory)
        } else {
            clientBuilder.eventListenerFactory(LoggingEventListener.Factory(LoggingInterceptor.Logger.DEFAULT))
        }
        val okHttpClient = clientBuilder.build()
        RetrofitManager.httpClient = okHttpClient
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(TextConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(BodyConverterFactory())
            .build()
        TimingLogger.log("initHttp", "RetrofitManager.getRetrofit time  ->", initHttpStartTime)
        HttpUploader.service = retrofit.create(ApiService::class.java)
        TimingLogger.log("initHttp", "retrofit.create time  ->", initHttpStartTime)
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        SessionManager.getInstance()
        TimingLogger.log("initHttp", " initHttp time  ->", initHttpStartTime)

        TimingLogger.log("init","httpEngine = time  ->", startTime )

        // 未注册时才注册默认实现
        val serviceLocator = ServiceLocator
        if (serviceLocator.getService(SecProvider::class.java.name) == null) {
            serviceLocator.register(SecProvider::class.java.name, SecProviderImpl())
        }
        if (serviceLocator.getService(HttpDataProvider::class.java.name) == null) {
            serviceLocator.register(HttpDataProvider::class.java.name, DefaultHttpDataProviderImpl())
        }
        if (serviceLocator.getService(H5ConfigProvider::class.java.name) == null) {
            serviceLocator.register(H5ConfigProvider::class.java.name, DefaultH5ConfigProvider())
        }

        val securityService = SecurityServiceImpl()
        val securityVersionService = SecurityVersionServiceImpl()
        val appInfoService = AppInfoServiceImpl()
        synchronized(ServicesFactory) {
            // 只初始化一次
            val initialized = ServicesFactory.initialized
            if (initialized != null && !initialized.get()) {
                initialized.set(true)
                ServicesFactory.appConfig = formatStrategy
                ServicesFactory.securityService = securityService
                ServicesFactory.securityVersionService = securityVersionService
                ServicesFactory.appInfoService = appInfoService
            }
        }

        val deviceId = CRDevice.deviceID()
        Logger.printer.d(logTag,"deviceId:${deviceId}")

        TimingLogger.log("init","ServicesFactory = time  ->", startTime)

        val root = MMKV.initialize(app as Context)
        Logger.printer.d(logTag,"cherryshare root: $root")


        val packageName = app.applicationInfo.packageName
        val myPid = android.os.Process.myPid()
        val activityManager = app.getSystemService("activity") as ActivityManager
        var processName: String? = null
        for (info in activityManager.runningAppProcesses) {
            if (info.pid == myPid) {
                processName = info.processName
                break
            }
        }
        // 只有主进程才做这段逻辑
        if (packageName == processName)
        {
            if(this.formatStrategy.openHttpDns())
            {
                try {
                    Logger.printer.d("Handshake","start cherry http dns ...")
                    DnsService.appContext = getApplication().applicationContext
                    DnsService.instance = null
                    val url = URL(this.formatStrategy.baseUrl())

                    val host = url.host
                    if(host != null )
                    {
                        val ips = HttpDnsResolver().resolve(host).ips

                        Logger.printer.d("Handshake","baseUrl host: $host")
                        if (DnsService.instance ==null) {
                            synchronized(DnsService.lock) {
                                if (DnsService.instance ==null) {
                                    DnsService.instance = DnsService(DnsService.appContext)
                                }
                            }
                        }
                        DnsService.instance!!.saveIpToCache(ips)
                    }
                    Logger.printer.d("Handshake","end cherry http dns ...")
                }catch (ex: Exception)
                {
                    val ms = "dns parse exception:${ex.localizedMessage}"
                    if (Logger.debugEnabled) {
                        Log.d("Handshake", "" + ms)
                    }
                    Logger.traceLogger?.debug("Handshake",ms)
                }
            }
            AuthStatusStore.srValue = ""
            AuthStatusStore.sidValue = ""
            AuthStatusStore.crValue = ""
            AuthStatusStore.keySet.clear()
            AuthStatusStore.kv?.clearAll()
            if (Logger.debugEnabled) {
                Log.d("MMKVUtil", "" + "清理本地的MMKV库")
            }
            Logger.traceLogger?.debug("MMKVUtil","清理本地的MMKV库")

            Log.i("FileLogUtils", "init ...")
            val existingLogFile = FileLogUtils.logFile
            if (FileLogUtils.context != null && FileLogUtils.instance != null && existingLogFile != null && existingLogFile.exists()) {
                Log.i("FileLogUtils", "FileLogUtils has been init ...")
            } else {
                FileLogUtils.context = app
                FileLogUtils.instance = FileLogUtils()
                // 外部存储可用时日志写到外部私有目录，否则写到内部目录
                val logDir = if (Environment.getExternalStorageState() == "mounted") {
                    File(app.getExternalFilesDir("Log")!!.path + "/")
                } else {
                    File(app.filesDir.path + "/Log/")
                }
                if (!logDir.exists()) {
                    logDir.mkdir()
                }
                val logFile = File(logDir.path + "/androidExceptionLog.txt")
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile()
                    } catch (e: Exception) {
                        Log.e("FileLogUtils", "Create log file failure !!! " + e.toString())
                    }
                }
                FileLogUtils.logFile = logFile
                Log.i("FileLogUtils", "LogFilePath is: " + logFile.path)
                var logSize = 0L
                if (logFile.exists()) {
                    try {
                        logSize = FileInputStream(logFile).use { it.available().toLong() }
                    } catch (e: Exception) {
                        Log.e("FileLogUtils", e.toString())
                    }
                }
                Log.d("FileLogUtils", "Log max size is: " + Formatter.formatFileSize(app, 10485760L))
                Log.i("FileLogUtils", "log now size is: " + Formatter.formatFileSize(app, logSize))
                // 超过10M时把当前日志改名为lastLog.txt并重新创建
                if (10485760L < logSize) {
                    Log.i("FileLogUtils", "Reset Log File ... ")
                    val lastLogFile = File(logFile.parent + "/lastLog.txt")
                    if (lastLogFile.exists()) {
                        lastLogFile.delete()
                    }
                    logFile.renameTo(lastLogFile)
                    try {
                        logFile.createNewFile()
                    } catch (e: Exception) {
                        Log.e("FileLogUtils", "Create log file failure !!! " + e.toString())
                    }
                }
            }

            ThreadPoolExecutor(0, 4, 60L, TimeUnit.SECONDS, LinkedBlockingQueue(), PriorityThreadFactory(ThreadType.URGENT)).execute {
                CRHandshake.handShakeParamsInit(app.applicationContext, null)
                if(formatStrategy.autoHandshake())
                {
                    val handshakeErrorHandler = H5CheckContext()
                    HandshakeManager.requestHandshakeAsync(
                        parameter = CRParameter.Builder().build(),
                        connectTimeout = 10,
                        readTimeout = 10,
                        writeTimeout = 10
                    ).subscribeBy(
                        onError = HandshakeErrorConsumer(handshakeErrorHandler),
                        onNext = HandshakeResultConsumer(handshakeErrorHandler)
                    )
                }
            }
            if(formatStrategy.isOpenAPIGray()) {
                //每次应用启动后需要做一件事情，备份之前应用的数据
                val lastDataObj = ApiGrayStore.grayKv?.decodeString("current_app_api_gray_data") ?: "{}"
                ApiGrayStore.grayKv?.encode("last_app_api_gray_data", lastDataObj)
            }
            if ((formatStrategy.isHookClipBoard())) {
                try {
                    if (Logger.debugEnabled) {
                        Log.d("HookClipBoardManager", "" + "开启了剪贴板Hook功能")
                    }
                    Logger.traceLogger?.debug("HookClipBoardManager","开启了剪贴板Hook功能")
                    // 用代理替换ServiceManager缓存中的剪贴板Binder
                    val serviceManager = Class.forName("android.os.ServiceManager")
                    val clipboardBinder = serviceManager.getDeclaredMethod("getService", String::class.java)
                        .invoke(null, "clipboard") as IBinder?
                    val proxyBinder = java.lang.reflect.Proxy.newProxyInstance(
                        serviceManager.classLoader,
                        arrayOf<Class<*>>(IBinder::class.java),
                        ClipboardBinderHandler(clipboardBinder)
                    ) as IBinder
                    val cacheField = serviceManager.getDeclaredField("sCache")
                    cacheField.isAccessible = true
                    @Suppress("UNCHECKED_CAST")
                    (cacheField.get(null) as MutableMap<String, IBinder>)["clipboard"] = proxyBinder
                } catch (ex: Exception) {
                    val message = "开启了剪贴板Hook功能出现了异常:${ex.message}"
                    if (Logger.debugEnabled) {
                        Log.e("HookClipBoardManager", "" + message)
                    }
                    Logger.traceLogger?.error("HookClipBoardManager",message)
                }
            }
        }
        TimingLogger.log("init","handShakeParamsInit = time  ->", startTime)
        TimingLogger.log("init","setFileDowmUrl = time  ->", startTime)
        TimingLogger.log("init","XDownload = time  ->", startTime)
        CRHandshake.keepCookie(System.currentTimeMillis())
    }

    fun updateHttpDataProvider() {
    }
}
