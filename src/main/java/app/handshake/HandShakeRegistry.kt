/*
 * Runs the app's handshake with the server and holds the keys and settings it returns in one
 * shared singleton. Both requestHandshakeAsync, which returns an Rx Flowable, and syncHandshake,
 * which blocks, build the request body through HandshakeUtil, rewrite its network field with
 * appendNetworkInfo, post it SM2-encrypted, and pass the raw reply to handleHandshakeResponse.
 * That handler parses the reply, decrypts the fixed key, copies the other keys into the public
 * fields, stores the server time that getCorrectedTimeMillis uses, then notifies listeners and
 * status callbacks. The status field moves to DOING when a request starts and to DONE or ERROR
 * when the reply is handled. A second request while status is DOING is refused with an error JSON.
 */
package app.handshake

import app.config.Logger
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import app.core.AppContextHolder
import app.core.AuthStatusStore
import app.core.GrayConfigStore
import app.core.HandshakeUtil
import app.core.PerfLogger
import app.download.HttpUploader
import app.download.SessionManager
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.HandshakeBean
import com.brarator.asp.cherry.api.bean.SubItemKeyBean
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.enums.HandshakeStatus
import com.brarator.asp.cherry.api.interfaces.HandShakeListener
import com.brarator.asp.cherry.api.interfaces.HandShakeStatusCallback
import com.brarator.asp.cherry.api.interfaces.HttpDataProvider
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRDevice
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.api.outer.CRProviderManager
import com.brarator.asp.cherry.api.outer.CRResCheck
import com.brarator.asp.cherry.api.outer.CRUtil
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.core.ui.UpdateDialogActivity
import com.brarator.asp.cherry.http.bean.RequestBean
import com.brarator.asp.cherry.utils.IpUtil
import com.google.gson.Gson
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.Objects
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

object HandShakeRegistry {
    /**
     * Shared lifecycle flag. Within this object only the two request methods set it to DOING, and
     * only handleHandshakeResponse sets it to DONE or ERROR. addListener reads it to decide
     * whether to queue a listener or complete it at once.
     */
    var status: HandshakeStatus = HandshakeStatus.PRE

    /**
     * Listeners waiting for a first handshake. handleHandshakeResponse calls complete on a copy
     * taken under this list's lock. Entries are not removed here, so a listener stays registered
     * for later non-repeat handshakes.
     */
    var listeners: ArrayList<HandShakeListener> = arrayListOf()
    /**
     * Callbacks that get onSuccess or onFail at the end of every handled reply. They are iterated
     * without a lock.
     */
    var statusCallbacks: ArrayList<HandShakeStatusCallback> = arrayListOf()
    var requiredKey: String = ""
    var generalKey: String = ""
    var fixedKey: String = ""
    var commonKey: String = ""
    /**
     * Kept as the server's text. Only a 13-character value is persisted as the millisecond base
     * for getCorrectedTimeMillis.
     */
    var serverTime: String = "0"
    /**
     * A value of "1" in a reply sends handleHandshakeResponse down the forced update dialog path.
     */
    var sosAppVersion: String = "0"
    var certId: String = ""
    var serviceId: String = ""
    var secretKey: String = ""
    var defaultGeneralKey: String = ""

    /**
     * Per-app sub keys indexed by appId. It is null until a reply carrying subitemKeyArray is
     * handled, and with duplicate appIds associateBy keeps the last entry.
     */
    var subItemKeyMap: Map<String, SubItemKeyBean>? = null


    /**
     * Doubles as a toggle. Zero means the next successful reply counts as a first handshake;
     * non-zero means it counts as a repeat (see handleHandshakeResponse).
     */
    var handshakeStartTime: Long = 0L

