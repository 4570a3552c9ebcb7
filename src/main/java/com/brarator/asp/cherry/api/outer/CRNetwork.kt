/*
 * CRNetwork is a single shared entry point for HTTP posts and gets, file and byte uploads,
 * downloads and resumable transfers. Each call is handed to HttpUploader, RetrofitManager,
 * SessionManager, BreakDownloadManager or the upload TaskHolder (imported here as
 * BreakUploadManager). Asynchronous variants return Flowables or run Rx chains that deliver to the
 * Android main thread. Cancellation by tag matches the "Cherry-RequestTag" header, which
 * syncGetWithBusiness and syncPostResponse set to the request URL. The upload addresses and the
 * interceptors, headers and client settings installed through the add* methods are mutable shared
 * state that every later call reads.
 */
package com.brarator.asp.cherry.api.outer

import app.config.Logger
import android.content.Context
import android.util.Log

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.BaffleInterceptor
import com.brarator.asp.cherry.api.interfaces.DefSessionTimeoutInterceptor
import com.brarator.asp.cherry.api.interfaces.DownloadListener
import com.brarator.asp.cherry.api.interfaces.HttpRequestInterceptor
import com.brarator.asp.cherry.api.interfaces.LogsIntercepter
import com.brarator.asp.cherry.api.interfaces.RequestInterceptListener
import com.brarator.asp.cherry.api.interfaces.SslSocketFactoryListener
import com.brarator.asp.cherry.api.interfaces.UploadListener
import com.brarator.asp.cherry.http.bean.ProgressRequestBody
import com.brarator.asp.cherry.http.bean.RequestBean
import com.brarator.asp.cherry.http.breakFile.IBreakFunction

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONException
import org.json.JSONObject

import app.download2.BreakDownloadManager
import app.progress.BreakUploadCall
import app.progress.TaskHolder as BreakUploadManager
import app.progress.CompletionListener
import app.progress.FileHashCancelTask


import app.download.BooleanIgnoreLambda
import app.download.ByteFetchFunction
import app.download.ErrorReportLambda
import app.download.FileDownloadFunction
import app.download.HttpUploader
import app.download.NoOpUnitCallback
import app.download.OneValueSource
import app.download.RetrofitManager
import app.download.SessionManager
import app.download.UploadErrorHandler
import app.download.UploadFunction
import app.download.UploadProgressAdapter
import app.download.UploadProgressCallback

import app.core.DownloadHelper

import http.CherryHttpException

/**
 * A Kotlin object, so every caller shares one instance and the two upload addresses below. Its
 * IBreakFunction overrides pass resumable tasks to the tasks themselves or to their managers'
 * dispatchers.
 */
@Suppress("unused")
object CRNetwork : IBreakFunction {

    // 不加密地址  /doc/api/file/uploadForm
    var uploadURL = "doc/api/file/uploadForm"
    // 加密地址    /doc/api/file/uploadEncryptForm
    var encryptUploadURL = "doc/api/file/uploadEncryptForm"

    /**
     * 获取同步接口
     *
     * @param url        请求URL
     * @param parameter  请求参数
     * @param headers    请求头
     */
    @JvmOverloads
    fun syncPost(url: String, parameter: String, encrypt: EncryptType = EncryptType.SM4, headers: Map<String, String> = mutableMapOf()): String {
        // Blocks until HttpUploader returns the response text. When omitted, encryption defaults
        // to SM4 and headers to a fresh empty map.
        return HttpUploader.syncPostWithHeaders(url, parameter, encrypt, headers)
    }

    /**
     * 同步获取Http状态码 response 二进制数据
     *
     * @param url        请求URL
     * @param map        请求参数
     * @param headers    请求头
     */
    @JvmOverloads
    fun syncHttpGet(url: String, map: Map<String, String> = mapOf(), headers: Map<String, String> = mutableMapOf()): Response {
        // The new body comes from the success bytes, or else the error body's bytes, or else an
        // empty array, and keeps the raw body's content type. For example, a 404 whose error body
        // reads "x" comes back as a Response whose body reads "x". Reading errorBody() consumes
        // that stream.
        val response = HttpUploader.postForBytes(url, map, headers)
        // raw()'s body is a placeholder that cannot be read; the bytes read take its place.
        return response.raw().newBuilder().body((response.body() ?: response.errorBody()?.bytes() ?: ByteArray(0)).toResponseBody(response.raw().body?.contentType())).build()
    }

