/*
 * Finds the device's public IP and its location by querying lookup services, keeps the results in
 * shared companion fields and in two files under the app's files directory, and can report them to
 * the server. syncCurrIp is the startup path: it loads the previously saved IP into lastIp, runs
 * updateIp with the single built-in lookup and no server report, then sets up NetworkUtil and
 * registers NetworkChangeListener. updateIp takes its lookup configs from that built-in entry or
 * from a list fetched from the server, tries them in order, and pulls fields out through
 * parseIpConfig path expressions. Only a successful lookup rewrites the files, and ipStatus
 * records the stage last reached. Every file access needs AppContextHolder.appContext set first,
 * or requireNonNull throws.
 */
package com.brarator.asp.cherry.utils

import app.config.Logger
import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import app.core.AppContextHolder
import app.core.NetworkChangeListener
import util.TimingLogger
import app.download.HttpUploader
import okhttp3.logging.HttpLoggingInterceptor as LoggingInterceptor
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Objects
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * Single-instance enum whose state lives in companion fields, so every caller shares currIp,
 * currAddr, lastIp and ipStatus.
 */
enum class IpUtil {
    INSTANCE;

    /**
     * Stages stored in ipStatus: syncCurrIp sets GETTING, then UPDATING when a saved IP exists,
     * and the updateIp subscriber sets UPDATESUCCESS or UPDATEERROR.
     */
    private val IP_STATUS_GETTING = 0 //获取中
    private val IP_STATUS_GETERROR = 1 //获取异常
    private val IP_STATUS_UPDATING = 2 //获取成功(使用历史数据)
    private val IP_STATUS_UPDATESUCCESS = 3 //更新状态成功
    private val IP_STATUS_UPDATEERROR = 4 //更新状态失败