    /**
     * Queues the listener while no successful handshake has finished (PRE, DOING or ERROR) and
     * otherwise calls complete right away, so a late caller is not left waiting. The status check
     * and the add share the listeners lock, which the notifier also takes when it copies the list.
     */
    fun addListener(handShakeListener: HandShakeListener) {
        synchronized(listeners) {
            if (status == HandshakeStatus.PRE || status == HandshakeStatus.DOING || status == HandshakeStatus.ERROR) {
                listeners.add(handShakeListener)
            } else {
                handShakeListener.complete()
            }
        }

    }

    /**
     * Starts UpdateDialogActivity only if the package manager resolves it, and logs otherwise.
     * Throws NullPointerException when AppContextHolder.appContext has not been set.
     */
    fun showUpdateDialog() {
        Objects.requireNonNull(AppContextHolder.appContext, "u should init first")
        val context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        val intent = Intent(context, UpdateDialogActivity::class.java)
        val componentNames = CherryFramework.getApplication().packageManager.queryIntentActivities(intent, 0)
        if (componentNames.isNotEmpty()) {
            CRLog.d(
                "Handshake",
                "显示的界面可以找到：" + "准备内部启动打开更新框,主进程：${CRUtil.isMainProcess(CherryFramework.getApplication())}"
            )
            // Needed because the activity is started from the stored context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Keeps a second launch from stacking another dialog on top of one already shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            (AppContextHolder.appContext ?: throw NullPointerException("u should init first")).startActivity(intent)
        } else {
            CRLog.d("Handshake", "显示的界面找不到：请检查是否有action = android.intent.action..update.dialog  的acitivity")
        }
    }


