/*
 * Checks HTTP responses for a session-timeout result and, where the active handler allows it, runs
 * a handshake and resends the request once. intercept selects JSON POSTs, encrypted POSTs,
 * multipart uploads and GETs, gets the response through ErrorResponseBuilder, reads JSON bodies as
 * text and passes them to handleSessionTimeout. Reading the body consumes it, so intercept
 * rebuilds the body afterwards. handleSessionTimeout coordinates concurrent timed-out requests
 * through the shared SessionManager singleton (a pending counter, a sessionReady flag and
 * sessionState), using waitSessionTimeOut to park callers while the state is TIMEOUT and
 * startHandshakeSafe to handshake one caller at a time per interceptor instance. intercept must
 * run first, because it stores the handler that handleSessionTimeout dereferences.
 */
package app.auth.interceptor

import app.config.Logger
import android.text.TextUtils
import android.util.Log

import com.brarator.asp.cherry.api.interfaces.DefSessionTimeoutInterceptor
import com.brarator.asp.cherry.api.outer.CRAuth
import com.brarator.asp.cherry.http.ValidationStatus

import app.core.MainThreadPoster

import app.download.HttpUploader
import app.download.RetrofitManager
import app.download.SessionManager

import java.nio.charset.Charset

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

class SessionTimeoutInterceptor : Interceptor {

    @JvmField
    var timeoutInterceptor: DefSessionTimeoutInterceptor? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.printer.d(
            "SessionTimeOut[Interceptor]",
            this::class.java.simpleName + chain.request().url.toString()
        )
        val request = chain.request()
        var xRequestStatusCode = ""
        val method = request.method
        // Read on every request, so a change of handler in HttpUploader takes effect on the next
        // call. When it is null, the field above keeps whatever value it had before.
        val currentInterceptor = HttpUploader.sessionTimeoutInterceptor

        if (currentInterceptor == null) {
            // 禁用了超时拦截器
            return chain.proceed(request)
        }
        timeoutInterceptor = currentInterceptor

        // Only the first Request-Status-Code value is passed to ErrorResponseBuilder. With no such
        // header, an empty string is passed.
        val xRequestStatusCodeHeaders = request.headers("Request-Status-Code")
        if (xRequestStatusCodeHeaders != null && xRequestStatusCodeHeaders.isNotEmpty()) {
            xRequestStatusCode = xRequestStatusCodeHeaders[0]
        }

