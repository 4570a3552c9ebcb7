/*
 * Intercepts OkHttp calls to wrap, optionally encrypt and hash outgoing POST JSON bodies, and to
 * verify and decrypt the replies that match them. There are side paths for multipart uploads and
 * GET calls. For a JSON POST, the business payload may get a time value, may be encrypted through
 * the security version service, is turned into request data by the HttpDataProvider, is hashed
 * with SM3 and is nested in a fixed envelope before the call proceeds. One SecurityParams instance
 * per call carries clientRandom and responseHash from request building to verifyAndParseResponse
 * on the reply. Multipart POSTs and GETs flagged with Response-Decrypt go out unchanged, and only
 * their 200 replies are verified and rewritten; GET file downloads get their URL replaced by an
 * encrypted one built from parameters stored in RetrofitManager, and anything else is forwarded
 * untouched.
 */
package app.auth.interceptor

import app.config.Logger
import android.text.TextUtils
import android.util.Log

import app.handshake.HandShakeRegistry as HandshakeManager

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.NetworkConfData
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.AskTimeAddType
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.interfaces.HttpDataProvider
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRProviderManager
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.http.DefaultHttpDataProviderImpl
import com.brarator.asp.cherry.http.bean.RequestBean
import com.brarator.asp.cherry.http.bean.RequestDataBean
import com.google.gson.Gson

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit


import app.download.HttpUploader
import app.download.RetrofitManager
import app.download.SecurityParams

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

/**
 * 安全请求拦截器
 * 负责请求加密、响应解密和验签
 */