    /**
     * Returns a Flowable that performs the handshake when subscribed, applies the reply and emits
     * the raw JSON on the main thread. The DOING guard and the status change happen at call time
     * under the object lock. The network work only starts on subscription, so status stays DOING
     * until a subscriber appears and the reply is handled.
     */
    @Synchronized
    fun requestHandshakeAsync(
        parameter: CRParameter,
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int
    ): Flowable<String> {
        //避免针对同一个初始化者的重复调用
        if (status == HandshakeStatus.DOING) {
            // Builds the error reply locally, so a duplicate caller gets the same JSON shape as a
            // server failure instead of an exception.
            val responseJson = JSONObject()
            responseJson.put("status", "20101011")
            responseJson.put(
                "errorInfo",
                "当前正在进行握手请求，请勿重复调用"
            )
            CRLog.e("Handshake", "连续触发两次握手调用，此次握手直接返回错误")
            return Flowable.just(responseJson.toString())
        } else {
            status = HandshakeStatus.DOING
        }
        val t = System.currentTimeMillis()

        val context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        val postJson =
            HandshakeUtil.buildHandshake(context, parameter).toString()

        // 开始请求
        val startHand = System.currentTimeMillis()

        val headerMap: HashMap<String, String> = hashMapOf()
        // Default header. Inside the Flowable it is replaced by the provider's syncHandshakeBefore
        // value when a provider is registered.
        headerMap["isHandShake"] = "false"

        CRLog.json(postJson)

        val startUploader = System.currentTimeMillis()

        if (!headerMap.containsKey("Request-Encrypt")) {
            headerMap["Request-Encrypt"] = "true"
        }

        headerMap["Cache-Control"] = "no-cache"


        // The body passes through appendNetworkInfo before encryption. RequestBean takes the read
        // timeout before the connect timeout.
        val requestBean = RequestBean(
            EncryptType.SM2.value(),
            appendNetworkInfo(postJson),
            readTimeout,
            connectTimeout,
            writeTimeout
        )
        // BUFFER keeps the single emitted reply if downstream is not yet ready.
        return Flowable.create<String>({ emitter ->
            CRLog.e("Handshake", "searchThread handShake start1....." + Thread.currentThread().name)

            // Provider lookups run at subscription, not at call time, so headers reflect the
            // provider state when the request actually starts.
            val before =
                CRProviderManager.getService<HttpDataProvider>(HttpDataProvider::class.java.name)?.syncHandshakeBefore()
            if (before != null) {
                headerMap["isHandShake"] = before.isFirstRequest.toString()
            }

            val requestTag =
                CRProviderManager.getService<HttpDataProvider>(HttpDataProvider::class.java.name)?.handshakeUrl()
            val hasRequestTag: String
            // The tag is sent as a header and also used as the relative URL. Without a provider
            // the path falls back to app/handshake and no tag header is sent.
            if (requestTag != null) {
                headerMap["Cherry-RequestTag"] = requestTag
                hasRequestTag = requestTag
            } else {
                hasRequestTag = "app/handshake"
            }

            val flowable = HttpUploader.service.postJsonFlowable(hasRequestTag, requestBean, headerMap)
                .subscribeOn(Schedulers.io())
            CRLog.e("Handshake", "searchThread handShake end....." + Thread.currentThread().name)
            PerfLogger.log("asyncPost end ->", startUploader)
            // Both branches emit exactly one string and then complete, so downstream never sees
            // onError from the network call. Errors are mapped by type to local codes:
            // ConnectException becomes 413, for example, and any unlisted type becomes 411.
            // handleHandshakeResponse then turns that JSON into ERROR.
            flowable.subscribeBy(
                onNext =
                { result ->
                    emitter.onNext(result)
                    emitter.onComplete()
                },
                onError = { error ->
                    val message = "握手接口错误toString:$error"
                    if (Logger.debugEnabled) {
                        Log.e("Handshake", message)
                    }
                    Logger.traceLogger?.error("Handshake", message)
                    val (errorInfo, status) =
                        when (error) {
                            is UnknownHostException -> Pair("未知域名异常", "412")
                            is ConnectException -> Pair("网络连接异常", "413")
                            is UnknownServiceException -> Pair("未知服务器异常", "414")
                            is TimeoutException -> Pair("请求超时", "408")
                            else -> Pair("网络请求超时", "411")
                        }
                    val responseJson = JSONObject()
                    responseJson.put("status", status)
                    responseJson.put("errorInfo", errorInfo)
                    responseJson.put("originalErrorInfo", error.localizedMessage ?: "未知异常")
                    emitter.onNext(responseJson.toString())
                    emitter.onComplete()

                }
            )
        }, BackpressureStrategy.BUFFER)
            .map {

                // map runs before observeOn, so the reply is parsed and the shared fields updated
                // before subscribers move to the main thread.
                PerfLogger.log("handShake", "request start-end  ->", startHand)
                // 返回结果
                val resultCheck = System.currentTimeMillis()
                // Also called for error JSON. Any status other than "0" sets ERROR and fires
                // onFail.
                HandShakeRegistry.handleHandshakeResponse(it)
                PerfLogger.log("handShake", "resultCheck result ->", resultCheck)
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Blocking variant that holds the object lock for the whole network call. A concurrent
     * requestHandshakeAsync call therefore waits for it instead of seeing DOING. Returns the raw
     * reply after handleHandshakeResponse has applied it.
     */
    @Synchronized
    fun syncHandshake(
        parameter: CRParameter,
        isFirstRequest: Boolean = true,
        connectTimeout: Int = 10,
        readTimeout: Int = 10,
        writeTimeout: Int = 10,
        handshakeUrl: String? = null
    ): String {
        val message111 = "syncHandShake--isFirstRequest $isFirstRequest"
        if (Logger.debugEnabled) {
            Log.d("Handshake", message111)
        }
        Logger.traceLogger?.debug("Handshake", message111)
        //避免针对同一个初始化者的重复调用
        if (status == HandshakeStatus.DOING) {
            // Same duplicate-call reply as the async path, returned directly.
            val responseJson = JSONObject()
            responseJson.put("status", "20101011")
            responseJson.put(
                "errorInfo",
                "当前正在进行握手请求，请勿重复调用"
            )
            CRLog.e("Handshake", "连续触发两次握手调用，此次握手直接返回错误")
            return responseJson.toString()
        } else {
            status = HandshakeStatus.DOING
        }
        val context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        val postJson =
            HandshakeUtil.buildHandshake(context, parameter).toString()

        val headerMap: HashMap<String, String> = hashMapOf()
        // Starts from the caller's flag. The provider's syncHandshakeBefore overrides it when
        // available.
        headerMap["isHandShake"] = "$isFirstRequest"
        val before =
            CRProviderManager.getService<HttpDataProvider>(HttpDataProvider::class.java.name)?.syncHandshakeBefore()
        if (before != null) {
            headerMap["isHandShake"] = before.isFirstRequest.toString()
        }
        // URL precedence is the handshakeUrl argument, then the provider's handshakeUrl, then
        // app/handshake. Only the first two also set the Cherry-RequestTag header.
        val requestTag = handshakeUrl
            ?: CRProviderManager.getService<HttpDataProvider>(HttpDataProvider::class.java.name)?.handshakeUrl()
        val hasRequestTag: String
        if (requestTag != null) {
            headerMap["Cherry-RequestTag"] = requestTag
            val message = "syncHandShake--CherryRequestTag : $requestTag"
            if (Logger.debugEnabled) {
                Log.d("Handshake", message)
            }
            Logger.traceLogger?.debug("Handshake", message)
            hasRequestTag = requestTag
        } else {
            hasRequestTag = "app/handshake"
        }
        // Posts the network-corrected body SM2-encrypted with the given timeouts, each 10 by
        // default.
        val response = HttpUploader.syncPostWithHeaders(
            relativeUrl = hasRequestTag,
            jsonContent = appendNetworkInfo(postJson),
            encryptType = EncryptType.SM2,
            headers = headerMap,
            connectionTimeout = connectTimeout,
            readTimeout = readTimeout,
            writeTimeout = writeTimeout
        )
        val message1 = "syncHandShake--返回数据》$response"
        if (Logger.debugEnabled) {
            Log.d("Handshake", message1)
        }
        Logger.traceLogger?.debug("Handshake", message1)
        // Updates keys and status before the caller sees the reply.
        handleHandshakeResponse(response)
        return response
    }


    /**
     * 获取修正后的时间戳
     * @return 修正后的时间戳
     */
    @Synchronized
    fun getCorrectedTimeMillis(): Long {
        // Reads the server time and elapsedRealtime saved by the last successful handshake. -1 is
        // the read default and means nothing was saved.
        val handShakeServerTime: Long? =
            AuthStatusStore.kv?.decodeLong(AuthStatusStore.handShakeServerTimeKey, -1)

        // Example: saved server time S with saved elapsed 50,000 ms; called when elapsedRealtime
        // is 80,000, it returns S + 30,000, so changes to the device wall clock do not move the
        // result.
        val handShakeSystemRunningDuration: Long? =
            AuthStatusStore.kv?.decodeLong(AuthStatusStore.handShakeSystemRunningDurationKey, -1)

        //若无此数据返回当前时间戳
        if (handShakeServerTime == null || handShakeSystemRunningDuration == null
            || handShakeSystemRunningDuration == -1L || handShakeServerTime == -1L
        ) {
            // With no saved pair, or no key-value store, it falls back to device time.
            return System.currentTimeMillis()
        }
        //获取当前设备开机后的运行时长
        val currentSystemRunningDuration = SystemClock.elapsedRealtime()

        //计算时间差
        val timeDifference: Long = currentSystemRunningDuration - handShakeSystemRunningDuration

        //若时间差异常(即开机后运行时长小于握手返回时设备的开机后的运行时长，说明设备重启了)
        //此时无法借助开机后的运行时长来计算修正过后的时间,直接取本地的时间
        if (timeDifference < 0) {
            return System.currentTimeMillis()
        }

        //返回修正后的时间戳
        return handShakeServerTime + timeDifference
    }

    /**
     * 无网络时，用当前网络类型和运营商修正握手参数中的 LOGREVINF2
     */
    @Throws(JSONException::class)
    fun appendNetworkInfo(network: String): String {
        // Throws JSONException if the body is not a JSON object. Otherwise it returns the
        // re-serialized JSON, changed only when LOGREVINF2 holds the no-network text 无网络.
        val jsonObject = JSONObject(network)
        val logRevInfo = jsonObject.optString("LOGREVINF2", "")
        // Only bodies marked as having no network are re-checked against the current network
        // state.
        if (logRevInfo.contains("无网络")) {
            val application: Context = CherryFramework.getApplication()
            var operatorName = "未知"
            // Type names come from the CRDevice.getNetworkType codes 0 to 5. A check result of 0
            // means the permission is granted; without ACCESS_NETWORK_STATE the type is 未知.
            val networkTypeName: String =
                if (ContextCompat.checkSelfPermission(application, "android.permission.ACCESS_NETWORK_STATE") == 0) {
                    when (CRDevice.getNetworkType(application)) {
                        0 -> "无网络"
                        1 -> "WIFI"
                        2 -> "2G"
                        3 -> "3G"
                        4 -> "4G"
                        5 -> "5G"
                        else -> "未知"
                    }
                } else {
                    "未知"
                }
            // If the device still reports no network, the field keeps its old value and is only
            // logged.
            if (networkTypeName != "无网络") {
                // The rebuilt value has the form
                // DefaultWebKit|#|DefaultWebKitVersion|#|type|#|operator. For example, code 4 with
                // an operator starting 46001 gives
                // DefaultWebKit|#|DefaultWebKitVersion|#|4G|#|CUCC.
                val builder = StringBuilder().append("DefaultWebKit|#|DefaultWebKitVersion|#|").append(networkTypeName)
                    .append("|#|")
                val operatorContext: Context = CherryFramework.getApplication()
                // Fetches the telephony service by its name string. If no listed prefix matches,
                // the operator stays 未知.
                val telephonyManager = operatorContext.getSystemService("phone") as TelephonyManager
                val networkOperator: String? = telephonyManager.networkOperator
                if (networkOperator != null) {
                    if (networkOperator.startsWith("46000") || networkOperator.startsWith("46002")) {
                        operatorName = "CMCC"
                    } else if (networkOperator.startsWith("46001")) {
                        operatorName = "CUCC"
                    } else if (networkOperator.startsWith("46003")) {
                        operatorName = "CTCC"
                    }
                }
                jsonObject.put("LOGREVINF2", builder.append(operatorName.trim()).toString())
            }
            val message = "修正后，握手参数为：$jsonObject"
            if (Logger.debugEnabled) {
                Log.d("Handshake", message)
            }
            Logger.traceLogger?.debug("Handshake", message)
        }
        return jsonObject.toString()
    }

    /**
     * Applies a handshake reply to the shared state. A parse failure, a missing data object or a
     * status other than "0" ends in ERROR. Otherwise keys are stored, side services set up, status
     * set to DONE and observers notified. Both request methods call it with the raw response
     * string, including locally built error JSON.
     */
    fun handleHandshakeResponse(response: String) {
        val time1 = System.currentTimeMillis()

        // Any Gson failure is treated like an empty reply instead of being thrown.
        val handShakeBean: HandshakeBean? = try {
            Gson().fromJson(response, HandshakeBean::class.java)
        } catch (e: Exception) {
            null
        }

        if (handShakeBean == null || handShakeBean.status != "0" || handShakeBean.data == null) {
            status = HandshakeStatus.ERROR
            PerfLogger.log("handshake result time  ->", time1)
            // Status was just set to ERROR, so each callback here receives onFail.
            for (listener in statusCallbacks) {
                if (status == HandshakeStatus.DONE) {
                    listener.onSuccess()
                } else {
                    listener.onFail()
                }
            }
            return
        }

        System.currentTimeMillis()
        // Alternates over successive successful replies. The first sets the timestamp and is not a
        // repeat; the next resets it to zero and is a repeat, and so on. Only non-repeat replies
        // notify the listeners list.
        val isRepeat = if (handshakeStartTime == 0L) {
            handshakeStartTime = System.currentTimeMillis()
            false
        } else {
            handshakeStartTime = 0L
            true
        }

        Logger.printer.d(
            "Handshake",
            "补握--syncHandShake--主清单不校验》$isRepeat"
        )

        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        val sessionManager = SessionManager.getInstance()
        // Resets the session sequence counter to the current time on each successful handshake.
        sessionManager!!.sequence.set(System.currentTimeMillis())

        // commonKey is kept as received and decrypted below to derive fixedKey. It is later passed
        // to the keyboard initKey.
        commonKey = handShakeBean.data.commonKey
        val keyBase64Encode = handShakeBean.data.commonKey
        val securityService = ServicesFactory.locator.getSecurityService()
        // The decrypted buffer needs at least 64 bytes: 32 trailing check bytes plus a 32-byte
        // length block.
        val secs =
            securityService.decryptBytes(keyBase64Encode.toByteArray())
        val cipherHexText: String
        if (secs == null) {
            if (Logger.debugEnabled) {
                Log.d("HandsharkUtil", "key is null")
            }
            Logger.traceLogger?.debug("HandsharkUtil", "key is null")
            cipherHexText = ""
        } else if (secs.size < 64) {
            cipherHexText = ""
            Logger.printer.d("HandsharkUtil", "initKey length invalid")
        } else {
            Logger.printer.d("HandsharkUtil", "keys=${String(secs)}")
            // The last 32 bytes must equal, ignoring case, the hex string that encryptToHex gives
            // for all preceding bytes. Any mismatch leaves fixedKey empty.
            val C3 = ByteArray(32)
            System.arraycopy(secs, secs.size - 32, C3, 0, 32)
            Logger.printer.d("HandsharkUtil", "md5=${String(C3)}")
            val C1C2C3 = ByteArray(secs.size - 32)
            System.arraycopy(secs, 0, C1C2C3, 0, secs.size - 32)
            Logger.printer.d("HandsharkUtil", "C1C2C3=${String(C1C2C3)}")
            val md5C1C2C3 =
                securityService.encryptToHex(C1C2C3)
            Logger.printer.d("HandsharkUtil", "md5C1C2C3=${md5C1C2C3}")

            if (String(C3).equals(md5C1C2C3, true)) {
                // Within the checked part, the last 32 bytes form a block whose first two
                // characters give a hex length. The bytes before that block are the body.
                val C2_C1_Length_Array = ByteArray(32)
                System.arraycopy(
                    C1C2C3,
                    C1C2C3.size - 32,
                    C2_C1_Length_Array,
                    0,
                    32
                )
                val C2C1_length_Array = ByteArray(C1C2C3.size - 32)
                System.arraycopy(C1C2C3, 0, C2C1_length_Array, 0, C2C1_length_Array.size)

                Logger.printer.w("C3==", "" + String(C2_C1_Length_Array))
                // Parses two hex digits, so "1A" gives 1*16+10 = 26 and the maximum is 255. A
                // non-hex first character gives indexOf -1, making the result negative so the next
                // check rejects it.
                val C2_length1 = "0123456789ABCDEF".indexOf(C2_C1_Length_Array[0].toInt().toChar().uppercaseChar()).toByte() * 16 +
                        "0123456789ABCDEF".indexOf(C2_C1_Length_Array[1].toInt().toChar().uppercaseChar()).toByte()
                // The length must fit inside the body. A length equal to the body size is allowed
                // and leaves C1 empty.
                if (C2_length1 < 0 || C2_length1 > C2C1_length_Array.size) {
                    cipherHexText = ""
                    Logger.printer.d("HandsharkUtil", "initKey length invalid")
                } else {
                    // Trace: a 200-byte decrypted buffer gives 168 checked bytes, a 32-byte block
                    // at 136..167 and a 136-byte body. Length 26 skips the first 26 body bytes and
                    // decrypts the remaining 110 into fixedKey.
                    val C2C1_After = ByteArray(C2_length1)
                    System.arraycopy(C2C1_length_Array, 0, C2C1_After, 0, C2C1_After.size)
                    val C1 = ByteArray((C2C1_length_Array.size) - C2_length1)
                    System.arraycopy(C2C1_length_Array, C2_length1, C1, 0, C1.size)
                    Logger.printer.d("HandsharkUtil", "C2=${String(C1)}")
                    val keys = securityService.decryptBytes(C1)
                    cipherHexText = String(keys)
                    Logger.printer.d("HandsharkUtil", "fixedKey length=${cipherHexText.length}")
                }
            } else {
                cipherHexText = ""
                Logger.printer.d("HandsharkUtil", "initKey md5 not equal")
            }
        }

        // fixedKey is empty whenever a check above fails, but the other keys are still copied from
        // the reply.
        fixedKey = cipherHexText
        generalKey = handShakeBean.data.generalKey
        requiredKey = handShakeBean.data.requiredKey
        sosAppVersion = handShakeBean.data.sosAppVersion
        serverTime = handShakeBean.data.serverTime
        serviceId = handShakeBean.data.serviceId
        secretKey = handShakeBean.data.secretKey
        // Optional fields fall back to empty strings instead of null.
        defaultGeneralKey = handShakeBean.data.defaultGeneralKey ?: ""
        certId = handShakeBean.data.certId ?: ""
        val subitemKeyList = handShakeBean.data.subitemKeyArray
        subItemKeyMap = subitemKeyList?.associateBy { it.appId }

        // Persisted only when serverTime is exactly 13 characters. The elapsedRealtime saved with
        // it lets getCorrectedTimeMillis add the time passed since this reply.
        if (!TextUtils.isEmpty(serverTime) && serverTime.length == 13) {
            val serverTimeC2: Long = serverTime.toLong()
            //持久化存储 服务器标准时间戳
            AuthStatusStore.kv?.encode(AuthStatusStore.handShakeServerTimeKey, serverTimeC2)

            //获取系统开机后的运行时长
            val systemRunningDuration: Long = SystemClock.elapsedRealtime()

            //持久化存储 系统开机后的运行时长
            AuthStatusStore.kv?.encode(
                AuthStatusStore.handShakeSystemRunningDurationKey,
                systemRunningDuration
            )

        }
        if (Logger.debugEnabled) {
            Log.d("Handshake", "握手数据解析完成1")
        }
        Logger.traceLogger?.debug("Handshake", "握手数据解析完成1")
        //此标记位告知SOS产品，当然展示SOS升级的页面
        if (!TextUtils.isEmpty(sosAppVersion) && sosAppVersion == "1") {
            // When sosAppVersion is "1", lifecycle logging is registered and the update dialog
            // shown. The calling thread is then blocked for 10,000,000 ms, so the rest of this
            // method does not run for that reply within that time.
            val sosMessage = "握手数据解析完成1，开始睡眠10000秒,主要是为了让线程停止，开始走SOS强制更新的功能"
            if (Logger.debugEnabled) {
                Log.d("Handshake", sosMessage)
            }
            Logger.traceLogger?.debug("Handshake", sosMessage)
            val context = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
            (context as Application).registerActivityLifecycleCallbacks(
                ActivityLifecycleLogger()
            )
            showUpdateDialog()
            Thread.sleep(10000 * 1000L)
        }
        //业务组件标识
        val subItemCode = handShakeBean.data.subItemCode
        // A non-empty subItemCode is stored at CacheLevel.ALL. An empty or absent one leaves any
        // earlier stored value in place.
        subItemCode?.let {
            if (it.isNotEmpty()) {
                CRDbUtil.saveKvData(
                    "subItemCode",
                    subItemCode, CacheLevel.ALL
                )
            }
        }

        // Each resource check is wrapped on its own, so a failure in either is only logged and
        // does not stop the handshake completing.
        try {
            CRResCheck.checkPreCommResource()
        } catch (e: Exception) {
            val message2 = "公共资源包:${e.localizedMessage}"
            if (Logger.debugEnabled) {
                Log.e("Handshake", message2)
            }
            Logger.traceLogger?.error("Handshake", message2)
        }
        try {
            H5ResourceManager.processPresetApps()
        } catch (e: Exception) {
            val message3 = "小程序公共资源包:${e.localizedMessage}"
            if (Logger.debugEnabled) {
                Log.e("Handshake", message3)
            }
            Logger.traceLogger?.error("Handshake", message3)
        }

        if (Logger.debugEnabled) {
            Log.d("Handshake", "握手数据解析完成2")
        }
        Logger.traceLogger?.debug("Handshake", "握手数据解析完成2")
        // DONE is set before listeners run, so a listener added during the loop is completed at
        // once by addListener instead of being queued.
        status = HandshakeStatus.DONE

        if (!isRepeat) {
            if (Logger.debugEnabled) {
                Log.d("Handshake", "第一次握手,需要回调->主清单获取")
            }
            Logger.traceLogger?.debug("Handshake", "第一次握手,需要回调->主清单获取")
            // Iterates a copy taken under the lock, so registrations during the loop do not change
            // the list being iterated.
            synchronized(listeners) { ArrayList(listeners) }.forEach {
                it.complete()
            }
        }

        //初始化密码键盘Key
        val seckey: String = commonKey
        val start = System.currentTimeMillis()
        try {
            // The keyboard component is reached by reflection, so this call compiles without it.
            // If it is absent or initKey fails, the exception is only logged.
            val aspKeyboardManagerClass = Class.forName("com.brarator.asp.common.keyboard.AspKeyboardManager")
            val getMethod = aspKeyboardManagerClass.getMethod("get")
            val aspKeyboardManager = getMethod.invoke(null)
            val method = aspKeyboardManagerClass.getMethod("initKey", String::class.java)
            method.invoke(aspKeyboardManager, seckey)
            if (Logger.debugEnabled) {
                Log.d("Handshake", "securityKeyBoard init success.")
            }
            Logger.traceLogger?.debug("Handshake", "securityKeyBoard init success.")
        } catch (e: Exception) {
            CRLog.e(
                "Handshake",
                "項目可能未使用产品提供的密码键盘控件，所以此处密码键盘自动初始化异常，如果未使用产品封装的密码键盘，此错误请忽略"
            )
        }
        PerfLogger.log("securityKeyBoard init pwd cost ->", start)

        // With API gray enabled, GrayDataSaver saves the tag request's result. Otherwise the
        // stored gray data is reset to an empty JSON object.
        if (CherryFramework.getFormatStrategy().isOpenAPIGray()) {
            val jsonObject = JSONObject()
            jsonObject.put("deviceId", CRDevice.deviceID())
            jsonObject.put("sysVersion", "Android")
            CRNetwork.asyncPost("app/api/grayServiceManage/getTag", jsonObject.toString())
                .subscribeBy(onError = ErrorPrinter(), onNext = GrayDataSaver)
        } else {
            GrayConfigStore.grayKv?.encode("current_app_api_gray_data", "{}")
        }

        // openExtranetIP takes precedence over autoGetIps. With neither set, no IP update is made.
        if (CherryFramework.getFormatStrategy().openExtranetIP()) {
            IpUtil.INSTANCE.updateIp(true, true)
        } else if (CherryFramework.getFormatStrategy().autoGetIps()) {
            IpUtil.INSTANCE.syncCurrIp()
        }

        PerfLogger.log("handshake result time  ->", time1)
        // Status is DONE at this point, so each callback gets onSuccess.
        for (listener in statusCallbacks) {
            if (status == HandshakeStatus.DONE) {
                listener.onSuccess()
            } else {
                listener.onFail()
            }
        }
    }
}
