package app.download

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.BaffleInterceptor
import com.brarator.asp.cherry.api.interfaces.DefSessionTimeoutInterceptor
import com.brarator.asp.cherry.api.interfaces.HttpRequestInterceptor
import com.brarator.asp.cherry.api.interfaces.LogsIntercepter
import com.brarator.asp.cherry.api.interfaces.RequestInterceptListener
import com.brarator.asp.cherry.api.interfaces.SslSocketFactoryListener
import com.brarator.asp.cherry.api.interfaces.UploadListener
import com.brarator.asp.cherry.http.bean.ProgressRequestBody
import com.brarator.asp.cherry.http.bean.RequestBean

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import okhttp3.EventListener
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call as Call2
import retrofit2.Response as Response2

/**
 * 网络请求入口: JSON 请求、字节请求与文件上传, 以及框架设置的各个拦截钩子
 *
 * JSON requests go out as a RequestBean through HttpApi's JSON methods, whose content type is
 * application/json;charset=utf-8. SecurityRequestInterceptor then encrypts the bean's business by
 * its encryptType (EncryptType.value(): SM4 1, SM2 4, NONE 0 plain) and, when any of the bean's
 * timeouts is not 0, applies all three to the call in seconds. 0 keeps the client's timeouts.
 */
object HttpUploader {

    // 上传文件的默认 tag
    private const val DEFAULT_FILE_TAG = "upload"

    private const val OCTET_STREAM = "application/octet-stream"

    /**
     * The Retrofit API of the client the framework builds at init. Reading it before init throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var service: HttpApi

    /**
     * For callers that reach the uploader through an instance: the object itself.
     */
    val instance: HttpUploader
        get() = this

    //-------------------------------------------------------------------------
    // Hooks set through CRNetwork. Each holds one value, so a later set replaces the earlier one,
    // and the interceptors read them again on every call.

    // 改写 JSON 请求的 business 或 GET 请求的 URL (HttpRequestInterceptor2)
    @JvmField
    var httpRequestInterceptor: HttpRequestInterceptor? = null

    // 外部添加请求头, 请求前后处理报文 (RetrofitManager, SecurityRequestInterceptor)
    @JvmField
    var requestInterceptListener: RequestInterceptListener? = null

    // session 超时处理 (SessionTimeoutInterceptor)
    @JvmField
    var sessionTimeoutInterceptor: DefSessionTimeoutInterceptor? = null

    // 请求开始、成功、失败日志 (SecurityRequestInterceptor)
    @JvmField
    var logsInterceptor: LogsIntercepter? = null

    // 挡板 (BaffleResponseInterceptor)
    @JvmField
    var baffleInterceptor: BaffleInterceptor? = null

    // 外部扩展的 SSL 配置, 构建 OkHttpClient 时使用; null 表示未设置
    @JvmField
    var sslSocketFactoryListener: SslSocketFactoryListener? = null

    // 外部提供的 OkHttpClient.Builder, 构建 OkHttpClient 时优先使用
    @JvmField
    var okHttpClientBuilder: OkHttpClient.Builder? = null

    // 外部提供的 EventListener.Factory, 构建 OkHttpClient 时使用; null 表示使用默认
    @JvmField
    var eventListenerFactory: EventListener.Factory? = null

    //-------------------------------------------------------------------------
    // 同步 JSON 请求

    /**
     * 同步请求, 参数为 CRParameter, 不加请求头, 使用客户端的超时设置
     */
    fun syncPost(url: String, parameter: CRParameter, encryptType: EncryptType): String {
        return syncPostWithHeaders(url, parameter.toString(), encryptType, mutableMapOf())
    }

    /**
     * 同步请求, 参数为 JSON 字符串, 不加请求头, 使用客户端的超时设置
     */
    fun syncPostEncrypted(url: String, jsonContent: String, encryptType: EncryptType): String {
        return syncPostWithHeaders(url, jsonContent, encryptType, mutableMapOf())
    }