class SecurityRequestInterceptor(data: NetworkConfData?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // The provider looked up here decides per URL and method whether encryption applies. The
        // JSON POST path and the Response-Decrypt path dereference it with !!, so both require a
        // registered HttpDataProvider.
        val manager =
            CRProviderManager.getService(HttpDataProvider::class.java.name) as HttpDataProvider?
        val method = request.method
        // Computed for every method but read only by the POST content-type test below, where a
        // true Request-Encrypt header lets a body into the JSON branch even when its content type
        // is not the exact JSON string.
        var isRequestEncrypted = isRequestEncrypted(request)
        if (method.equals("POST")) {
            val requestBody = request.body
            if (requestBody != null) {
                // An absent content type becomes the empty string, which fails both content-type
                // tests and leads to the plain forward at the end of intercept.
                val contentType = requestBody.contentType()?.toString() ?: ""
                val contentTypeMsg = "contentType:$contentType"
                if (Logger.debugEnabled) {
                    Log.d("SecurityRequest[Interceptor]", "" + contentTypeMsg)
                }
                Logger.traceLogger?.debug("SecurityRequest[Interceptor]", contentTypeMsg)
                // A fresh SecurityParams for each intercepted call, so the clientRandom and
                // responseHash set while building this request are the ones in place when its
                // reply is verified.
                val securityParams = SecurityParams()
                val logsIntercepter = HttpUploader.logsInterceptor

                // Both hooks are optional globals read from HttpUploader, and each use below
                // checks for null first.
                val requestInterceptListener = HttpUploader.requestInterceptListener
                // The match is exact after lowercasing. application/json;charset=utf-8 passes, but
                // application/json; charset=utf-8 with a space, or plain application/json, pass
                // only when Request-Encrypt is true.
                if (!TextUtils.isEmpty(contentType) && (contentType.lowercase()
                        .equals("application/json;charset=utf-8") || isRequestEncrypted)
                ) {
                    val requestBuffer = Buffer()
                    // The body is serialized into a local buffer so it can be sniffed and then
                    // parsed; when this branch completes, a new envelope body is sent in place of
                    // the original.
                    requestBody.writeTo(requestBuffer)

                    // 检查报文前 16 个字符是否为可读文本
                    var isRequestText = try {
                        val buffer = Buffer()
                        // copyTo leaves requestBuffer unconsumed, so the full body is still there
                        // for readString after the sniff; at most 64 bytes are copied for the
                        // check.
                        val byteCount = (if (requestBuffer.size < 64) requestBuffer.size else 64).toLong()
                        requestBuffer.copyTo(buffer, 0, byteCount)
                        var result = true
                        // Up to 16 code points are examined. Running out of bytes counts as text,
                        // and the first control character that is not whitespace marks the body as
                        // binary. For {"a":1} every character passes and the result is true; a
                        // body starting with a NUL character gives false at the first step.
                        for (i in 0..15) {
                            if (buffer.exhausted()) {
                                result = true
                                break
                            }
                            val codePoint = buffer.readUtf8CodePoint()
                            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                                result = false
                                break
                            }
                        }
                        result
                    } catch (e: EOFException) {
                        // A code point cut off by the 64-byte copy raises EOFException in
                        // readUtf8CodePoint, and the body is then treated as not text.
                        false
                    }

                    // Bodies that are not text, and bodies whose JSON maps to null, skip the
                    // rewrite. They drop through to the content-type log and the unchanged forward
                    // at the end of intercept.
                    if (isRequestText) {
                        // The whole body is decoded with the platform default charset, not the
                        // charset named in the content type.
                        val requestData = requestBuffer.readString(Charset.defaultCharset())
                        // Gson returns null for empty input, which is handled below; malformed
                        // JSON throws a runtime exception out of intercept instead.
                        val requestBean = Gson().fromJson(requestData, RequestBean::class.java)
                        if (requestBean == null) {
                            val beanMsg = "SecurityRequestInterceptor：$requestData"
                            if (Logger.debugEnabled) {
                                Log.d("SecurityRequest[Interceptor]", "" + beanMsg)
                            }
                            Logger.traceLogger?.debug("SecurityRequest[Interceptor]", beanMsg)
                        } else {
                            // Only the business field of the incoming bean is carried forward as
                            // the payload; its encryptType and timeout fields steer the rest of
                            // this branch.
                            var requestParamsStr = requestBean.business

                            //================拦截修改请求内的报文数据============================
                            if (requestInterceptListener != null) {
                                // The listener may replace the plaintext payload before any time
                                // value or encryption is applied; a null return keeps the
                                // original.
                                val request_param = requestInterceptListener
                                    .addBodyHandlerBeforeRequest(request.url.toString(), requestParamsStr)
                                if (request_param != null) {
                                    requestParamsStr = request_param
                                }
                            }

                            // A three-digit random suffix: Math.random() in [0,1) is scaled to
                            // [100,1000) and truncated, so 0.5 gives 550 and 0.999 gives 999.
                            val itime = (Math.random() * 900 + 100).toInt().toString() + ""
                            val urlMsg = "url:" + request.url.toString()
                            if (Logger.debugEnabled) {
                                Log.d("SecurityRequest[Interceptor]", "" + urlMsg)
                            }
                            Logger.traceLogger?.debug("SecurityRequest[Interceptor]", urlMsg)
                            // BODYFIRST prepends the corrected time and the suffix to the raw
                            // payload string, and is skipped for encryptType 4. With a corrected
                            // time of 1000 and suffix 550, the payload {"a":1} becomes
                            // 1000550{"a":1}.
                            if (ServicesFactory.locator.getFormatStrategy()
                                    .askTimeAddType() == AskTimeAddType.BODYFIRST &&
                                requestBean.encryptType != 4
                            ) {
                                requestParamsStr =
                                    HandshakeManager.getCorrectedTimeMillis().toString() + itime + requestParamsStr
                            }

                            // DEFAULT instead writes the same concatenated value into an askTime
                            // field of the payload object. A payload that is not a JSON object is
                            // logged and sent without askTime, and any other mode adds no time
                            // value at all.
                            if (ServicesFactory.locator.getFormatStrategy()
                                    .askTimeAddType() == AskTimeAddType.DEFAULT
                            ) {
                                try {
                                    val asTime = JSONObject(requestParamsStr)
                                    asTime.put(
                                        "askTime",
                                        HandshakeManager.getCorrectedTimeMillis().toString() + itime
                                    )
                                    requestParamsStr = asTime.toString()
                                } catch (e: JSONException) {
                                    val errorMsg = "error:" + e.localizedMessage
                                    if (Logger.debugEnabled) {
                                        Log.e("SecurityRequest[Interceptor]", "" + errorMsg)
                                    }
                                    Logger.traceLogger?.error("SecurityRequest[Interceptor]", errorMsg)
                                }
                            }

                            // For these upload URLs only the URL is logged, not the payload.
                            if (request.url.toString().contains("log/api/logpointconfig/uploadAppLog") || request.url
                                    .toString().contains("log/api/logpointconfig/upload")
                            ) {
                                val skipMsg = "埋点相关接口不打印参数日志，防止应用日志巨量增加,加密请求参数【url:" + request.url.toString()
                                if (Logger.debugEnabled) {
                                    Log.d("requestParamsStr==", "" + skipMsg)
                                }
                                Logger.traceLogger?.debug("requestParamsStr==", skipMsg)
                            } else {
                                val paramsMsg = "【" + Thread.currentThread().getName() + "】" + "进入了SecurityRequestInterceptor 加密请求参数【url:" + request.url.toString() + "" +
                                        ",requestData:" + requestParamsStr + "】"
                                if (Logger.debugEnabled) {
                                    Log.d("sessionAction", "" + paramsMsg)
                                }
                                Logger.traceLogger?.debug("sessionAction", paramsMsg)
                            }

                            // The logs hook sees the payload after the listener and the time value
                            // are applied, but before any encryption.
                            val addNetReqStart =
                                logsIntercepter?.onReqNetStart(request.url.toString(), requestParamsStr)
                            val handShakeUrl = request.header("isHandShake")
                            val reqUrl = request.url.toString()
                            // The bean's encryptType selects the encryption path below and is also
                            // sent unchanged as encryptFlag in the dataPackage, next to a fixed
                            // hashFlag of 1, a signatureFlag of 0 and the Base64 app code.
                            var requestEncryType: Int = requestBean.encryptType
                            // 判断当前请求是否需要加密
                            val needEncrypt =
                                manager!!.encryptInnerRequestData(request.url.toString(), method)
                            if (handShakeUrl != null && "true".equals(handShakeUrl)) {
                                // 握手请求标记目前不改变加密类型
                            }
                            // 构建参数占位
                            val requestParams = CRParameter.Builder()
                                .add("encryptFlag", requestEncryType)
                                .add("hashFlag", Integer.valueOf(1))
                                .add("signatureFlag", Integer.valueOf(0))
                                .add(
                                    "app_code",
                                    String(
                                        CRSecurity.base64Encode(
                                            CherryFramework.getFormatStrategy().appCode()
                                                .toByteArray()
                                        )
                                    )
                                )
                            // 已进行融合改造的APP调用握手接口，增加子项编号参数
                            if (CherryFramework.getFormatStrategy().openFusedApp()) {
                                // subitem_code is added only when the provider's handshakeUrl
                                // string is non-empty and occurs inside the request URL, and a
                                // non-empty subItemCode is stored under CacheLevel.ALL; otherwise
                                // the dataPackage is left as built above.
                                var isHandshakeUrl = false
                                val http =
                                    CRProviderManager.getService(HttpDataProvider::class.java.name) as HttpDataProvider?
                                val handshakeUrlMap = http?.handshakeUrl()
                                if (!handshakeUrlMap.isNullOrEmpty()) {
                                    // 判断当前请求的URL是否包含配置的握手接口URL
                                    isHandshakeUrl = reqUrl.contains(handshakeUrlMap)
                                }
                                if (isHandshakeUrl) {
                                    val subItemCode =
                                        CRDbUtil.getKvData("subItemCode", CacheLevel.ALL)
                                    if (!subItemCode.isNullOrEmpty()) {
                                        val subItemMsg = "subItemCode:" + subItemCode
                                        if (Logger.debugEnabled) {
                                            Log.d("SecurityParams", "" + subItemMsg)
                                        }
                                        Logger.traceLogger?.debug("SecurityParams", subItemMsg)
                                        requestParams.add(
                                            "subitem_code",
                                            String(
                                                CRSecurity
                                                    .base64Encode(subItemCode.toByteArray())
                                            )
                                        )
                                    }
                                }
                            }

                            //base64转码
                            val base64Encode = String(
                                CRSecurity.base64Encode(
                                    CherryFramework.getFormatStrategy().appCode()
                                        .toByteArray()
                                )
                            )
                            // The Base64 app code is recomputed only for this log line; the value
                            // actually sent is the one added as app_code above.
                            CRLog.i("SecurityParams", "appCodeBase64:$base64Encode")

                            // With needEncrypt false, or with an encryptType other than 1 or 4,
                            // business stays the plaintext payload.
                            var business: String? = requestParamsStr
                            if (needEncrypt) {
                                val version = ServicesFactory.locator.getSecurityVersionService()
                                if (requestEncryType == 1) {
                                    // Type 1 uses a client random. It is generated only when the
                                    // SecurityParams has none and is kept on the instance, because
                                    // the same instance later verifies the reply.
                                    var clientRandom = securityParams.clientRandom
                                    if (clientRandom.isEmpty()) {
                                        clientRandom = securityParams.generateSessionKey(true)
                                        securityParams.clientRandom = clientRandom
                                    }
                                    securityParams.clientRandom = clientRandom
                                    business = version.computeVersion(
                                        clientRandom,
                                        requestParamsStr.toByteArray()
                                    )
                                } else if (requestEncryType == 4) {
                                    // Type 4 encrypts from the payload bytes alone, with no client
                                    // random.
                                    business = version.computeVersionFromBytes(
                                        requestParamsStr.toByteArray()
                                    )
                                }
                            }

                            // createRequestData turns the possibly encrypted payload into the
                            // final request data. Without a provider, or with a null result,
                            // neither hash nor business is added and the dataPackage carries only
                            // the flags and codes.
                            var providerResult: RequestDataBean? = null
                            val http =
                                CRProviderManager.getService(HttpDataProvider::class.java.name) as HttpDataProvider?
                            if (http != null) {
                                providerResult = http.createRequestData(
                                    reqUrl, business,
                                    requestEncryType, needEncrypt
                                )
                            }
                            var requestData: String? = null
                            var associationDataBeans: Map<String, String?>? = null
                            if (null != providerResult) {
                                requestData = providerResult.requestData
                            }
                            if (null != requestData) {
                                // The SM3 digest of the request data is stored as responseHash on
                                // SecurityParams and sent as hash. It is followed by the data
                                // itself as business and by any provider extParams as extra
                                // dataPackage entries.
                                val hash = CRSecurity
                                    .sm3(requestData.toByteArray())
                                securityParams.responseHash = String(hash)
                                requestParams.add("hash", securityParams.responseHash)
                                requestParams.add("business", requestData)
                                if (providerResult != null) {
                                    associationDataBeans = providerResult.extParams
                                }
                                //根据需要可加入集团业务字段
                                if (associationDataBeans != null) {
                                    for ((key, value) in associationDataBeans) {
                                        requestParams.add(key, value)
                                    }
                                }
                            }
                            // The outer envelope has pkgFlag, errCode and crc fixed at 0 and an
                            // empty errMsg, with the built parameters nested as dataPackage; its
                            // toString becomes the new body under the original content type.
                            val requestContent = CRParameter.Builder()
                                .add("pkgFlag", Integer.valueOf(0))
                                .add("errCode", Integer.valueOf(0))
                                .add("errMsg", "")
                                .add("crc", Integer.valueOf(0))
                                .add("dataPackage", requestParams.build().getParameter())
                            securityParams.responseHash = "" + securityParams.responseHash
                            val finalBody =
                                requestContent.build().toString()
                                    .toRequestBody(requestBody.contentType())
                            var response: Response? = null

                            // Any one non-zero timeout switches to per-call timeouts for all
                            // three, in seconds. A field left at 0 keeps the chain's current
                            // timeout.
                            if (requestBean.connectTimeout != 0 || requestBean.readTimeOut != 0 || requestBean.writeTimeout != 0) {
                                // Example: connectTimeout 10 with the other two at 0 gives a 10000
                                // ms connect timeout and keeps the chain's existing read and write
                                // timeouts. This branch also removes the Request-Encrypt header
                                // before sending.
                                response = chain.withConnectTimeout(
                                    if (requestBean.connectTimeout != 0) requestBean.connectTimeout * 1000 else chain.connectTimeoutMillis(),
                                    TimeUnit.MILLISECONDS
                                )
                                    .withReadTimeout(
                                        if (requestBean.readTimeOut != 0) requestBean.readTimeOut * 1000 else chain.readTimeoutMillis(),
                                        TimeUnit.MILLISECONDS
                                    )
                                    .withWriteTimeout(
                                        if (requestBean.writeTimeout != 0) requestBean.writeTimeout * 1000 else chain.writeTimeoutMillis(),
                                        TimeUnit.MILLISECONDS
                                    )
                                    .proceed(
                                        request.newBuilder().removeHeader("Request-Encrypt")
                                            .post(finalBody).build()
                                    )
                            } else {
                                // Without per-call timeouts the request keeps all its headers,
                                // Request-Encrypt included, and only the body is swapped.
                                response =
                                    chain.proceed(request.newBuilder().post(finalBody).build())
                            }

                            //正确的接口返回
                            val successCode = 200
                            var responseData = ""
                            // Only a 200 reply is read and rewritten; any other code is returned
                            // as received by the final return of this branch.
                            if (response != null && response.code == successCode) {
                                var responseBody: ResponseBody = response.body!!
                                val mediaType = response.body?.contentType()
                                // The octet-stream check compares only type/subtype, so parameters
                                // such as a charset do not affect it; such file replies go back
                                // with their body unread.
                                if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                                    val requestType =
                                        response.body?.contentType()?.type + "/" + response.body
                                            ?.contentType()?.subtype
                                    val typeMsg = "請求类型==$requestType"
                                    if (Logger.debugEnabled) {
                                        Log.d("TAGG", "" + typeMsg)
                                    }
                                    Logger.traceLogger?.debug("TAGG", typeMsg)
                                    //针对文件类型,直接返回
                                    if (requestType.equals("application/octet-stream")) {
                                        if (Logger.debugEnabled) {
                                            Log.d("TAGG", "" + "文件类型，直接返回")
                                        }
                                        Logger.traceLogger?.debug("TAGG", "文件类型，直接返回")
                                        return response
                                    }
                                }
                                // The reply is read fully into memory. An empty body skips
                                // verification but still passes through the listener and the
                                // logging below.
                                responseData = responseBody.string()
                                responseBody.close()
                                if (responseData.length > 0) {
                                    val headers = chain.request().headers
                                    // Verification runs on the same SecurityParams instance that
                                    // received clientRandom and responseHash while the request was
                                    // built, with the provider's encryption decision for this URL
                                    // and method.
                                    responseData = securityParams.verifyAndParseResponse(
                                        responseData,
                                        manager.encryptInnerRequestData(
                                            request.url.toString(),
                                            method
                                        )
                                    )
                                }

                                //===================拦截修改接口返回的数据========================================
                                if (requestInterceptListener != null) {
                                    // The listener sees the verified text and may replace it; a
                                    // null return keeps it.
                                    val response_result = requestInterceptListener.addResultHandlerAfterRequest(request.url.toString(), responseData
                                    )
                                    responseData = response_result ?: responseData
                                }
                                // onReqNetSucess is called before the JSON check, so a non-empty
                                // reply that is not a JSON object fires both the success and the
                                // failure hook and keeps its text as it was.
                                try {
                                    if (logsIntercepter != null)
                                        logsIntercepter.onReqNetSucess(
                                            request.url.toString(),
                                            requestParamsStr,
                                            responseData
                                        )
                                    if (responseData.length > 0) {
                                        // Re-serializing through JSONObject normalizes the text,
                                        // so {"a": 1} becomes {"a":1}.
                                        responseData = JSONObject(responseData).toString()
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    logsIntercepter?.onReqNetFail(
                                        request.url.toString(),
                                        requestParamsStr,
                                        responseData
                                    )
                                }

                                val resultMsg = "" + responseData
                                if (Logger.debugEnabled) {
                                    Log.d("SecurityRequest[Interceptor]", "" + resultMsg)
                                }
                                Logger.traceLogger?.debug("SecurityRequest[Interceptor]", resultMsg)
                                // The consumed body is replaced by one holding the processed text
                                // under the original content type, so later readers get plaintext.
                                responseBody = response.body
                                    ?.let { ResponseBody.create(it.contentType(), responseData) }!!
                                response = response
                                    ?.newBuilder()
                                    ?.body(responseBody)
                                    ?.build()
                                responseBody.close()
                            }
                            return response!!
                        }
                    }
                } else if (!TextUtils.isEmpty(contentType) && (contentType.contains("multipart/form-data") || contentType.contains(
                        "multipart/mixed"
                    ))
                ) {
                    // 生成客户端随机数
                    securityParams.clientRandom = securityParams.generateSessionKey(true)
                    // Multipart bodies are sent as they are, not enveloped; the client random set
                    // just above lives only on this call's SecurityParams. The
                    // cherryConnectTimeout header gives a timeout in seconds, and a missing, empty
                    // or non-numeric value yields 0, which keeps the default timeouts.
                    val connectTimeout: Int = chain.request().header("cherryConnectTimeout")?.takeIf { it.isNotEmpty() }
                        ?.let {
                            try {
                                it.toInt()
                            } catch (e: NumberFormatException) {
                                0
                            }
                        } ?: 0

                    // Example: a header value of 2 becomes 5 s, 600 becomes 300 s and 30 stays 30
                    // s, applied to connect, read and write alike. Only this branch removes the
                    // header before sending.
                    val response = if (connectTimeout != 0) {
                        // 超时时间限定在 5 到 300 秒之间
                        val timeout = Math.min(Math.max(connectTimeout, 5), 300)
                        chain
                            .withConnectTimeout(timeout, TimeUnit.SECONDS)
                            .withReadTimeout(timeout, TimeUnit.SECONDS)
                            .withWriteTimeout(timeout, TimeUnit.SECONDS)
                            .proceed(
                                request.newBuilder()
                                    .removeHeader("cherryConnectTimeout")
                                    .post(requestBody)
                                    .build()
                            )
                    } else {
                        chain.proceed(
                            request.newBuilder()
                                .post(requestBody)
                                .build()
                        )
                    }
                    //正确的接口返回
                    val successCode = 200
                    // Non-200 replies are returned unread.
                    if (response.code == successCode) {
                        val responseBody: ResponseBody = response.body!!
                        var responseData: String = responseBody.string()
                        responseBody.close()
                        val sessionMsg = "【" + Thread.currentThread().getName() + "】" + "进入了SecurityRequestInterceptor 解密返回结果【url:" + request.url.toString() + ""
                        if (Logger.debugEnabled) {
                            Log.d("sessionAction", "" + sessionMsg)
                        }
                        Logger.traceLogger?.debug("sessionAction", sessionMsg)
                        // Unlike the JSON path, verification is requested with true whatever the
                        // provider would decide for this URL.
                        responseData = securityParams.verifyAndParseResponse(responseData, true)

                        try {
                            // The hooks get an empty string as the request params because the
                            // multipart body is never read here; a reply that is not a JSON object
                            // fires both hooks and keeps its text.
                            if (logsIntercepter != null) logsIntercepter.onReqNetSucess(
                                request.url.toString(),
                                "",
                                responseData
                            )
                            responseData = JSONObject(responseData).toString()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            logsIntercepter?.onReqNetFail(
                                request.url.toString(),
                                "",
                                responseData
                            )
                        }
                        val multipartMsg = "SecurityRequestInterceptor multipart：$responseData"
                        if (Logger.debugEnabled) {
                            Log.d("SecurityRequest[Interceptor]", "" + multipartMsg)
                        }
                        Logger.traceLogger?.debug("SecurityRequest[Interceptor]", multipartMsg)
                        val body: ResponseBody =
                            ResponseBody.create(response.body!!.contentType(), responseData)
                        val result: Response = response.newBuilder().body(body).build()
                        body.close()
                        return result
                    }
                    return response
                }
                // Reached for POST bodies with other content types and for JSON-typed bodies that
                // were not text or parsed to null; the content type is logged and the original
                // request proceeds at the end of intercept.
                val typeMsg = "" + contentType
                if (Logger.debugEnabled) {
                    Log.d("SecurityRequest[Interceptor]", "" + typeMsg)
                }
                Logger.traceLogger?.debug("SecurityRequest[Interceptor]", typeMsg)
            }
        } else if ("GET".equals(method)) {
            // GET handling has two steps. A file-download URL rewrite returns as soon as it
            // applies, and the Response-Decrypt check is reached only when no rewrite happened.
            val securityParams = SecurityParams()
            // Downloads are recognised only by the doc/api/file/ substring in the URL.
            val isDownLoad =
                chain.request().url.toString().contains("doc/api/file/")
            if (isDownLoad) {
                val urlMsg = "get请求URL：" + request.url.toString()
                if (Logger.debugEnabled) {
                    Log.i("SecurityRequest[Interceptor]", "" + urlMsg)
                }
                Logger.traceLogger?.info("SecurityRequest[Interceptor]", urlMsg)
                // Parameters are looked up in RetrofitManager by the full request URL; a null or
                // empty entry leads to the warning branch instead of a rewrite.
                var params = RetrofitManager.getSession(request.url.toString())
                val mapMsg = "get请求URL,获取map里的参数：$params"
                if (Logger.debugEnabled) {
                    Log.i("SecurityRequest[Interceptor]", "" + mapMsg)
                }
                Logger.traceLogger?.info("SecurityRequest[Interceptor]", mapMsg)
                if (!TextUtils.isEmpty(params)) {
                    try {
                        // askTime is the corrected time followed by a three-digit random, the same
                        // shape as in the POST DEFAULT mode; params that are not a JSON object
                        // stay as they were.
                        val asTime = JSONObject(params)
                        asTime.put(
                            "askTime",
                            "" + HandshakeManager.getCorrectedTimeMillis() + (Math.random() * 900 + 100).toInt()
                        )
                        params = asTime.toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val paramsMsg = "get请求参数：$params"
                    if (Logger.debugEnabled) {
                        Log.i("SecurityRequest[Interceptor]", "" + paramsMsg)
                    }
                    Logger.traceLogger?.info("SecurityRequest[Interceptor]", paramsMsg)
                    var encryptUrl: String = ""
                    encryptUrl = request.url.toString()
                    // Without a provider the original URL is kept, which is not empty, so the
                    // default implementation below is used only when a registered provider returns
                    // an empty result.
                    val http =
                        CRProviderManager.getService(HttpDataProvider::class.java.name) as HttpDataProvider?
                    if (http != null) {
                        encryptUrl = http.encryptDownloadUrl(params, encryptUrl)
                    }
                    if (TextUtils.isEmpty(encryptUrl)) {
                        if (Logger.debugEnabled) {
                            Log.i(
                                "SecurityRequest[Interceptor]",
                                "" + "外部未实现下载接口加密改造,使用平台默认下载接口加密策略"
                            )
                        }
                        Logger.traceLogger?.info(
                            "SecurityRequest[Interceptor]",
                            "外部未实现下载接口加密改造,使用平台默认下载接口加密策略"
                        )
                        val httpDataProviderImpl = DefaultHttpDataProviderImpl()
                        encryptUrl =
                            httpDataProviderImpl.encryptDownloadUrl(params!!, request.url.toString())
                    }
                    val encryptMsg = "downLoadEncryptFile encrypt url:" + encryptUrl
                    if (Logger.debugEnabled) {
                        Log.i("SecurityRequest[Interceptor]", "" + encryptMsg)
                    }
                    Logger.traceLogger?.info("SecurityRequest[Interceptor]", encryptMsg)
                    // The stored entry is removed before the call proceeds, so a later download of
                    // the same URL needs fresh parameters stored first.
                    RetrofitManager.removeSessionTimeOutRequest(request.url.toString())
                    // Only the URL is replaced, and the Response-Decrypt step is not applied to
                    // this call.
                    return chain.proceed(request.newBuilder().url(encryptUrl).build())
                } else {
                    // Reached when no parameters were stored for the download URL; the request
                    // continues without a rewrite to the Response-Decrypt check below.
                    val warnMsg = "未捕获到具体参数,导致加密url不成功,get请求URL:" + request.url
                        .toString()
                    if (Logger.debugEnabled) {
                        Log.w("SecurityRequest[Interceptor]", "" + warnMsg)
                    }
                    Logger.traceLogger?.warn("SecurityRequest[Interceptor]", warnMsg)
                }
            }
            // The match on "true" is exact and case-sensitive; the request itself is sent
            // unchanged, header included.
            if ("true" == request.header("Response-Decrypt")) {
                // 生成客户端随机数
                securityParams.clientRandom = securityParams.generateSessionKey(true)
                val response: Response = chain.proceed(request)
                var responseData: String
                //正确的接口返回
                val successCode = 200
                // Non-200 replies are returned as received.
                if (response.code == successCode) {
                    val body: ResponseBody = response.body!!
                    responseData = body.string()
                    body.close()

                    val sessionMsg = "【" + Thread.currentThread().getName() + "】" + "进入了SecurityRequestInterceptor 解密返回结果【url:" + request.url.toString() + ""
                    if (Logger.debugEnabled) {
                        Log.d("sessionAction", "" + sessionMsg)
                    }
                    Logger.traceLogger?.debug("sessionAction", sessionMsg)
                    // Unlike the multipart path, the provider decides the verification flag here,
                    // so a missing provider makes the !! throw.
                    responseData = securityParams.verifyAndParseResponse(
                        responseData,
                        manager!!.encryptInnerRequestData(request.url.toString(), method)
                    )

                    val logResult = "" + responseData
                    if (Logger.debugEnabled) {
                        Log.d("SecurityRequest[Interceptor]", "" + logResult)
                    }
                    Logger.traceLogger?.debug("SecurityRequest[Interceptor]", logResult)

                    // The reply is rebuilt around the verified text with the original content
                    // type.
                    val resonseBody1 = ResponseBody.create(response.body!!.contentType(), responseData)
                    val result: Response = response.newBuilder().body(resonseBody1).build()
                    resonseBody1.close()
                    return result
                }
                return response
            }
        }
        // Reached by other methods, by GETs with no rewrite and no Response-Decrypt flag, and by
        // POSTs that no branch above returned for.
        return chain.proceed(request)
    }

    /**
     * Only the first Request-Encrypt value counts, and it must equal "true" exactly. "TRUE" or a
     * missing header give false, and any second value is ignored.
     */
    fun isRequestEncrypted(request: Request): Boolean {
        val isEncrypt = request.headers("Request-Encrypt")
        return if (isEncrypt.size > 0) {
            isEncrypt[0] == "true"
        } else {
            false
        }
    }
}
