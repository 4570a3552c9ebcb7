/*
 * Assembles the handshake parameter set for this client. It covers manufacturer, model, OS
 * release, screen size, CPU speed, cores and word size, memory, network, operator, identifiers,
 * app signature, APK hash, install time and values from ServicesFactory services. The first call
 * probes all of these, logs each step's elapsed time through PerfLogger and stores the built
 * CRParameter in cachedParameter. Every later call skips probing and adds extraParameter and the
 * caller's parameter onto that cached object. networkName feeds the webKitInfo string, and
 * AppContextHolder.appContext must be set before the first full build.
 */
package app.core

import app.config.Logger
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat


import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.SecAuthType
import com.brarator.asp.cherry.api.outer.CRDevice
import com.brarator.asp.cherry.core.service.ServicesFactory

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Arrays
import java.util.Locale

object HandshakeUtil {

    /**
     * Merged into every result, both when a fresh set is built and when the cached one is
     * returned. Set it before calling buildHandshake for it to take effect.
     */
    var extraParameter: CRParameter? = null

    /**
     * Holds the first fully built parameter set. Once it is non-null, buildHandshake skips all
     * device probing and returns this same object.
     */
    var cachedParameter: CRParameter? = null

    /**
     * Maps CRDevice network type codes to labels. Without ACCESS_NETWORK_STATE granted, or for any
     * code not listed below, the default label is kept.
     */
    fun networkName(context: Context): String {
        var name = "未知"
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            val type = CRDevice.getNetworkType(context)
            when (type) {
                1 -> name = "WIFI"
                2 -> name = "2G"
                3 -> name = "3G"
                4 -> name = "4G"
                5 -> name = "5G"
                0 -> name = "无网络"
                else -> {
                }
            }
        }

