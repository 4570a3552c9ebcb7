/*
 * Builds timestamped file URLs and parameter strings for file fetches. It then either posts for
 * the bytes directly or creates a download task through DownloadStarter. buildFileUrl and
 * buildRequestParams are the shared steps: the URL carries the local clock plus a random suffix,
 * while askTime in the parameters uses the handshake-corrected time. CUSTOM downloads skip URL
 * building and use the caller's URL as given; other types get a fresh URL and a second one shifted
 * 10 seconds back. Caller listeners are wrapped in pass-through forwarders before they reach the
 * task.
 */
package app.core

import android.util.Log
import app.config.Logger
import app.download.DownloadStarter
import app.download.HttpUploader
import app.download.RetrofitManager
import app.handshake.HandShakeRegistry as HandshakeManager
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.okdownload.DownloadTask
import java.io.File

internal object DownloadHelper {

    /**
     * Passes every callback unchanged to the wrapped listener; used on the CUSTOM download path.
     */
    class DownloadListenerForwarder(private val listener: IDownloadListener) : IDownloadListener {
        override fun progress(percent: Int, current: Long, total: Long) {
            listener.progress(percent, current, total)
        }

        override fun taskEnd() {
            listener.taskEnd()
        }

        override fun taskError(errorData: String) {
            listener.taskError(errorData)
        }

        override fun taskStart() {
            listener.taskStart()
        }
    }

    /**
     * Identical pass-through used on the non-CUSTOM path, so the two paths hand DownloadStarter
     * different listener classes.
     */
    class DownloadListenerForwarderB(private val listener: IDownloadListener) : IDownloadListener {
        override fun progress(percent: Int, current: Long, total: Long) {
            listener.progress(percent, current, total)
        }

        override fun taskEnd() {
            listener.taskEnd()
        }

        override fun taskError(errorData: String) {
            listener.taskError(errorData)
        }

        override fun taskStart() {
            listener.taskStart()
        }
    }

    /**
     * Builds a URL from the service base URL and registers it with its parameter string through
     * RetrofitManager.addSessionTimeOutRequest. It then posts an empty form with an empty cookie
     * map and returns the response bytes. The parameters carry filePath as fileUrl, while the
     * request itself goes to the generated URL.
     */
    fun loadFileBytes(filePath: String, downType: DownTypeEnum, extendsParamMap: Map<String, Any?>): ByteArray {
        val cookieMap = HashMap<String, String>()
        val fileUrl: String = buildFileUrl(filePath = filePath, downType = downType, extendsParamMap = extendsParamMap)
        val requestParams: String = buildRequestParams(
            fileUrl = filePath,
            downType = downType,
            extendsParamMap = extendsParamMap
        )
        RetrofitManager.addSessionTimeOutRequest(fileUrl, requestParams)
        return HttpUploader.postFormForBytes(fileUrl, emptyMap(), cookieMap)
    }

    fun startDownload(downUrl: String, fileName: String, saveFilePath: String, downType: DownTypeEnum, extendsParamMap: Map<String, Any?>, listener: IDownloadListener): DownloadTask {
        CRLog.i("DownFileUtil", "")
        var requestParams: String
        // CUSTOM: downUrl is used as given for both url and subUrl with isCherry false, and only
        // the parameter string is built.
        if (downType == DownTypeEnum.CUSTOM) {
            requestParams = buildRequestParams(fileUrl = downUrl, downType, extendsParamMap)
            return DownloadStarter.createTask(
                tmpParmas = requestParams,
                isCherry = false,
                url = downUrl,
                subUrl = downUrl,
                filePath = saveFilePath,
                fileName = fileName,
                listener = DownloadListenerForwarder(listener)
            )
        }
        // For other types, downUrl goes only into the parameters as fileUrl, and the task URL is
        // generated. Each buildFileUrl call draws its own random suffix, so the two URLs differ
        // beyond the 10000 ms shift. Example: with the clock at T, url ends in T plus three digits
        // and subUrl ends in T-10000 plus three other digits.
        val fileUrl: String = buildFileUrl(
            filePath = downUrl,
            downType = downType,
            extendsParamMap = extendsParamMap
        )
        val fileUrlOffset: String = buildFileUrl(
            filePath = downUrl,
            downType = downType,
            extendsParamMap = extendsParamMap,
            offset = -10000
        )
        // askTime uses the default offset 0 here, even though subUrl is shifted.
        requestParams = buildRequestParams(fileUrl = downUrl, downType, extendsParamMap)
        return DownloadStarter.createTask(
            tmpParmas = requestParams,
            isCherry = true,
            url = fileUrl,
            subUrl = fileUrlOffset,
            filePath = saveFilePath,
            fileName = fileName,
            listener = DownloadListenerForwarderB(listener)
        )
    }