    /**
     * 异步接口, 不设置超时和重试
     */
    @JvmOverloads
    fun asyncPost(
        url: String,
        parameter: String = "{}",
        encrypt: EncryptType = EncryptType.SM4,
        headers: Map<String, String> = mutableMapOf()
    ): Flowable<String> {
        // Passes zero for all three timeouts and for the retry count. observeOn moves only the
        // subscriber's callbacks onto the main thread.
        return HttpUploader.asyncPost(url, parameter, encrypt, headers, 0, 0, 0, 0)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 异步接口
     *
     * @param url        请求URL
     * @param parameter  请求参数
     * @param encrypt    加密方式
     * @param headers    请求头
     * @param retryTime  重试次数
     */
    fun asyncPost(
        url: String,
        parameter: String = "{}",
        encrypt: EncryptType = EncryptType.SM4,
        headers: Map<String, String> = mutableMapOf(),
        connectTimeOut: Int = 0,
        readTimeOut: Int = 0,
        writeTimeOut: Int = 0,
        retryTime: Int = 0
    ): Flowable<String> {
        // Passes the caller's timeouts and retry count through unchanged. Results are delivered on
        // the main thread, as in the shorter overload.
        return HttpUploader.asyncPost(url, parameter, encrypt, headers, connectTimeOut, readTimeOut, writeTimeOut, retryTime)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 取消某一个Http请求
     *
     * @param requestUrl 请求URL
     */
    @Throws(JSONException::class)
    fun cancelHttpRequest(requestUrl: String?) {
        // A null tag cannot match any request, so nothing is scanned or cancelled.
        if (requestUrl == null) {
            return
        }
        // Cancellation covers running calls, then queued calls, then ready break-upload calls.
        // Each request's URL and headers are logged to Logcat only when debugEnabled is set, and
        // to traceLogger when one is installed.
        RetrofitManager.httpClient
                ?.dispatcher
                ?.runningCalls()
                ?.forEach {
                    val tag1 = "runningCalls url:${it.request().url.toString()}"
                    if (Logger.debugEnabled) {
                        Log.d("cancelHttpRequest", "$tag1")
                    }
                    Logger.traceLogger?.let { logger -> logger.debug("cancelHttpRequest", tag1) }
                    val tag2 = "runningCalls headers.len:${it.request().headers.size}"
                    if (Logger.debugEnabled) {
                        Log.d("cancelHttpRequest", "$tag2")
                    }
                    Logger.traceLogger?.let { logger -> logger.debug("cancelHttpRequest", tag2) }
                    val tag3 = "runningCalls headers:${it.request().headers}"
                    if (Logger.debugEnabled) {
                        Log.d("cancelHttpRequest", "$tag3")
                    }
                    Logger.traceLogger?.let { logger -> logger.debug("cancelHttpRequest", tag3) }
                    // Matching uses the Cherry-RequestTag header, not the URL. A request without
                    // that header yields null and never matches, and every call carrying an equal
                    // tag is cancelled.
                    if (requestUrl == it.request().header("Cherry-RequestTag")) {
                        val tag4 = "runningCalls match CherryRequestTag ,be cancel"
                        if (Logger.debugEnabled) {
                            Log.d("cancelHttpRequest", "$tag4")
                        }
                        Logger.traceLogger?.let { logger -> logger.debug("cancelHttpRequest", tag4) }
                        it.cancel()
                    }
                }
        // Queued calls have not started yet. Those with the same tag are cancelled, so they never
        // run.
        RetrofitManager.httpClient
                ?.dispatcher
                ?.queuedCalls()
                ?.forEach {
                    val tag1 = "runningCalls url:${it.request().url.toString()}"
                    if (Logger.debugEnabled) {
                        Log.d("cancelHttpRequest", "$tag1")
                    }
                    Logger.traceLogger?.let { logger -> logger.debug("cancelHttpRequest", tag1) }
                    val tag2 = "runningCalls headers:${it.request().headers.toString()}"
                    if (Logger.debugEnabled) {
                        Log.d("cancelHttpRequest", "$tag2")
                    }
                    Logger.traceLogger?.let { logger -> logger.debug("cancelHttpRequest", tag2) }
                    if (requestUrl == it.request().header("Cherry-RequestTag")) {
                        val tag3 = "queuedCalls match CherryRequestTag ,be cancel"
                        if (Logger.debugEnabled) {
                            Log.d("cancelHttpRequest", "$tag3")
                        }
                        Logger.traceLogger?.let { logger -> logger.debug("cancelHttpRequest", tag3) }
                        it.cancel()
                    }
                }

        // The holder is locked so its lists do not change during the scan. Matches are gathered
        // first and removed afterwards, because removing inside forEach would throw
        // ConcurrentModificationException. Only readyCalls are searched here; running uploads are
        // left alone.
        val taskHolder = BreakUploadManager.config
        synchronized(taskHolder) {
            val removeCalls = mutableListOf<BreakUploadCall>()
            if (taskHolder.readyCalls.size > 0) {
                taskHolder.readyCalls.forEach {
                    if (requestUrl == it.task.headers?.get("Cherry-RequestTag")) {
                        // Every ready call that shares the tag is collected and cancelled.
                        removeCalls.add(it)
                    }
                }
            }
            removeCalls.forEach { removeCall ->
                val jsonObject = JSONObject()
                // The listener first receives {"status":"-1","errorInfo":"取消上传"}. The call is then
                // cancelled, taken out of readyCalls and reported to the holder through
                // finished().
                jsonObject.put("status", "-1")
                jsonObject.put("errorInfo", "取消上传")
                val errorMessage = jsonObject.toString()
                removeCall.task.callback?.onError(errorMessage)
                removeCall.cancel()
                taskHolder.readyCalls.remove(removeCall)
                taskHolder.finished(removeCall)
            }
        }
    }

    /**
     * 取消所有Http请求
     */
    fun cancelAllHttpRequest() {
        // Cancels every running and queued call on the shared OkHttp client, whatever its tag. The
        // break-upload queue is not touched, and nothing happens when httpClient is null.
        RetrofitManager.httpClient?.dispatcher?.cancelAll()
    }

    /**
     * Resumable downloads run through the task's own execute().
     */
    override fun breakDownload(task: BreakDownloadTask) {
        task.execute()
    }

    @Throws(JSONException::class)
    override fun breakUpload(task: BreakUploadTask) {
        task.execute()
    }

    override fun cancelBreakDownloadTask(task: BreakDownloadTask) {
        BreakDownloadManager.dispatcher.cancel(task)
    }

    /**
     * Under the dispatcher's lock, ready calls are dropped without being cancelled. Running calls
     * are cancelled and removed through the iterator, so the log that follows should report 0 and
     * 0.
     */
    override fun cancelBreakDownloadTasks() {
        val dispatcher = BreakDownloadManager.dispatcher
        synchronized(dispatcher) {
            dispatcher.readyAsyncCalls.clear()
            val iterator = dispatcher.runningCalls.iterator()
            while (iterator.hasNext()) {
                iterator.next().cancel()
                iterator.remove()
            }
            CRLog.i("BreakDownload", "runningCalls size = ${dispatcher.runningCalls.size}   readyAsyncCalls size = ${dispatcher.readyAsyncCalls.size}")
        }
    }

    /**
     * Cancelling by file is handed to FileHashCancelTask on the holder's executor, so the caller
     * is not blocked. The optional callback is passed to that task.
     */
    override fun cancelBreakUploadTask(file: File, callback: CompletionListener?) {
        BreakUploadManager.config.executorService().execute(FileHashCancelTask(file, callback))
    }

    override fun cancelBreakUploadTask(task: BreakUploadTask) {
        task.cancel()
    }

    /**
     * All running uploads are cancelled first and the list is cleared afterwards in one step.
     * Ready uploads are cleared with no listener callback, unlike the per-tag path in
     * cancelHttpRequest.
     */
    override fun cancelBreakUploadTasks() {
        val dispatcher = BreakUploadManager.config
        synchronized(dispatcher) {
            dispatcher.readyCalls.clear()
            val iterator = dispatcher.runningCalls.iterator()
            while (iterator.hasNext()) {
                iterator.next().cancel()
            }
            dispatcher.runningCalls.clear()
            CRLog.i("BreakUpload", "runningCalls size = ${dispatcher.runningCalls.size}   readyAsyncCalls size = ${dispatcher.readyCalls.size}")
        }
    }

    // 上传文件列表, 可指定文件TAG
    @JvmOverloads
    fun uploadFileWithFile(url: String, jsonParams: String, fileTag: String, fileArray: List<File>, uploadListener: UploadListener, headers: Map<String, String> = mutableMapOf()) {
        // The caller chooses the multipart file tag here; the three-list overload further down
        // fixes it to "upload".
        HttpUploader.uploadFileList(url, jsonParams, fileTag, fileArray, headers, uploadListener)
    }

    // ############################################# ———— 网络请求工具类: 文件二进制上传相关 ———— ###############################################
    /**
     * 文件上传
     *
     * @param file             文件对象
     * @param uploadListener   上传进度回调
     * @param headers          http header
     */
    @JvmOverloads
    fun uploadFile(file: File, uploadListener: UploadListener, headers: Map<String, String> = mutableMapOf()) {
        // The file's name is used as the url passed to uploadBody, so "a.pdf" is uploaded to
        // "a.pdf". Progress reaches the listener through UploadProgressCallback.
        val url = file.name
        val requestBody = ProgressRequestBody(file, "application/octet-stream", UploadProgressCallback(uploadListener))
        HttpUploader.uploadBody(url, requestBody, headers, uploadListener)
    }

    /**
     * 上传文件列表, 在后台线程执行
     *
     * @param fileArray        文件列表
     * @param uploadListener   上传进度回调
     * @param headers          http header
     */
    @JvmOverloads
    fun uploadFileWithFile(fileArray: List<File>, uploadListener: UploadListener, headers: Map<String, String> = mutableMapOf()) {
        // The single "" item starts the chain. UploadFunction runs on the io scheduler, errors
        // reach UploadErrorHandler on the main thread, and the Unit result is ignored.
        Observable
            .just("")
            .subscribeOn(Schedulers.io())
            .map(UploadFunction<String, Unit>(fileArray, headers, uploadListener))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = UploadErrorHandler(uploadListener), onNext = NoOpUnitCallback)
    }

    /**
     * 二进制文件上传接口
     *
     * @param fileContentArray 文件二进制数据
     * @param fileName         文件名
     * @param headers          请求头
     */
    @JvmOverloads
    fun uploadFileWithByteArray(fileContentArray: ByteArray, fileName: String, uploadListener: UploadListener, headers: Map<String, String> = mutableMapOf()) {
        // As with uploadFile(File), the name doubles as the url. Progress for the in-memory bytes
        // is wrapped by UploadProgressAdapter instead.
        val requestBody = ProgressRequestBody(fileContentArray, "application/octet-stream", UploadProgressAdapter(uploadListener))
        HttpUploader.uploadBody(fileName, requestBody, headers, uploadListener)
    }

    /**
     * @param url              请求地址
     * @param fileArray        文件列表
     * @param fileNameArray    文件names
     * @param uploadListener   上传进度回调
     * @param parameter        请求参数
     * @param fileTag          上传文件的tag
     * @param headers          http header
     */
    @JvmStatic
    @JvmOverloads
    fun uploadFileWithFile(url: String, fileArray: List<File>, fileNameArray: List<String>, uploadListener: UploadListener, parameter: Map<String, String> = mutableMapOf(), fileTag: String = "", headers: Map<String, String> = mutableMapOf()) {
        // The file and name lists are passed side by side. @JvmStatic lets Java call this without
        // going through INSTANCE.
        HttpUploader.uploadFiles(url, fileArray, fileNameArray, parameter, fileTag, headers, uploadListener)
    }

    /**
     * 支持加密和非加密文件上传
     *
     * @param urlPath          请求地址
     * @param jsonParams       请求JSON
     * @param fileTag          上传文件的tag, 为空时使用 upload
     * @param files            文件列表
     * @param isEncrypt        是否加密
     * @param uploadListener   上传进度回调
     * @param headers          http header
     */
    @JvmOverloads
    fun uploadFile(urlPath: String? = null, jsonParams: String, fileTag: String = "", files: List<File>, isEncrypt: Boolean = true, uploadListener: UploadListener, headers: Map<String, String> = mutableMapOf()) {
        // The address is encryptUploadURL when isEncrypt is set and uploadURL otherwise, and a
        // blank fileTag becomes "upload". Any non-blank urlPath forces uploadURL, but its text is
        // never sent. For example, isEncrypt=true with urlPath="x" posts to uploadURL while
        // isEncrypt=true is still passed on.
        var url = if (isEncrypt) encryptUploadURL else uploadURL
        val fTag = if (fileTag.isEmpty()) "upload" else fileTag
        // urlPath 非空时使用不加密的上传地址
        if(!urlPath.isNullOrBlank()) {
            url = uploadURL
        }
        HttpUploader.uploadFileListEncrypted(url, jsonParams, fTag, files, isEncrypt, headers, uploadListener)
    }

    /**
     * @param jsonParams        请求JSON
     * @param fileNames         文件名列表
     * @param fileByteList      文件二进制数据列表
     * @param isEncrypt         是否加密
     * @param uploadListener    上传进度回调
     * @param headers           http header
     */
    @Deprecated(message = "method is deprecated", replaceWith = ReplaceWith(""), level = DeprecationLevel.WARNING)
    @JvmOverloads
    fun uploadByteArray(jsonParams: String, fileNames: List<String>, fileByteList: List<ByteArray>, isEncrypt: Boolean = true, uploadListener: UploadListener, headers: Map<String, String> = mutableMapOf()) {
        // The address follows isEncrypt, and the file tag is always "upload".
        val url = if (isEncrypt) encryptUploadURL else uploadURL
        HttpUploader.uploadBytes(url, jsonParams, "upload", fileNames, fileByteList, isEncrypt, headers, uploadListener)
    }

    /**
     * 二进制上传文件列表
     *
     * @param url              请求地址
     * @param jsonParams       请求JSON
     * @param fileNames        文件名列表
     * @param files            文件二进制数据列表
     * @param uploadListener   上传进度回调
     * @param headers          http header
     * @param fileTag          上传文件的tag, 默认 upload
     */
    @JvmOverloads
    fun uploadFileWithByteArray(url: String, jsonParams: String, fileNames: List<String>, files: List<ByteArray>, uploadListener: UploadListener, headers: Map<String, String> = mutableMapOf(), fileTag: String = "upload") {
        // Always passes false for encryption, whatever the url.
        HttpUploader.uploadBytes(url, jsonParams, fileTag, fileNames, files, false, headers, uploadListener)
    }

    /**
     * 上传文件列表
     *
     * @param url              请求地址
     * @param jsonParams       请求JSON
     * @param fileArray        文件列表
     * @param uploadListener   上传进度回调
     * @param headers          http header
     */
    @JvmOverloads
    fun uploadFileWithFile(url: String, jsonParams: String, fileArray: List<File>, uploadListener: UploadListener, headers: Map<String, String> = mutableMapOf()) {
        // Same as the overload that takes fileTag, but with the tag fixed to "upload".
        HttpUploader.uploadFileList(url, jsonParams, "upload", fileArray, headers, uploadListener)
    }

    /**
     * @param file      文件对象
     * @param fileName  文件名
     */
    @JvmOverloads
    @JvmStatic
    fun uploadFile(file: File, fileName: String, uploadListener: UploadListener, parameter: Map<String, String> = mutableMapOf(), fileTag: String = "", headers: Map<String, String> = mutableMapOf()) {
        // Always posts to uploadURL, wrapping the single file and name in one-element lists.
        HttpUploader.uploadFiles(uploadURL, arrayListOf(file), arrayListOf(fileName), parameter, fileTag, headers, uploadListener)
    }

    // ########################################################################################################

    /**
     * 同步/Get请求
     *
     * @param url          请求地址
     * @param map          请求参数
     * @param headers      http Header
     */
    @JvmOverloads
    fun syncGet(url: String, map: Map<String, String> = mapOf(), headers: Map<String, String> = mutableMapOf()): ByteArray {
        // Blocks and returns the response bytes from HttpUploader.postFormForBytes.
        return HttpUploader.postFormForBytes(url, map, headers)
    }

    /**
     * 同步/Get请求， 判断状态码
     *
     * @param url          请求地址
     * @param map          请求参数
     * @param headers      http Header
     */
    @JvmOverloads
    fun syncGetWithBusiness(url: String, map: Map<String, String> = mapOf(), headers: MutableMap<String, String> = mutableMapOf()): ByteArray {
        // Writes into the caller's map: Response-Decrypt is set, and Cherry-RequestTag is set to
        // the url so that cancelHttpRequest(url) can find this call. The default map is new on
        // each call.
        headers["Response-Decrypt"] = "true"
        headers["Cherry-RequestTag"] = "$url"
        // execute() blocks the calling thread, and !! throws if the service returns no Call.
        val value = HttpUploader.service.queryForBytes(url, map, headers)!!.execute()
        // A non-2xx status throws CherryHttpException holding the response. A 2xx reply with no
        // body returns an empty array.
        if (!value.raw().isSuccessful) {
            throw CherryHttpException(value)
        }
        return value.body() ?: "".toByteArray()
    }

    /**
     * 下载文件
     *
     * @param fileName  文件名称
     * @param url       文件地址
     * @param parentDir 文件保存目录
     */
    fun downloadFile(context: Context, fileName: String, url: String, parentDir: String, listener: DownloadListener) {
        // observeOn(io) moves the map, and the download inside FileDownloadFunction, onto an io
        // thread. No main-thread step follows; failures go to ErrorReportLambda and the Boolean
        // result is discarded.
        Observable
            .just("")
            .observeOn(Schedulers.io())
            .map(FileDownloadFunction(url, fileName, parentDir, listener))
            .subscribeBy(onError = ErrorReportLambda(listener), onNext = BooleanIgnoreLambda)
    }

    /**
     * @param context             上下文
     * @param fileName            文件名称
     * @param url                 文件地址
     * @param downType            下载类型
     * @param parentDir           文件保存目录
     */
    fun downloadFileEncryptUrl(context: Context, fileName: String, url: String, downType: DownTypeEnum, parentDir: String, listener: DownloadListener) {
        // The real address is built from the path and downType. It is registered with
        // RetrofitManager together with request parameters built from the same inputs, and then
        // downloaded as usual.
        val fileUrl = DownloadHelper.buildFileUrl(filePath = url, downType = downType, extendsParamMap = mutableMapOf())
        RetrofitManager.addSessionTimeOutRequest(fileUrl, DownloadHelper.buildRequestParams(url, downType))
        downloadFile(context, fileName, fileUrl, parentDir, listener)
    }

    @JvmOverloads
    fun asyncGet(url: String, map: Map<String, String> = mapOf(), headers: Map<String, String> = mutableMapOf()): Flowable<ByteArray> {
        // Each item from OneValueSource is turned into bytes by ByteFetchFunction on the io
        // scheduler, then delivered on the main thread. BUFFER keeps items while the subscriber is
        // slow.
        return Flowable.create(OneValueSource, BackpressureStrategy.BUFFER)
            .map(ByteFetchFunction(url, map, headers))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This and the add* setters below replace a single slot in HttpUploader, so the last call wins
     * rather than adding to a list.
     */
    fun addSessionTimeoutInterceptor(sessionTimeoutCallBack: DefSessionTimeoutInterceptor) {
        HttpUploader.sessionTimeoutInterceptor = sessionTimeoutCallBack
    }

    fun addGloablHeader(hashMap: HashMap<String, String>) {
        // Merges into the global header map, creating it when null. A key that is already present
        // takes the new value.
        RetrofitManager.globalHeaders = (RetrofitManager.globalHeaders ?: HashMap()).apply { putAll(hashMap) }
    }

    fun addLogsInterceptor(logsInterceptor: LogsIntercepter) {
        HttpUploader.logsInterceptor = logsInterceptor
    }

    fun addRequestInterceptListener(addHeaderListener: RequestInterceptListener) {
        HttpUploader.requestInterceptListener = addHeaderListener
    }

    fun addSslOkHttpClientBuilder(builder: OkHttpClient.Builder) {
        HttpUploader.okHttpClientBuilder = builder
    }

    fun addSslSocketFactory(sslSocketFactoryListener: SslSocketFactoryListener?) {
        HttpUploader.sslSocketFactoryListener = sslSocketFactoryListener
    }

    fun addHttpRequestInterceptor(httpRequestInterceptor: HttpRequestInterceptor) {
        HttpUploader.httpRequestInterceptor = httpRequestInterceptor
    }

    fun addBaffleInterceptor(baffleInterceptor: BaffleInterceptor) {
        HttpUploader.baffleInterceptor = baffleInterceptor
    }

    fun addEventListenerFactory(eventListenerFactory: EventListener.Factory?) {
        HttpUploader.eventListenerFactory = eventListenerFactory
    }

    /**
     * Returns the cookie kept by the SessionManager instance. !! throws if getInstance() still
     * returns null.
     */
    fun getMstepCookie(): String? {
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        return SessionManager.getInstance()!!.sessionCookie
    }

    /**
     * Empties the session's extra cookie map; sessionCookie is not touched.
     */
    fun selfClearOtherExtendSession() {
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        SessionManager.getInstance()!!.cookies.clear()
    }

    @Deprecated(message = "platform add ExtendSession is deprecated", replaceWith = ReplaceWith(""), level = DeprecationLevel.WARNING)
    fun addGloablOtherExtendSession(key: String, data: String) {
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        // Puts one entry, replacing any earlier value under the same key.
        SessionManager.getInstance()!!.cookies[key] = data
    }

    /**
     * Does the same as selfClearOtherExtendSession.
     */
    fun clearOtherExtendSession() {
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        SessionManager.getInstance()!!.cookies.clear()
    }

    @JvmOverloads
    fun syncPostBytes(
        url: String,
        parameter: CRParameter,
        encrypt: EncryptType,
        headers: Map<String, String> = mutableMapOf()
    ): ByteArray {
        // Zero is passed for the three timeouts.
        return HttpUploader.postBytes(url, parameter, encrypt, 0, 0, 0, headers)
    }

    @JvmOverloads
    fun syncPostResponse(
        url: String,
        parameter: String,
        encrypt: EncryptType,
        connectTimeOut: Int = 0,
        readTimeOut: Int = 0,
        writeTimeOut: Int = 0,
        headers: MutableMap<String, String> = mutableMapOf(),
    ): Map<String, Any> {
        // RequestBean takes the read timeout before the connect timeout, which differs from this
        // method's parameter order, so keep the positions when editing.
        val requestBean = RequestBean(
                encrypt.value(),
                parameter.toString(),
                readTimeOut,
                connectTimeOut,
                writeTimeOut
        )
        // Tags the call with its url in the caller's map, so cancelHttpRequest(url) can cancel it.
        headers["Cherry-RequestTag"] = "$url"
        val result = HashMap<String, Any>()
        val value = HttpUploader.service.postJsonForBytes(url, requestBean, headers)!!
        // Only IOException is caught; anything else, and a null from !! above, propagates. A 500
        // reply gives code 500, isSuccessful false, an empty body and an errorBody entry. For
        // repeated header names, toMap keeps the last value.
        try {
            val response = value.execute()
            result["code"] = response.raw().code
            result["isSuccessful"] = response.raw().isSuccessful
            result["headers"] = response.raw().headers.toMap()
            result["body"] = response.body() ?: byteArrayOf()
            result["message"] = response.raw().message
            val errorBody = response.errorBody()
            if (errorBody != null) {
                result["errorBody"] = errorBody!!
            }
        } catch (e: IOException) {
            // A null message is stored as the text "null".
            result["exception"] = e.message.toString() + ""
        }
        return result
    }
}
