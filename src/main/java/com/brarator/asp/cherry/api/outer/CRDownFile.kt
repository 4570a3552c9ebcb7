/*
 * Entry points for fetching files in several ways, all delegating to `DownloadHelper` for URL and
 * parameter building. One fetch returns the bytes, one returns the raw OkHttp response, and two
 * start a background `DownloadTask` that reports to a listener. The type defaults to
 * `DownTypeEnum.LOCAL` and the extra parameters default to an empty map.
 */
package com.brarator.asp.cherry.api.outer

import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.liulishuo.okdownload.DownloadTask
import okhttp3.Response
import app.core.DownloadHelper
import com.brarator.asp.cherry.api.outer.CRNetwork as CherryNetwork
import app.download.RetrofitManager

object CRDownFile {
    @JvmOverloads
    fun downLoadFile(filePath: String, downType: DownTypeEnum = DownTypeEnum.LOCAL, extendsParamMap: Map<String, Any> = linkedMapOf()): ByteArray {
        return DownloadHelper.loadFileBytes(filePath, downType, extendsParamMap)
    }

    @JvmOverloads
    fun downLoadFileWithResponse(filePath: String, downType: DownTypeEnum = DownTypeEnum.LOCAL, extendsParamMap: Map<String, Any> = linkedMapOf()): Response {
        // Stays empty, so the GET is sent without extra headers.
        val headerMaps: HashMap<String, String> = HashMap()
        val downloadUrl = DownloadHelper.buildFileUrl(null, filePath, downType, extendsParamMap)
        // The URL and its request parameters are registered with `RetrofitManager` before the
        // call, ahead of the synchronous GET.
        RetrofitManager.addSessionTimeOutRequest(downloadUrl, DownloadHelper.buildRequestParams(filePath, downType, extendsParamMap))
        // syncHttpGet drops the Retrofit wrapper and returns the underlying OkHttp Response.
        return CherryNetwork.syncHttpGet(downloadUrl, mapOf(), headerMaps)
    }

    fun downLoadFile(downUrl: String, fileName: String, saveFilePath: String, downType: DownTypeEnum = DownTypeEnum.LOCAL, extendsParamMap: Map<String, Any> = linkedMapOf()
    , listener: IDownloadListener): DownloadTask {
        return DownloadHelper.startDownload(downUrl, fileName, saveFilePath, downType, extendsParamMap, listener)
    }

    /**
     * Kotlin callers can skip the extra parameters by naming the listener; this overload passes an
     * empty map for them.
     */
    fun downLoadFile(downUrl: String, fileName: String, saveFilePath: String, downType: DownTypeEnum = DownTypeEnum.LOCAL, listener: IDownloadListener): DownloadTask {
        return DownloadHelper.startDownload(downUrl, fileName, saveFilePath, downType, mutableMapOf<String, String>(), listener)
    }
}