    /**
     * Result: baseUrl, or the service's baseUrl when it is null or empty, plus "/" if missing,
     * then "doc/api/file/", then millis shifted by offset and three random digits. Example:
     * ".../doc/api/file/1234567890123427".
     */
    fun buildFileUrl(baseUrl: String? = null, filePath: String, downType: DownTypeEnum, extendsParamMap: Map<String, Any?> = LinkedHashMap(), offset: Int = 0): String {
        var fileUrl: String = baseUrl ?: ""
        if (fileUrl.isEmpty()) {
            fileUrl = ServicesFactory.locator.getFormatStrategy().baseUrl()
        }
        val urlStrBld = StringBuilder()
        if (!fileUrl.endsWith("/")) {
            // File.separator is "/" on Android, which matches the URL separator.
            fileUrl = urlStrBld.append(fileUrl).append(File.separator).toString()
        }
        fileUrl += "doc/api/file/"
        // Math.random() lies in [0, 1), so the truncated product is 0..899 and the value is
        // 100..999, always three digits. For example, 0.5 gives 450 + 100 = 550.
        val random = ((Math.random() * 900).toInt() + 100)
        val randomStr = (System.currentTimeMillis() + offset).toString() + random.toString()
        fileUrl += randomStr
        return fileUrl
    }

    /**
     * Produces the builder's string form of fileUrl, the type's value(), askTime and any supported
     * extra entries. askTime is the handshake-corrected millis plus offset, with a 100..999 random
     * number appended as digits. For example, corrected time 5000, offset 0 and random 321 give
     * "5000321".
     */
    fun buildRequestParams(fileUrl: String, downType: DownTypeEnum, extendsParamMap: Map<String, Any?> = LinkedHashMap(), offset: Int = 0): String {
        val random = ((Math.random() * 900).toInt() + 100)
        val builder = CRParameter.Builder()
            .add("fileUrl",fileUrl)
            .add("type", downType.value())
            .add(
                "askTime",
                "" + (HandshakeManager.getCorrectedTimeMillis() + offset) + random
            )
        // Entries with null values are dropped silently. Each supported type is smart-cast so that
        // the matching add overload is chosen. Any other value, such as a List, is only logged as
        // a warning and left out, and the parameters are still built without it.
        for (entry in extendsParamMap.entries) {
            val value = entry.value
            if (value != null) {
                if (value is String) {
                    builder.add(entry.key, value)
                } else if (value is Number) {
                    builder.add(entry.key, value)
                } else if (value is Char) {
                    builder.add(entry.key, value)
                } else if (value is Boolean) {
                    builder.add(entry.key, value)
                } else if (value is JsonElement) {
                    builder.add(entry.key, value)
                } else if (value is JsonObject) {
                    builder.add(entry.key, value)
                } else if (value is JsonArray) {
                    builder.add(entry.key, value)
                } else {
                    if (Logger.debugEnabled) {
                        Log.w("DownFileUtil", "DownFileUtil extendsParamMap 中有不支持的数据类型")
                    }
                    Logger.traceLogger?.warn("DownFileUtil", "DownFileUtil extendsParamMap 中有不支持的数据类型")
                }
            }
        }
        // Callers pass this string on as tmpParmas or to addSessionTimeOutRequest.
        return builder.build().toString()
    }

}