    companion object {
        /**
         * Overwritten for every config tried, so after a failed round it holds the last attempt's
         * value, which may be empty.
         */
        @JvmField
        var currIp = "" //当前最新的IP
        @JvmField
        var currAddr = "" //当前归属地
        /**
         * Loaded from the cp file by syncCurrIp before the refresh can overwrite that file.
         */
        @JvmField
        var lastIp = "" //上一次IP
        private var ipStatus = -1 //-1=未初始化
        private const val TAG = "IpUtil"
        /**
         * Server path for the config list, used only when updateIp runs with isDynamicIp.
         */
        private const val IP_CONFIG_GET_DATA = "app/ipConfig/getData"

        @JvmStatic
        fun String?.isEmpty(): Boolean {
            // The text "null" in any case counts as empty, so "NULL".isEmpty() is true here.
            return this == null || this.equals("null", ignoreCase = true) || (this.length == 0)
        }

        @JvmStatic
        fun String?.isNotEmpty(): Boolean {
            return this != null && !this.equals("null", ignoreCase = true) && (this.length > 0)
        }

        /**
         * 根据key截取两个key中间的字符串
         */
        @JvmStatic
        fun subString(get: String, keyStart: String, keyEnd: String): String {
            val ipStart = get.indexOf(keyStart)
            val ipEnd = get.indexOf(keyEnd)
            if (ipStart < 0) return ""
            if (ipEnd < 0) return ""
            return get.substring(ipStart, ipEnd).substring(keyStart.length)
        }

        @JvmStatic
        fun parseIpConfig(obj: JSONObject, path: String): String {
            var targetJsonObject: JSONObject? = null
            var jsonPaths = path.split(".").toTypedArray()
            // Fewer than two segments means no key follows the JSON prefix.
            if (jsonPaths.size < 2) {
                return ""
            }
            for (i in 1 until jsonPaths.size) {
                val jsonKey = jsonPaths[i]
                if ("JSON" == jsonPaths[0]) {
                    if (jsonKey.startsWith("[String]")) {
                        return if (targetJsonObject != null) {
                            targetJsonObject.optString(jsonKey.replace("[String]", ""))
                        } else {
                            obj.optString(jsonKey.replace("[String]", ""))
                        }
                    }
                    if (jsonKey.startsWith("[JSON]")) {
                        targetJsonObject = if (targetJsonObject != null) {
                            targetJsonObject.optJSONObject(jsonKey.replace("[JSON]", ""))
                        } else {
                            obj.optJSONObject(jsonKey.replace("[JSON]", ""))
                        }
                        if (targetJsonObject == null) {
                            return ""
                        }
                    } else {
                        return ""
                    }
                } else {
                    return ""
                }
            }
            return ""
        }

        /**
         * Built-in lookup, whose response is read as a flat JSON object with string fields ip and
         * addr.
         */
        private const val pcOnline = "https://whois.pconline.com.cn/ipJson.jsp?ip=&json=true"
    }

/**
 * Builds a new logging client per call and performs a blocking GET. A non-2xx response yields an
 * empty array, which updateIp treats as "try the next config"; an IOException becomes a
 * RuntimeException, which fails the Rx chain and triggers its retry.
 */
@Suppress("KotlinConstantConditions")
private fun requestByOkhttp(url: String): ByteArray {
    val loggingInterceptor = LoggingInterceptor()
    loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY)
    val client = OkHttpClient()
        .newBuilder()
        .addInterceptor(loggingInterceptor)
        .build()
    val request =Request
        .Builder()
        .url(url)
        .build()
    try {
        client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                return response.body!!.bytes()
            }
        }
    } catch (e: IOException) {
        throw RuntimeException(e)
    }
    return "".toByteArray()
}

    /**
     * 获取上一次历史位置信息
     */
    fun getDeviceLasLocation(): String {
        val context = AppContextHolder.appContext
        Objects.requireNonNull(context, "u should init first")
        val absolutePath = context!!.filesDir.absolutePath
        val f = File("$absolutePath" + File.separator + "cpl")
        return if (f.exists()) f.readText() else ""
    }

    /**
     * 获取上一次IP
     */
    fun getDeviceLastIp(): String {
        val context = AppContextHolder.appContext
        Objects.requireNonNull(context, "u should init first")
        val absolutePath = context!!.filesDir.absolutePath
        val f = File("$absolutePath" + File.separator + "cp")
        return if (f.exists()) f.readText() else ""
    }

    fun syncCurrIp() {
        val logTime = System.currentTimeMillis()
        var msg = "syncCurrIp$currIp"
        if (Logger.debugEnabled) {
            Log.d(TAG, "" + msg)
        }
        if (null != Logger.traceLogger) {
            Logger.traceLogger!!.debug(TAG, msg)
        }
        ipStatus = IP_STATUS_GETTING
        // Must run before updateIp, which executes synchronously and can replace cp with the new
        // IP.
        lastIp = getDeviceLastIp()
        msg = "lastIp->$lastIp"
        if (Logger.debugEnabled) {
            Log.d(TAG, "" + msg)
        }
        if (null != Logger.traceLogger) {
            Logger.traceLogger!!.debug(TAG, msg)
        }
        TimingLogger.log("ip-1->", logTime)
        if (lastIp.isNotEmpty()) {
            ipStatus = IP_STATUS_UPDATING
        }
        // Startup refresh uses the built-in lookup and never reports to the server.
        updateIp(false, false)
        TimingLogger.log("ip-2->", logTime)
        NetworkUtil.getInstance().init(AppContextHolder.appContext!!)
        NetworkUtil.getInstance().addListener(NetworkChangeListener)
        TimingLogger.log("ip-3->", logTime)
    }


    /**
     * 每次获取公网IP，并更新服务端
     */
    @SuppressLint("CheckResult")
    fun updateIp(isUpdateService: Boolean, isDynamicIp: Boolean = false) {
        var msg = "执行updateIp->uploadServer:$isUpdateService  isDynamicDomain:$isDynamicIp"
        if (Logger.debugEnabled) {
            Log.d(TAG, "" + msg)
        }
        if (null != Logger.traceLogger) {
            Logger.traceLogger!!.debug(TAG, msg)
        }
        Observable.just("")
            .map {
                var result: List<IpConfigEntry>? = null
                // Fetches configs with an SM4-encrypted POST; only status "0" is used, and entries
                // missing domainName, ipPath or locationPath are dropped, so the !! calls below
                // hold.
                if (isDynamicIp) {
                    try {
                        val responseStr = HttpUploader.instance.syncPostEncrypted(
                            IP_CONFIG_GET_DATA, "{}", EncryptType.SM4
                        )
                        val resultJson = JSONObject(responseStr)
                        if ("0" == resultJson.optString("status")) {
                            val ipConfigArray = resultJson.optJSONArray("data")
                            if (null != ipConfigArray) {
                                result = Gson().fromJson<List<IpConfigEntry>>(ipConfigArray.toString(),
                                    object : TypeToken<List<IpConfigEntry>>() {}.type)
                                    .filter {
                                        !TextUtils.isEmpty(it.domainName) &&
                                            !TextUtils.isEmpty(it.ipPath) &&
                                            !TextUtils.isEmpty(it.locationPath)
                                    }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                    // A parse failure or non-"0" status leaves an empty list, so the next stage
                    // makes no request and emits false, which the subscriber ignores.
                    if (null == result) {
                        result = ArrayList()
                    }
                } else {
                    // Single built-in entry whose paths match the flat ip and addr fields.
                    val ipConfig = IpConfigEntry()
                    ipConfig.domainName = pcOnline
                    ipConfig.ipPath = "JSON.[String]ip"
                    ipConfig.locationPath = "JSON.[String]addr"
                    result = ArrayList()
                    result.add(ipConfig)
                }
                result
            }
            .map {
                val list = it as List<IpConfigEntry>
                var target = false
                for (ipConfig in list) {
                    // domainName is used as the full request URL.
                    val data = requestByOkhttp(ipConfig.domainName!!)
                    if (data.size <= 0) {
                        continue
                    }
                    var msg = "pcOnline->data->" + data.size
                    if (Logger.debugEnabled) {
                        Log.d(TAG, "" + msg)
                    }
                    if (null != Logger.traceLogger) {
                        Logger.traceLogger!!.debug(TAG, msg)
                    }
                    // Decodes as GBK and strips surrounding whitespace and control chars plus
                    // newlines; a body that is not JSON throws from JSONObject, failing the chain.
                    val result = String(data, Charset.forName("GBK")).trim { it <= ' ' }
                        .replace("\n", "")
                    msg = "pcOnline->json->$result"
                    if (Logger.debugEnabled) {
                        Log.d(TAG, "" + msg)
                    }
                    if (null != Logger.traceLogger) {
                        Logger.traceLogger!!.debug(TAG, msg)
                    }
                    val obj = JSONObject(result.trim { it <= ' ' })
                    currIp = parseIpConfig(obj, ipConfig.ipPath!!)
                    currAddr = parseIpConfig(obj, ipConfig.locationPath!!)
                    msg = "pcOnline->currIp->$currIp  currAddr=$currAddr"
                    if (Logger.debugEnabled) {
                        Log.d(TAG, "" + msg)
                    }
                    if (null != Logger.traceLogger) {
                        Logger.traceLogger!!.debug(TAG, msg)
                    }
                    // TextUtils.isEmpty, unlike the companion isEmpty, accepts the text "null" as
                    // a value, so that text is checked separately.
                    if (!TextUtils.isEmpty(currIp) && !currIp.equals("null", ignoreCase = true)) {
                        target = true
                        break
                    }
                }
                target
            }
            .retry(1)
            .subscribe(
                { t ->
                    var msg = "获取真实IP->$t"
                    if (Logger.debugEnabled) {
                        Log.d(TAG, "" + msg)
                    }
                    if (null != Logger.traceLogger) {
                        Logger.traceLogger!!.debug(TAG, msg)
                    }
                    // Files are written only here, so the next startup's lastIp is the last
                    // successful IP.
                    if (t) {
                        ipStatus = IP_STATUS_UPDATESUCCESS
                        setDeviceCurrLocation(currAddr)
                        setDeviceCurrIp(currIp)
                        /**
                         * 上送服务端
                         */
                        if (isUpdateService) {
                            // Reports currIp and currAddr as deviceIp and deviceLocation; the
                            // response and error go to the two consumers built with this instance.
                            CRNetwork.asyncPost(
                                "app/api/clientInfo/update",
                                CRParameter.Builder()
                                    .add("deviceIp", "$currIp")
                                    .add("deviceLocation", "$currAddr")
                                    .build()
                                    .toString()
                            )
                                .subscribe(IpServerResponseConsumer(this),
                                    IpServerErrorConsumer(this))
                        }
                    }
                }, { s ->
                    ipStatus = IP_STATUS_UPDATEERROR
                    // Reached after the chain failed twice, since retry(1) resubscribes once and
                    // reruns both map stages from scratch.
                    var msg = "获取真实IP->s->" + s.message
                    if (Logger.debugEnabled) {
                        Log.d(TAG, "" + msg)
                    }
                    if (null != Logger.traceLogger) {
                        Logger.traceLogger!!.debug(TAG, msg)
                    }
                }
            )
    }

    /**
     * Replaces cp by deleting any old file and creating a new one; if createNewFile returns false
     * nothing is written and the call returns quietly.
     */
    private fun setDeviceCurrIp(ip: String) {
        val context = AppContextHolder.appContext
        Objects.requireNonNull(context, "u should init first")
        val absolutePath = context!!.filesDir.absolutePath
        val content = ip.toByteArray()
        val appDir = File(absolutePath)
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        val f = File("$absolutePath", "cp")
        if (f.exists()) {
            f.delete()
        }
        if (f.createNewFile()) {
            f.writeBytes(content)
            val msg = f.absolutePath+""
            if (Logger.debugEnabled) {
                Log.d("saveNewFile==", "" + msg)
            }
            if (null != Logger.traceLogger) {
                Logger.traceLogger!!.debug("saveNewFile==", msg)
            }
        }
    }

    /**
     * Same delete-then-create steps as setDeviceCurrIp, for the cpl file read by
     * getDeviceLasLocation.
     */
    private fun setDeviceCurrLocation(current: String) {
        val context = AppContextHolder.appContext
        Objects.requireNonNull(context, "u should init first")
        val absolutePath = context!!.filesDir.absolutePath
        val content = current.toByteArray()
        val appDir = File(absolutePath)
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        val f = File("$absolutePath", "cpl")
        if (f.exists()) {
            f.delete()
        }
        if (f.createNewFile()) {
            f.writeBytes(content)
            val msg = f.absolutePath+""
            if (Logger.debugEnabled) {
                Log.d("saveNewFile==", "" + msg)
            }
            if (null != Logger.traceLogger) {
                Logger.traceLogger!!.debug("saveNewFile==", msg)
            }
        }
    }

    /**
     * 公网IP获取配置
     */
    class IpConfigEntry {
        @SerializedName("id")
        var configId: String? = null

        /**
         * Full URL that requestByOkhttp fetches with GET.
         */
        @SerializedName("domainName")
        var domainName: String? = null

        /**
         * parseIpConfig path for the IP field, e.g. JSON.[String]ip; the JSON key is "ip".
         */
        @SerializedName("ip")
        var ipPath: String? = null

        /**
         * parseIpConfig path for the location field; the JSON key is "location".
         */
        @SerializedName("location")
        var locationPath: String? = null

        @SerializedName("appId")
        var appId: String? = null

        @SerializedName("sort")
        var sortOrder: String? = null
    }
}