        if (method.equals("POST", ignoreCase = true)) {
            val body = request.body
            // A POST without a body skips every branch here and falls through to the plain
            // chain.proceed at the end of the method.
            if (body != null) {
                // The media type string is compared exactly, so only
                // "application/json;charset=utf-8" without a space matches. A body typed
                // "application/json; charset=utf-8" is treated as JSON only when Request-Encrypt
                // is true. Otherwise it reaches the multipart check below, fails it, and its
                // response is returned with no timeout check.
                val contentType = request.body!!.contentType().toString().lowercase()
                val encryptHeaders = request.headers("Request-Encrypt")
                var ifEncrypt = false
                // Request-Encrypt counts only when its first value is exactly "true",
                // case-sensitive. An encrypted body is then treated as JSON whatever its media
                // type.
                if (encryptHeaders.size > 0) ifEncrypt =
                    encryptHeaders.get(0).equals("true")
                if (contentType.lowercase().equals(
                        "application/json;charset=utf-8",
                        ignoreCase = true
                    ) || ifEncrypt
                ) {
                    if (!TextUtils.isEmpty(contentType)) {
                        // The body is copied into a buffer and read as the request parameters
                        // given to the handler. If the body has no charset, the platform default
                        // is used.
                        val requestBuffer = Buffer()
                        body.writeTo(requestBuffer)
                        val charset = body.contentType()?.charset()
                        val jsonParams = requestBuffer.readString(charset
                            ?: Charset.defaultCharset())
                        val url = chain.request().url.toString()
                        // The response is obtained through ErrorResponseBuilder, which receives
                        // the chain, the request and the status-code header value.
                        val errorResponse =
                            ErrorResponseBuilder().buildErrorResponse(chain, request, xRequestStatusCode)
                        Logger.printer.d(
                            "SessionTimeOut[Interceptor]",
                            "{Response} " + this::class.java.simpleName + chain.request().url.toString()
                        )
                        // Any code other than 200 is returned as it is, with no timeout check.
                        if (errorResponse.code == 200) {
                            if (errorResponse.body!!.contentType() == null) {
                                Logger.printer.d(
                                    "SessionTimeOut[Interceptor]",
                                    "未知返回结果，直接返回"
                                )
                                return errorResponse
                            }
                            // Parameters such as charset are dropped before comparing, so
                            // "application/json; charset=utf-8" becomes "application/json" and is
                            // parsed. Any other type, such as a file, is returned unread.
                            val contentType2 =
                                errorResponse.body!!.contentType()!!.type + "/" + errorResponse.body!!
                                    .contentType()!!.subtype
                            Logger.printer.d("SessionTimeOut[Interceptor]", contentType2)
                            if (!contentType2.equals("application/json", ignoreCase = true)) {
                                Logger.printer.d("TAGG", "文件类型，直接返回")
                                return errorResponse
                            }
                            // string() consumes the body, so after this the original body cannot
                            // be returned. The text kept in rawJson is reused instead.
                            val responseBody = errorResponse.body
                            val rawJson = responseBody!!.string()
                            responseBody!!.close()

                            val sessionResult = handleSessionTimeout(
                                chain,
                                request,
                                jsonParams,
                                url,
                                rawJson,
                            )
                            // A non-null result replaces the response entirely: it is either the
                            // resent request's response or a synthesized failure.
                            if (sessionResult != null) {
                                return sessionResult
                            }

                            Logger.printer.i(
                                "SessionTimeOut[Interceptor]",
                                "请求参数" + url + "\n请求结果=" + rawJson
                            )
                            // The consumed body is rebuilt from the same text and media type, so
                            // callers receive the original JSON unchanged.
                            val newResponseBody = ResponseBody.create(
                                errorResponse.body!!.contentType(),
                                rawJson
                            )
                            val finalResponse = errorResponse.newBuilder().body(newResponseBody)
                                .build()
                            newResponseBody.close()
                            return finalResponse
                        }else{
                            return errorResponse
                        }
                    }
                }
                // 判断FROM_DATA Multipart 文件上传接口，有可能是json响应结果，如果是json响应结果则需要判断response是否超时处理
                val url = chain.request().url.toString()
                val errorResponse =
                    ErrorResponseBuilder().buildErrorResponse(chain, request, xRequestStatusCode)
                val contentType3 = errorResponse.body!!.contentType()
                // Only multipart requests whose response has a media type are checked. Unlike the
                // JSON path, the response code is not tested here.
                if (contentType3 != null && contentType.contains("multipart/form-data")) {
                    // 上传的文件请求，返回结果是JSON才解析
                    val contentType5 =
                        contentType3.type + "/" + contentType3.subtype
                    Logger.printer.d(
                        "SessionTimeOut[Interceptor]",
                        "上传接口的contentType:$contentType5"
                    )

                    if (contentType5.equals("application/json", ignoreCase = true)) {
                        Logger.printer.d("SessionTimeOut[Interceptor]", "上传接口")
                        val responseBody = errorResponse.body
                        val rawJson = responseBody!!.string()
                        responseBody!!.close()

                        // Upload bodies are not read, so the handler receives an empty parameter
                        // string.
                        val sessionResult = handleSessionTimeout(
                            chain,
                            request,
                            "",
                            url,
                            rawJson,
                        )
                        if (sessionResult != null) {
                            return sessionResult
                        }

                        Logger.printer.i(
                            "SessionTimeOut[Interceptor]",
                            "请求参数" + url + "\n请求结果=" + rawJson
                        )
                        val newResponseBody = ResponseBody.create(
                            errorResponse.body!!.contentType(),
                            rawJson
                        )
                        val finalResponse = errorResponse.newBuilder().body(newResponseBody)
                            .build()
                        newResponseBody.close()
                        return finalResponse
                    }
                }
                // Multipart requests with non-JSON responses, and all other POST content types,
                // get the response returned unread.
                return errorResponse
            }
        } else if (method.equals("GET", ignoreCase = true)) {
            // For GET, the parameters are looked up in RetrofitManager by the full URL, not read
            // from a body.
            val jsonParams = RetrofitManager.getSession(chain.request().url.toString())
            if (!TextUtils.isEmpty(jsonParams)) {
                Logger.printer.d("SessionTimeOut[Interceptor]", "jsonParams1:$jsonParams")
            }
            val url = chain.request().url.toString()

            val errorResponse =
                ErrorResponseBuilder().buildErrorResponse(chain, request, xRequestStatusCode)
            if (errorResponse.code == 200) {
                if (errorResponse.body!!.contentType() == null) {
                    Logger.printer.d("SessionTimeOut[Interceptor]", "未知返回结果，直接返回")
                    return errorResponse
                }
                val contentType6 =
                    errorResponse.body!!.contentType()!!.type + "/" + errorResponse.body!!
                        .contentType()!!.subtype
                Logger.printer.d("SessionTimeOut[Interceptor]", contentType6)
                if (!contentType6.equals("application/json", ignoreCase = true)) {
                    Logger.printer.d("TAGG", "文件类型，直接返回")
                    return errorResponse
                }
                val responseBody = errorResponse.body
                val rawJson = responseBody!!.string()
                responseBody!!.close()

                // An empty or missing lookup becomes "{}", so on this path the handler always
                // receives JSON object text.
                var finalJsonParams = "{}"
                if (!TextUtils.isEmpty(jsonParams)) {
                    finalJsonParams = jsonParams!!
                }
                val sessionResult = handleSessionTimeout(
                    chain,
                    request,
                    finalJsonParams,
                    url,
                    rawJson,
                )
                if (sessionResult != null) {
                    return sessionResult
                }

                Logger.printer.i(
                    "SessionTimeOut[Interceptor]",
                    "请求参数" + url + "\n请求结果=" + rawJson
                )
                val newResponseBody = ResponseBody.create(
                    errorResponse.body!!.contentType(),
                    rawJson
                )
                val finalResponse = errorResponse.newBuilder().body(newResponseBody)
                    .build()
                newResponseBody.close()
                return finalResponse
            }else{
                return errorResponse
            }
        }
        // Methods other than POST and GET, and POSTs without a body, are forwarded unchanged.
        return chain.proceed(request)
    }


    /**
     * Synchronized on this instance, so timed-out requests going through the same interceptor
     * decide one at a time. By state: VALID returns true without a handshake; TIMEOUT runs
     * startHandshake and returns its result; FAIL returns false; any other state returns true.
     * Example: two threads enter with state TIMEOUT. The first handshakes. If the state has become
     * VALID by the time the second enters, the second returns true without handshaking again.
     */
    @Synchronized
    fun startHandshakeSafe(timeoutInterceptor: DefSessionTimeoutInterceptor): Boolean {
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        // Starts true, so any state other than TIMEOUT and FAIL counts as usable.
        var result: Boolean = true
        if (SessionManager.getInstance()!!.sessionState === ValidationStatus.VALID) {
            val log =
                "[" + Thread.currentThread().name + "]握手超时，判断其他线程已经重新握手，没有重新握手"
            if (Logger.debugEnabled) {
                Log.d("SessionTimeOut[Interceptor]", "" + log)
            }
            Logger.traceLogger?.debug(
                "SessionTimeOut[Interceptor]", log
            )
        } else {
            if (SessionManager.getInstance() == null) {
                SessionManager.getInstance()
            }
            if (SessionManager.getInstance()!!.sessionState === ValidationStatus.TIMEOUT) {
                val log = "[" + Thread.currentThread().name + "]握手超时，开始重新握手"
                if (Logger.debugEnabled) {
                    Log.d("SessionTimeOut[Interceptor]", "" + log)
                }
                Logger.traceLogger?.debug(
                    "SessionTimeOut[Interceptor]", log
                )
                // An exception from startHandshake propagates to the caller, and
                // handleSessionTimeout treats it as a failed handshake.
                result = timeoutInterceptor.startHandshake()
                if (result) {
                    val log2 =
                        "[" + Thread.currentThread().name + "]补握手成功，设置超时时间"
                    if (Logger.debugEnabled) {
                        Log.d("SessionTimeOut[Interceptor]", "" + log2)
                    }
                    Logger.traceLogger?.debug(
                        "SessionTimeOut[Interceptor]", log2
                    )
                    if (SessionManager.getInstance() == null) {
                        SessionManager.getInstance()
                    }
                    // On success, only the sequence is set here, to the current time in
                    // milliseconds. sessionState itself is not changed by this method.
                    SessionManager.getInstance()!!.sequence
                        .set(System.currentTimeMillis())
                }
            } else {
                if (SessionManager.getInstance() == null) {
                    SessionManager.getInstance()
                }
                if (SessionManager.getInstance()!!.sessionState === ValidationStatus.FAIL) {
                    result = false
                }
            }
        }
        val log =
            "[" + Thread.currentThread().name + "]startHandshakeSafe：" + result
        if (Logger.debugEnabled) {
            Log.d("SessionTimeOut[Interceptor]", "" + log)
        }
        Logger.traceLogger?.debug(
            "SessionTimeOut[Interceptor]",
            log
        )
        return result
    }

    /**
     * 会话处于超时状态时，每秒检查一次直到状态改变
     */
    fun waitSessionTimeOut() {
        // Blocks the calling thread in one-second steps while the shared state is TIMEOUT, so
        // requests that arrive during a handshake wait for its outcome. It returns at once in any
        // other state. An interrupt ends the wait early without checking the state again.
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        if (SessionManager.getInstance()!!.sessionState === ValidationStatus.TIMEOUT) {
            val log =
                "[" + Thread.currentThread().name + "][nova handshake] waitSessionTimeOut 等待一秒钟"
            if (Logger.debugEnabled) {
                Log.d("SessionTimeOut[Interceptor]", "" + log)
            }
            Logger.traceLogger?.debug(
                "SessionTimeOut[Interceptor]", log
            )
            try {
                Thread.sleep(1000)
                waitSessionTimeOut()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 判断会话超时
     */
    fun handleSessionTimeout(
        chain: Interceptor.Chain,
        request: Request,
        jsonParams: String,
        url: String,
        rawJson: String,
    ): Response? {
        // Returns null when the response is not a timeout, or when the handler does not support
        // automatic handshake; intercept then passes the original JSON on. Otherwise it returns
        // the resent request's response or a synthesized failure.
        var rawJson = rawJson
        try {
            if (!TextUtils.isEmpty(rawJson)) {
                val sourceJson = JSONObject(rawJson)
                // Responses that use errCode/errMsg are rewritten to the status/errorInfo shape
                // before the timeout test. For example, {"errCode":"E1","errMsg":"x"} becomes
                // {"status":"E1","errorInfo":"x"}. The rewrite is local to this method, so the
                // body intercept rebuilds keeps the original text. Text that is not a JSON object
                // is logged and tested unchanged.
                if (sourceJson.has("errCode") && sourceJson.has("errMsg")) {
                    val targetJson = JSONObject()
                    targetJson.put("status", sourceJson.optString("errCode", ""))
                    targetJson.put("errorInfo", sourceJson.optString("errMsg", ""))
                    rawJson = targetJson.toString()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (timeoutInterceptor!!.isSessionTimeOut(url, rawJson)) {
            val log =
                "[" + Thread.currentThread().name + "][nova handshake] sessionTimeProcessor 符合会话超时 requestURL：" + url
            Logger.printer.d("SessionTimeOut[Interceptor]", "" + log)
            // Authentication is marked unsuccessful for every detected timeout, whether or not a
            // handshake follows.
            CRAuth.setAuthSuccess(false)
            // 判断是否支持自动补握手
            if (timeoutInterceptor!!.isSupportAutoHandShake(url, jsonParams)) {
                synchronized(SessionManager.getInstance()) {}
                val countManager = SessionManager.getInstance()
                val log3 = "[" + Thread.currentThread().name + "][nova handshake] getSessionTimeOutCount【" + synchronized(countManager) { countManager.pendingRequests } + "】"
                Logger.printer.d("SessionTimeOut[Interceptor]", "" + log3)
                val increaseManager = SessionManager.getInstance()
                // The count after this thread's own increment is captured under the lock, so only
                // the thread that raised it from zero sees 1.
                val pendingAtIncrease = synchronized(increaseManager) {
                    increaseManager.pendingRequests++
                    increaseManager.pendingRequests
                }
                val readManager = SessionManager.getInstance()
                val log4 = "[" + Thread.currentThread().name + "][nova handshake] 【" + synchronized(readManager) { readManager.pendingRequests } + "】接口支持补握，请求信息：" + url
                Logger.printer.d("SessionTimeOut[Interceptor]", "" + log4)
                // 会话处于超时状态时等待
                waitSessionTimeOut()
                // Only the thread whose increment brought the count to one, with sessionReady false,
                // marks the session TIMEOUT. That TIMEOUT is the only state in which
                // startHandshakeSafe runs a real handshake.
                if (pendingAtIncrease == 1 && !SessionManager.getInstance().sessionReady
                ) {
                    val log5 = "[" + Thread.currentThread().name + "][nova handshake] SessionManager中getSessionTimeOutCookie为空：设置会话为超时状态"
                    Logger.printer.d("SessionTimeOut[Interceptor]", "" + log5)
                    SessionManager.getInstance()
                        .sessionState = ValidationStatus.TIMEOUT

                    //超时判定日志
                    val log6 = "【" + Thread.currentThread().name + "】进入了SessionTimeOutInterceptor，设置了当前会话【" + "***" + "】为超时状态"
                    Logger.printer.d("sessionAction", "" + log6)
                }
                // This is also true when the state is neither TIMEOUT nor FAIL, in which case the
                // request is resent without a handshake. A handshake that throws counts as failed,
                // so the failure branch below still releases the pending request.
                val retry = try {
                    startHandshakeSafe(timeoutInterceptor!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (retry) {
                    // Setting sessionReady to true stops a later first arrival from setting
                    // TIMEOUT again while the other waiting requests finish.
                    SessionManager.getInstance().sessionReady = true

                    //补握手成功日志
                    val log6 = "【" + Thread.currentThread().name + "】进入了SessionTimeOutInterceptor，补握流程成功"
                    Logger.printer.d("sessionAction", "" + log6)

                    val log5 =
                        "[" + Thread.currentThread().name + "][nova handshake]补握成功，准备重新发送一次请求，请求信息：" + url
                    Logger.printer.d("SessionTimeOut[Interceptor]", "" + log5)
                    SessionManager.getInstance().pendingRequests
                    // releaseRequest is called once for this thread's increment above. When it
                    // leaves the count at zero or less, sessionReady is cleared so the next
                    // timeout can start a new round.
                    SessionManager.getInstance().releaseRequest()
                    val log8 =
                        "[" + Thread.currentThread().name + "][nova handshake]计数器的值等于：" + SessionManager.getInstance().pendingRequests
                    Logger.printer.d("SessionTimeOut[Interceptor]", "" + log8)
                    if (SessionManager.getInstance().pendingRequests <= 0) {
                        SessionManager.getInstance().sessionReady = false
                        val log2 =
                            "[" + Thread.currentThread().name + "][nova handshake]清理掉SessionTimeOutCookie：" + SessionManager.getInstance().pendingRequests
                        Logger.printer.d("SessionTimeOut[Interceptor]", "" + log2)
                    }

                    //补握手，重新发送请求日志
                    val log7 = "【" + Thread.currentThread().name + "】进入了SessionTimeOutInterceptor，准备补握重新发送请求【requestURL:" + url + "】"
                    Logger.printer.d("sessionAction", "" + log7)

                    // The request is rebuilt by RetrofitManager from the original request and URL,
                    // then sent once. Its response is returned even if it also times out, because
                    // this path does not loop.
                    val newRequest = RetrofitManager.buildRequest(request, url).newBuilder().build()
                    if (request.method.equals("GET")) {
                        // For GET, the parameters are recorded again with RetrofitManager under
                        // the URL.
                        RetrofitManager.addSessionTimeOutRequest(url, jsonParams)
                    }
                    return chain.proceed(newRequest)
                } else {
                    //补握手失败日志
                    val log7 = "【" + Thread.currentThread().name + "】进入了SessionTimeOutInterceptor，补握失败释放发送请求【requestURL:" + url + "】"
                    Logger.printer.d("sessionAction", "" + log7)

                    val log2 =
                        "[" + Thread.currentThread().name + "][nova handshake]补握失败，准备释放睡眠的请求" + url
                    Logger.printer.d("SessionTimeOut[Interceptor]", "" + log2)
                    // FAIL makes startHandshakeSafe return false for threads still waiting, so
                    // they also take this branch instead of handshaking again. Setting
                    // sessionReady to true keeps a new first arrival from resetting TIMEOUT until
                    // the count drains.
                    SessionManager.getInstance()
                        .sessionState = ValidationStatus.FAIL
                    SessionManager.getInstance().sessionReady = true
                    SessionManager.getInstance().pendingRequests
                    SessionManager.getInstance().releaseRequest()
                    val log3 =
                        "[" + Thread.currentThread().name + "][nova handshake]计数器的值等于：" + SessionManager.getInstance().pendingRequests
                    Logger.printer.d("SessionTimeOut[Interceptor]", "" + log3)
                    if (SessionManager.getInstance().pendingRequests <= 0) {
                        SessionManager.getInstance().sessionReady = false
                        val log8 =
                            "[" + Thread.currentThread().name + "][nova handshake]清理掉SessionTimeOutCookie：" + SessionManager.getInstance().pendingRequests
                        Logger.printer.d("SessionTimeOut[Interceptor]", "" + log8)
                    }

                    Logger.printer.e(
                        "SessionTimeOut[Interceptor]",
                        "request [" + request.url.toString() + "] error，准备返回失败信息"
                    )
                    val sourceJson = JSONObject()
                    try {
                        sourceJson.put("status", "401")
                        sourceJson.put("errorInfo", "请求失败，请稍后重试")
                    } catch (e: JSONException) {
                    }
                    // The failure is reported as HTTP 200 with a JSON body carrying status "401"
                    // and a retry message. The same JSON is also set as the status message, so
                    // callers see it through their normal JSON handling.
                    val sampleResponse =
                        Response.Builder().code(200).protocol(Protocol.HTTP_2)
                            .message(sourceJson.toString()).body(
                                ResponseBody.create(
                                    "application/json; charset=utf-8".toMediaType(),
                                    sourceJson.toString()
                                )
                            ).request(chain.request()).build()
                    return sampleResponse
                }
            } else {
                val newRawJson = rawJson
                // Without auto handshake, the handler is notified on the main thread with the
                // normalized JSON, and intercept passes the original response on.
                MainThreadPoster.post {
                    timeoutInterceptor!!.notifySessionTimeOut(newRawJson)
                }
            }
        }
        // Reached when the response is not a timeout, or after the main-thread notification has
        // been posted.
        return null
    }

}
