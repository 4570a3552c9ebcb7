/*
 * Static helpers, all in a companion object, for key-value storage, timing logs, thread pools,
 * HTTP client setup, sub-app ID parsing, zip extraction and session-bound download URLs. Most
 * methods only delegate to a store, logger or manager. Sub-app IDs are split on underscores, and
 * the last four segments are treated as a suffix. isHandDone blocks until SessionManager holds
 * cookies and HandshakeManager reports DONE. sessionDownloadEncrypt reads the session key, CR key
 * and encoded sid from the same SessionManager singleton to build a download URL.
 */
package com.brarator.asp.cherry.api.outer

import app.config.Logger
import android.app.ActivityManager
import android.content.Context
import android.util.Log

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.enums.HandshakeStatus
import com.brarator.asp.cherry.api.enums.ThreadType
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.utils.AppUtils
import com.brarator.asp.cherry.utils.NetworkUtil
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import com.tencent.mmkv.MMKV

import app.core.AuthStatusStore
import app.core.DownloadHelper
import app.core.PerfLogger
import app.handshake.HandShakeRegistry as HandshakeManager
import app.download.RetrofitManager
import app.download.SecurityParams
import app.download.SessionManager

import ssl.HttpsUtilsBak


import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException

import okhttp3.OkHttpClient
import okhttp3.Response

class CRUtil {

    companion object {

        /**
         * Returns null instead of writing when AuthStatusStore.kv is null.
         */
        fun mmkvEncode(key: String, value: String): Boolean? {
            return AuthStatusStore.kv?.encode(key, value)
        }

        fun mmkvDecode(key: String): String? {
            return AuthStatusStore.kv?.decodeString(key)
        }

        /**
         * Reads from its own multi-process MMKV instance with ID "processdata", not from
         * AuthStatusStore.kv, so values written by mmkvEncode are not visible here.
         */
        fun mmkvDecodeStringSet(key: String): MutableSet<String>? {
            return MMKV.mmkvWithID(
                "processdata",
                MMKV.MULTI_PROCESS_MODE
            )?.decodeStringSet(key)
        }

        /**
         * check host of context's package name whether running on main process
         * @param context
         * @return if running on main process, return true, else return false
         */
        fun isMainProcess(context: Context): Boolean {
            val pkgName = context.applicationInfo.packageName
            val pid = android.os.Process.myPid()
            var processName: String? = null
            val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
                    as ActivityManager
            // If no running process has this pid, processName stays null and the method returns
            // false.
            for (appProcess in mActivityManager.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName
                    break
                }
            }
            return pkgName == processName
        }

        /**
         * Passes an empty subPhase to the three-argument overload.
         */
        fun timeLog(phase: String, startTime: Long) {
            timeLog(phase, "", startTime)
        }

        fun timeLog(phase: String, subPhase: String, startTime: Long) {
            PerfLogger.log(phase, subPhase, startTime)
        }

        /**
         * Drops the last four underscore segments, for example "my_app_1_2_1.0_x" (6 parts)
         * becomes "my_app". IDs with fewer than 5 parts are returned unchanged.
         */
        fun getAppId(subAppInfoId: String): String {
            val split = subAppInfoId.split("_")
            return if (split.size >= 5) {
                split.subList(0, split.size - 4).joinToString("_")
            } else {
                subAppInfoId
            }
        }

        fun getNetworkListener(): NetworkUtil {
            return NetworkUtil.getInstance()
        }