    /**
     * 同步请求
     *
     * Returns the response body. A failed request, an HTTP error or an empty body all return "",
     * so callers that parse the result see no data rather than an exception.
     *
     * @param relativeUrl       请求地址, 相对于 baseUrl
     * @param jsonContent       业务参数 JSON
     * @param encryptType       加密方式
     * @param headers           请求头
     * @param connectionTimeout 连接超时(秒), 0 表示使用客户端的设置
     * @param readTimeout       读超时(秒), 0 表示使用客户端的设置
     * @param writeTimeout      写超时(秒), 0 表示使用客户端的设置
     */
    fun syncPostWithHeaders(
        relativeUrl: String,
        jsonContent: String,
        encryptType: EncryptType,
        headers: Map<String, String>,
        connectionTimeout: Int = 0,
        readTimeout: Int = 0,
        writeTimeout: Int = 0
    ): String {
        val requestBean = RequestBean(encryptType.value(), jsonContent, readTimeout, connectionTimeout, writeTimeout)
        return try {
            val response = service.postJson(relativeUrl, requestBean, headers)!!.execute()
            val body = response.body()
            if (response.isSuccessful && body != null) body else ""
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    //-------------------------------------------------------------------------
    // 异步 JSON 请求

    /**
     * 异步请求, 在 io 线程执行, 结果线程由调用方决定
     *
     * Only timeouts are retried (TimeoutRetryPredicate), at most retryTime times, the n-th retry
     * after n seconds (RetryAttemptFunction, DelayTimerFunction); 0 means no retry. Any other error
     * goes to the subscriber, and the timeout after the last retry as "请求超时".
     */
    fun asyncPost(
        url: String,
        parameter: String,
        encryptType: EncryptType,
        headers: Map<String, String>,
        connectTimeOut: Int,
        readTimeOut: Int,
        writeTimeOut: Int,
        retryTime: Int
    ): Flowable<String> {
        val requestBean = RequestBean(encryptType.value(), parameter, readTimeOut, connectTimeOut, writeTimeOut)
        val retryContext = RetryContext(RetryContext.Request(retryTime))
        val timeoutOnly = TimeoutRetryPredicate(retryContext)
        return service.postJsonFlowable(url, requestBean, headers)
            .subscribeOn(Schedulers.io())
            .retryWhen { errors ->
                errors.flatMap { if (timeoutOnly.test(it)) Flowable.just(it) else Flowable.error(it) }
                    .zipWith(Flowable.range(0, retryTime + 1), RetryAttemptFunction(retryContext))
                    .flatMap(DelayTimerFunction)
            }
    }

    //-------------------------------------------------------------------------
    // 字节请求

    /**
     * 同步请求, 返回响应的字节数据; 非 2xx 或无响应体时返回空数组
     */
    @Throws(IOException::class)
    fun postBytes(
        url: String,
        parameter: CRParameter,
        encryptType: EncryptType,
        connectTimeOut: Int,
        readTimeOut: Int,
        writeTimeOut: Int,
        headers: Map<String, String>
    ): ByteArray {
        val requestBean = RequestBean(encryptType.value(), parameter.toString(), readTimeOut, connectTimeOut, writeTimeOut)
        val response = service.postJsonForBytes(url, requestBean, headers)!!.execute()
        return (if (response.isSuccessful) response.body() else null) ?: ByteArray(0)
    }

    /**
     * GET 请求, map 为查询参数, 返回完整的 Retrofit 响应, 由调用方判断状态码
     */
    @Throws(IOException::class)
    fun postForBytes(url: String, map: Map<String, String>, headers: Map<String, String>): Response2<ByteArray?> {
        return service.queryForBytes(url, map, headers)!!.execute()
    }

    /**
     * GET 请求, map 为查询参数, 返回响应的字节数据; 非 2xx 或无响应体时返回空数组
     */
    @Throws(IOException::class)
    fun postFormForBytes(url: String, map: Map<String, String>, headers: Map<String, String>): ByteArray {
        val response = service.queryForBytes(url, map, headers)!!.execute()
        return (if (response.isSuccessful) response.body() else null) ?: ByteArray(0)
    }

    //-------------------------------------------------------------------------
    // 文件上传
    //
    // Uploads run on io and return at once. Success and errors reach the listener on the main
    // thread: the body on a 200 with a body, "返回数据为null" on any other response, and the
    // exception's message when the request, or building it, fails. Progress is reported per file
    // part, in bytes, on the thread that writes the request.

    /**
     * 多文件上传, 文件名由 fileNameArray 按相同下标给出
     *
     * @param parameter 作为表单字段一并提交
     * @param fileTag   文件字段名, 为空时使用 upload
     */
    fun uploadFiles(
        url: String,
        fileArray: List<File>,
        fileNameArray: List<String>,
        parameter: Map<String, String>,
        fileTag: String,
        headers: Map<String, String>,
        uploadListener: UploadListener
    ) {
        upload(uploadListener) {
            val tag = if (fileTag.isEmpty()) DEFAULT_FILE_TAG else fileTag
            val parts = mutableListOf<MultipartBody.Part>()
            for ((key, value) in parameter) {
                parts.add(MultipartBody.Part.createFormData(key, value))
            }
            fileArray.forEachIndexed { index, file ->
                parts.add(MultipartBody.Part.createFormData(tag, fileNameArray[index], fileBody(file, uploadListener)))
            }
            service.uploadMultipart(url, parts, headers)
        }
    }

    /**
     * 文件列表上传, 文件名取文件自身的名称
     *
     * @param jsonParams 请求 JSON, 其每个字段作为表单字段提交
     * @param fileTag    文件字段名
     */
    fun uploadFileList(
        url: String,
        jsonParams: String,
        fileTag: String,
        fileArray: List<File>,
        headers: Map<String, String>,
        uploadListener: UploadListener
    ) {
        upload(uploadListener) {
            val parts = formParts(jsonParams)
            for (file in fileArray) {
                parts.add(MultipartBody.Part.createFormData(fileTag, file.name, fileBody(file, uploadListener)))
            }
            service.uploadMultipart(url, parts, headers)
        }
    }

    /**
     * 支持加密和非加密的文件列表上传
     *
     * The request is the same as uploadFileList's: SecurityRequestInterceptor reads no flag from
     * multipart requests and decodes every 200 multipart response, so whether the upload is
     * encrypted is decided by url (uploadEncryptForm or uploadForm), which the caller picks.
     */
    fun uploadFileListEncrypted(
        url: String,
        jsonParams: String,
        fileTag: String,
        files: List<File>,
        isEncrypt: Boolean,
        headers: Map<String, String>,
        uploadListener: UploadListener
    ) {
        uploadFileList(url, jsonParams, fileTag, files, headers, uploadListener)
    }

    /**
     * 二进制数据列表上传, 文件名由 fileNames 按相同下标给出
     *
     * As in uploadFileListEncrypted, isEncrypt does not change the request; url decides.
     *
     * @param jsonParams 请求 JSON, 其每个字段作为表单字段提交
     * @param fileTag    文件字段名
     */
    fun uploadBytes(
        url: String,
        jsonParams: String,
        fileTag: String,
        fileNames: List<String>,
        fileBytes: List<ByteArray>,
        isEncrypt: Boolean,
        headers: Map<String, String>,
        uploadListener: UploadListener
    ) {
        upload(uploadListener) {
            val parts = formParts(jsonParams)
            fileBytes.forEachIndexed { index, bytes ->
                val body = ProgressRequestBody(bytes, OCTET_STREAM, UploadProgressAdapter(uploadListener))
                parts.add(MultipartBody.Part.createFormData(fileTag, fileNames[index], body))
            }
            service.uploadMultipart(url, parts, headers)
        }
    }

    /**
     * 单文件上传到 doc/api/file/uploadForm, 上传内容为 requestBody, 字段名为 upload
     *
     * @param fileName    文件名
     * @param requestBody 文件内容, 进度由其自身回传
     */
    fun uploadBody(fileName: String, requestBody: RequestBody, headers: Map<String, String>, uploadListener: UploadListener) {
        upload(uploadListener) {
            service.uploadFile(MultipartBody.Part.createFormData(DEFAULT_FILE_TAG, fileName, requestBody), headers)
        }
    }

    /**
     * Builds and executes the call on io, then reports to the listener on the main thread.
     */
    private fun upload(uploadListener: UploadListener, newCall: () -> Call2<String>?) {
        Observable
            .just("")
            .subscribeOn(Schedulers.io())
            .map { newCall()!! }
            .map(UploadBodyMapper(uploadListener))
            .subscribe({ }, UploadListenerAdapter(uploadListener))
    }

    private fun fileBody(file: File, uploadListener: UploadListener): RequestBody {
        return ProgressRequestBody(file, OCTET_STREAM, UploadProgressAdapter(uploadListener))
    }

    /**
     * One form field for each member of the JSON object, its value as text. Blank JSON gives no
     * fields; anything else that is not a JSON object throws JSONException.
     */
    private fun formParts(jsonParams: String): MutableList<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        if (jsonParams.isBlank()) {
            return parts
        }
        val json = JSONObject(jsonParams)
        for (key in json.keys()) {
            parts.add(MultipartBody.Part.createFormData(key, json.get(key).toString()))
        }
        return parts
    }
}