        return name
    }

    /**
     * Rebuilt on each uncached buildHandshake call from fixed WebKit placeholders, the network
     * label and the operator name. It stays empty until the first such call.
     */
    var webKitInfo = ""

    fun buildHandshake(context: Context, parameter: CRParameter?): CRParameter {
        // 已有缓存时只合并额外参数和传入参数后直接返回
        if (cachedParameter != null) {
            if (extraParameter != null) { //优先加载额外参数
                // Entries are added into the cached object itself, not a copy made here. Extras
                // and caller parameters from each call therefore remain in it and are returned
                // again on later calls.
                for ((key, value) in extraParameter!!.parameter.entrySet()) {
                    cachedParameter!!.parameter.add(key, value)
                }
            }
            if (parameter != null)
                for ((key, value) in parameter.parameter.entrySet()) {
                    cachedParameter!!.parameter.add(key, value)
                }
            if (Logger.debugEnabled) {
                Log.d("HandsharkUtil", "" + "快速握手参数")
            }
            Logger.traceLogger?.debug("HandsharkUtil", "快速握手参数")
            return cachedParameter!!
        }

        val time = System.currentTimeMillis()
        val release = Build.VERSION.RELEASE.trim()
        // Joins manufacturer, model, the literal Android and the release, separating fields with
        // |#|. The release gets an android prefix unless it already starts with one, so release 13
        // gives android13.
        val handSharkInfo =
            CRDevice.systemManufacturer() + "|#|" + DeviceInfo.getModel() +
                    "|#|" + "Android" + "|#|" +
                    (if (!release.startsWith("android")) "android$release" else release)
        PerfLogger.logElapsed("getHandshakeData", "LOGREVINF1 ->", time)


        var startTime2 = System.currentTimeMillis()
        webKitInfo = "DefaultWebKit" + "|#|" + "DefaultWebKitVersion" +
                "|#|" + networkName(context) + "|#|" + DeviceInfo.getOperatorName(context)

        PerfLogger.logElapsed("getHandshakeData", "LOGREVINF2 ->", startTime2)

        var startTime3 = System.currentTimeMillis()
        var shaString = AppSignUtil.signature(context, context.packageName, "SHA1")

        PerfLogger.logElapsed("getHandshakeData", "签名signal ->", startTime3)

        var startTime4 = System.currentTimeMillis()
        var startTime5 = System.currentTimeMillis()

        var apk_path = context.packageCodePath
        var apkHash = ""
        // Hashes the installed APK at packageCodePath with SHA-256. The read loop stops as soon as
        // read returns 0 or less. Any exception is printed and leaves appHash as an empty string.
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val file = File(apk_path)
            val buffer = ByteArray(1024 * 8)
            var len: Int
            val input = FileInputStream(file)
            input.use {
                while (input.read(buffer).also { len = it } > 0) {
                    digest.update(buffer, 0, len)
                }
            }
            val bi = BigInteger(1, digest.digest())

            apkHash = bi.toString(16)
            input.close()
            val msg = "apk hash cost time:" + (System.currentTimeMillis() - startTime5)
            if (Logger.debugEnabled) {
                Log.w("ApkHashUtil", "" + msg)
            }
            Logger.traceLogger?.warn("ApkHashUtil", msg)

            val msg2 = "apk hash :" + apkHash
            if (Logger.debugEnabled) {
                Log.w("ApkHashUtil", "" + msg2)
            }
            Logger.traceLogger?.warn("ApkHashUtil", msg2)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        PerfLogger.logElapsed("getHandshakeData", "AppHash ->", startTime4)

        var startTime6 = System.currentTimeMillis()
        val filesDir = context.filesDir.absolutePath
        val path = filesDir + "/AppConfig.txt"
        val file = File(path)

        // 首次运行时记录安装时间
        if (!file.exists()) {
            file.createNewFile()
            file.writeText("" + System.currentTimeMillis())
        }

        // installTime is the millisecond time written by the first call that found no file. It is
        // read back as text on every uncached build.
        var installTime = file.readText()
        PerfLogger.logElapsed("getHandshakeData", "installTime ->", startTime6)


        var assembleEquipmentId = System.currentTimeMillis()
        PerfLogger.logElapsed(
            "getHandshakeData",
            "assembleEquipmentId ->",
            assembleEquipmentId
        )

        var startTime7 = System.currentTimeMillis()
        // Divides readCpuFreq by one million and formats the result to two decimals: 1800000 gives
        // 1.8 and then 1.80GHz. If the text does not parse as a double, 1.0 is used, giving
        // 1.00GHz.
        var cpurate = "" + (DeviceInfo.readCpuFreq() / 1000000f)
        var rate: Double = try {
            cpurate.toDouble()
        } catch (e: NumberFormatException) {
            1.0
        }

        val format = "%.2fGHz".format(rate)
        PerfLogger.logElapsed("getHandshakeData", "cpurate ->", startTime7)

        var startTime8 = System.currentTimeMillis()
        val cpuProcess = Runtime.getRuntime().availableProcessors()

        PerfLogger.logElapsed("getHandshakeData", "cpuProcess ->", startTime8)

        var startTime9 = System.currentTimeMillis()
        // Throws NullPointerException when AppContextHolder has not been initialised. This aborts
        // the whole build before anything is stored in cachedParameter.
        val appContext = AppContextHolder.appContext
            ?: throw NullPointerException("u should init first")
        val memory = DeviceInfo.getTotalMemory(appContext)
        PerfLogger.logElapsed("getHandshakeData", "memory ->", startTime9)

        var startTime10 = System.currentTimeMillis()
        val cr = ServicesFactory.locator.getAppInfoService().getAppId()
        PerfLogger.logElapsed("getHandshakeData", "cr ->", startTime10)

        var startTime11 = System.currentTimeMillis()
        val imei = DeviceInfo.getDeviceId()
        PerfLogger.logElapsed("getHandshakeData", "imei ->", startTime11)

        var startTime12 = System.currentTimeMillis()
        val appContext2 = AppContextHolder.appContext
            ?: throw NullPointerException("u should init first")
        val appVersion: String = DeviceInfo.getAppVersionName(appContext2.packageName)

        PerfLogger.logElapsed("getHandshakeData", "appversion ->", startTime12)

        PerfLogger.logElapsed("getHandshakeData", "iccid ->", System.currentTimeMillis())
        var startTime13 = System.currentTimeMillis()
        val macAdress = DeviceInfo.getMacAddress()
        PerfLogger.logElapsed("getHandshakeData", "mac ->", startTime13)

        var startTime14 = System.currentTimeMillis()
        val appContext4 = AppContextHolder.appContext
            ?: throw NullPointerException("u should init first")
        val screenWith = appContext4.resources.displayMetrics.widthPixels.toString()
        PerfLogger.logElapsed("getHandshakeData", "screenWith ->", startTime14)

        var startTime15 = System.currentTimeMillis()
        val appContext1 = AppContextHolder.appContext
            ?: throw NullPointerException("u should init first")
        val screenHight = appContext1.resources.displayMetrics.heightPixels.toString()
        PerfLogger.logElapsed("getHandshakeData", "screenHight ->", startTime15)

        var startTime16 = System.currentTimeMillis()
        // Lower-cases the trimmed manufacturer using the default locale and appends the model
        // after a space.
        val deviceName = "${Build.MANUFACTURER.trim().lowercase(Locale.getDefault())} " +
                DeviceInfo.getModel()
        PerfLogger.logElapsed("getHandshakeData", "deviceName ->", startTime16)

        // 根据支持的 ABI 判断 32/64 位
        val abis =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                Build.SUPPORTED_ABIS
            else if (!TextUtils.isEmpty(Build.CPU_ABI2))
                arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
            else
                arrayOf(Build.CPU_ABI)
        // Reports 64 when the printed ABI list contains arm64-v8a, otherwise 32. For example,
        // [arm64-v8a, armeabi-v7a] gives 64, while [armeabi-v7a] gives 32.
        var isArm64: Boolean = abis
            ?.let {
                Arrays.toString(it).contains("arm64-v8a")
            } ?: false

        val bitStr = if (isArm64) {
            "64"
        } else {
            "32"
        }

        val buildTime = System.currentTimeMillis()
        // Fixed defaults come first, then device-derived values. Extras and caller parameters are
        // added after all built-in keys, so for a repeated key theirs is the last add applied.
        val builder = CRParameter.Builder()
            .add("sys-serial", "assemble_default")
            .add("ser-version", "1.3")
            .add("sys-version", DeviceInfo.getOsVersion())
            .add("sysScreenw", "$screenWith")
            .add("sysScreenh", "$screenHight")
            .add("jpushId", "999999")
            .add("deviceName", deviceName)
            .add("mobileIMEI", imei)
            .add("mobileNumber", "")
            .add("mobileMac", macAdress)
            .add("lang", "zh")
            .add("WEBADDR", "assemble_default")
            .add("LOGREVINF1", handSharkInfo)
            .add("LOGREVINF2", webKitInfo)
            .add("appSignature", shaString)
            .add("appHash", apkHash)
            .add("installTime", installTime)

        // clientType and channel come from the format strategy registered with ServicesFactory.
        val strategy = ServicesFactory.locator.getFormatStrategy()
        builder.add("cr", cr)
            .add("clientType", strategy.clientType())
            .add("clientVersion", appVersion)
            .add("deviceId", imei)
            .add("channel", strategy.channel())
            .add("cpuCores", "$cpuProcess")
            .add("rate", format)
            .add("memory", memory)
            .add("description", "")
            .add("device_vt", "android")
            .add("cpuAbi", bitStr)

        // The public key from the app info service is sent as cp only when the strategy's auth
        // type is BOTH.
        if (ServicesFactory.locator.getFormatStrategy().secAuthType() == SecAuthType.BOTH) {
            val pubk = ServicesFactory.locator.getAppInfoService().getKeyPairInfo().pubk
            builder.add("cp", pubk)
        }

        if (extraParameter != null){
            for ((key, value) in this.extraParameter!!.parameter.entrySet()) {
                builder.add(key, value)
            }
        }

        if (parameter != null)
            for ((key, value) in parameter.parameter.entrySet()) {
                builder.add(key, value)
            }

        // Stored before returning so that every later call takes the cached branch at the top of
        // this method.
        cachedParameter = builder.build()

        PerfLogger.logElapsed(
            "getHandshakeData",
            "CRParameter-build() ->",
            buildTime
        )

        if (Logger.debugEnabled) {
            Log.d("HandsharkUtil", "" + "正常握手参数")
        }
        Logger.traceLogger?.debug(
            "HandsharkUtil",
            "正常握手参数"
        )
        return cachedParameter!!
    }


}