        /**
         * Each call builds a new pool, so callers own its lifetime. With a core size of 0, idle
         * threads end after 60 seconds, and extra tasks wait in the unbounded queue.
         */
        fun getExecutor(scheduleType: String): ThreadPoolExecutor {
            return ThreadPoolExecutor(
                0,
                4, 60, TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>(),
                object : ThreadFactory {
                    override fun newThread(r: Runnable?): Thread {
                        val result = Thread(r, "background executor")
                        // Daemon threads do not keep the JVM alive when other threads finish.
                        result.isDaemon = true
                        // Priority by type: URGENT_DISPLAY gives 10, URGENT 9, IO 8, and any other
                        // string NORM_PRIORITY (5).
                        result.priority = when (scheduleType) {
                            ThreadType.URGENT_DISPLAY -> {
                                Thread.MAX_PRIORITY
                            }

                            ThreadType.URGENT -> {
                                Thread.MAX_PRIORITY - 1
                            }

                            ThreadType.IO -> {
                                Thread.MAX_PRIORITY - 2
                            }

                            else -> {
                                Thread.NORM_PRIORITY
                            }
                        }
                        return result
                    }
                }
            )
        }

        fun decryptBusinessData(result: String): String {
            // The flag passed as true and the parse are handled by SecurityParams; the result is
            // converted with toString, so a null result yields the string "null".
            return SecurityParams().verifyAndParseResponse(result, true).toString()
        }

        /**
         * 创建 okHttpClient
         */
        fun createOkHttpClientBuilder(): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()

            // Three cases: no config sets only the default hostname verifier; forceSkipSsl also
            // installs the socket factory and trust manager from HttpsUtilsBak; useSsl sets the
            // verifier. Both flags may apply at once.
            val sslConfData = RetrofitManager.sslConfData
            if (sslConfData != null) {
                if (sslConfData?.forceSkipSsl == true) {
                    val sslParams = HttpsUtilsBak.getSslSocketFactory(null, null, null)
                    builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    builder.hostnameVerifier(DownloadOkHttp3Connection.DefaultHostnameVerifier())
                }
                if (sslConfData?.useSsl == true) {
                    builder.hostnameVerifier(DownloadOkHttp3Connection.DefaultHostnameVerifier())
                }
            } else {
                builder.hostnameVerifier(DownloadOkHttp3Connection.DefaultHostnameVerifier())

            }

            return builder
        }

        /**
         * 判断小程序ID是否包含版本信息
         */
        fun isAllSubAppId(subAppInfoId: String): Boolean {

            val message = "判断小程序ID是否包含版本信息:$subAppInfoId"
            if (Logger.debugEnabled) {
                Log.d("SubAppIdUtils", message)
            }
            Logger.traceLogger?.debug("SubAppIdUtils", message)

            // Needs at least 5 parts and a dot in the second-to-last part, for example
            // "app_1_2_1.0_x" gives split[3] = "1.0", so true.
            if (subAppInfoId.contains("_")) {
                val split = subAppInfoId.split("_")
                if (split.size >= 5) {
                    if (split[split.size - 2].contains(".")) {
                        if (Logger.debugEnabled) {
                            Log.d("SubAppIdUtils", "判断小程序ID是否包含版本信息:true")
                        }
                        Logger.traceLogger?.debug(
                            "SubAppIdUtils",
                            "判断小程序ID是否包含版本信息:true"
                        )
                        return true
                    }
                }
            }
            if (Logger.debugEnabled) {
                Log.d("SubAppIdUtils", "判断小程序ID是否包含版本信息:false")
            }
            Logger.traceLogger?.debug(
                "SubAppIdUtils",
                "判断小程序ID是否包含版本信息:false"
            )
            return false
        }

        fun patcher(old: String, newapk: String, patch: String): Int {
            return AppUtils.patcher(old, newapk, patch)
        }

        fun zipExtract(inputName: String, outputPath: String): Boolean {
            val file = File(inputName)
            var isSuccessful = false
            try {
                // A missing file or a name not ending in ".zip" returns false without throwing.
                if (file.exists() && inputName.endsWith(".zip")) {
                    val file1 = File(outputPath)
                    if (!file1.exists()) {
                        file1.mkdirs()
                    }
                    // Only ZipException is caught; other exceptions reach the caller.
                    val zipFile = ZipFile(inputName)
                    zipFile.extractAll(outputPath)
                    isSuccessful = true
                    if (Logger.debugEnabled) {
                        Log.d("解压资源是否成功==", "" + isSuccessful)
                    }
                    Logger.traceLogger?.debug("解压资源是否成功==", "" + isSuccessful)
                }
            } catch (e: ZipException) {
                isSuccessful = false
                if (Logger.debugEnabled) {
                    Log.d("解压资源是否成功==", "" + isSuccessful)
                }
                Logger.traceLogger?.debug("解压资源是否成功==", "" + isSuccessful)
            }
            return isSuccessful
        }

        /**
         * 每200ms检查一次，直到会话信息与握手都已就绪
         */
        fun isHandDone(count: Int, url: String) {
            // Blocks the calling thread. It sleeps 200 ms before the first check, so the wait is
            // always at least 200 ms. The count argument only feeds the log message.
            try {
                var count = count
                do {
                    Thread.sleep(200)
                    count += 1
                    val message = "进入了sleepThread方法-count:${count}"
                    if (Logger.debugEnabled) {
                        Log.e("isHandDone", message)
                    }
                    Logger.traceLogger?.error("isHandDone", message)
                    // Kotlin lets the while condition read this body-local value. The loop ends
                    // only when cookies are non-empty and the handshake status is DONE.
                    val storedCookies = SessionManager.getInstance()!!.storedCookies
                } while (storedCookies.isEmpty()
                        || HandshakeManager.status != HandshakeStatus.DONE
                )
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            if (Logger.debugEnabled) {
                Log.e("CRUtil", "结束进入了sleepThread方法-isHandDone")
            }
            Logger.traceLogger?.error("CRUtil", "结束进入了sleepThread方法-isHandDone")
        }

        /**
         * http逆加密
         */
        fun sessionDownloadEncrypt(filePath: String): String {
            val typeEnum = DownTypeEnum.LOCAL
            val url = DownloadHelper.buildFileUrl(
                null, filePath, typeEnum
            )
            val crPBuilder = CRParameter.Builder().add("fileUrl", filePath)
                .add("type", typeEnum.value())
                .add("askTime", "" + (System.currentTimeMillis() + (900 * Math.random() + 100)))

            val versionService = ServicesFactory.securityVersionService
            val sessionKey = SessionManager.getInstance()!!.decodeSessionKey()
            val crKey = SessionManager.getInstance()!!.cRKey
            val encodedSid = SessionManager.getInstance()!!.encodedSid
            // 16字节密钥：sessionKey前5字节 + crKey前5字节 + encodedSid前6字节
            val keyBytes = ByteArray(16)
            System.arraycopy(sessionKey.toByteArray(Charsets.UTF_8), 0, keyBytes, 0, 5)
            System.arraycopy(crKey.toByteArray(Charsets.UTF_8), 0, keyBytes, 5, 5)
            System.arraycopy(encodedSid.toByteArray(Charsets.UTF_8), 0, keyBytes, 10, 6)
            val msg = versionService.computeVersion(
                String(keyBytes, Charsets.UTF_8), crPBuilder.build().toString().toByteArray()
            )
            // The encrypted version digest becomes hex; that hex forms the path segment and is
            // also the input for the bustKey bytes.
            val encode = ServicesFactory.securityService.encryptBytes(msg.toByteArray())
            val decodeString = ServicesFactory.securityService.bytesToHex(encode)
            val bb: ByteArray = versionService.getVersionBytes(
                decodeString
            )
            val bustKey = String(bb)
            // Replaces the last 16 characters of the built URL, for example a 50-character URL
            // keeps its first 34, then appends the hex, a separator and bustKey. Requires the URL
            // to be at least 16 characters long.
            val urlDirSubAppId = url.substring(0, url.length - 16)
            val urlAddSubAppId = urlDirSubAppId + decodeString + File.separator + bustKey

            CRLog.i("sessionDownloadEncrypt", "" + urlAddSubAppId)
            return urlAddSubAppId
        }

        /**
         * http会话 处理
         */
        fun updateHttpSession(response: Response) {
            SessionManager.getInstance()!!.updateSession(response)
        }

    }

}
