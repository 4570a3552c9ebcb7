package com.brarator.asp.cherry.api.outer

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import app.core.AppContextHolder
import com.brarator.asp.cherry.api.bean.IpResponse
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Objects
import java.util.UUID

/**
 * Device facade. Members without a context argument that need one take AppContextHolder.appContext
 * and throw NullPointerException while it is not set.
 */
object CRDevice {

    /**
     * Cached after the first read or creation.
     */
    @Volatile
    private var deviceId = ""

    private fun appContext(): Context {
        return Objects.requireNonNull<Context>(AppContextHolder.appContext, "u should init first")
    }

    /**
     * 设备ID。Kept in filesDir/"dui"; the first call without that file creates a random id and
     * saves it, so the id stays the same until the app data is cleared.
     */
    @Synchronized
    fun deviceID(): String {
        if (deviceId.isNotEmpty()) {
            return deviceId
        }
        val file = File(appContext().filesDir.absolutePath + "/dui")
        var id = if (file.exists()) file.readText() else ""
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "")
            file.writeText(id)
        }
        deviceId = id
        return id
    }

    /**
     * 网络类型：无网络(0)，wifi(1)，2g(2)，3g(3)，4g(4)，5g(5)，未知(-1)。
     * Needs ACCESS_NETWORK_STATE.
     */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return -1
        val info = connectivityManager.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return 0
        }
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN,
                TelephonyManager.NETWORK_TYPE_GSM -> 2
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 3
                TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_IWLAN -> 4
                TelephonyManager.NETWORK_TYPE_NR -> 5
                else -> -1
            }
            else -> -1
        }
    }

    /**
     * 设备厂商
     */
    fun systemManufacturer(): String {
        return Build.MANUFACTURER
    }

    /**
     * 系统版本，例如 "13"
     */
    fun systemVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 设备型号
     */
    fun deviceModel(): String {
        return Build.MODEL
    }

    /**
     * 设备名称
     */
    fun deviceName(): String {
        return Build.DEVICE
    }

    /**
     * 设备类型："Pad" for a large or extra large screen, otherwise "Phone"
     */
    fun deviceType(): String {
        val size = Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) "Pad" else "Phone"
    }

    /**
     * 屏幕宽度(px)，随屏幕方向变化
     */
    fun screenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    /**
     * 屏幕高度(px)，随屏幕方向变化
     */
    fun screenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * 应用版本名，未安装或无版本名时为空串
     */
    fun appVersion(packageName: String): String {
        return try {
            appContext().packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * IMEI，无 READ_PHONE_STATE 权限或系统不允许读取时为空串
     */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission", "HardwareIds")
    fun imei(): String {
        return try {
            val telephonyManager = appContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) telephonyManager.imei else telephonyManager.deviceId)
                ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 外网IP。lastIp is the address saved in filesDir/"cp"; currIp stays "" because the current
     * address is only known to IpUtil, which is not in the build yet.
     */
    fun getIp(): IpResponse {
        val file = File(appContext().filesDir.absolutePath + File.separator + "cp")
        val lastIp = if (file.exists()) file.readText() else ""
        return IpResponse(lastIp, "")
    }

    /**
     * 本机IP：the first IPv4 address of an interface that is up and not loopback, or ""
     */
    fun deviceIP(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            for (networkInterface in interfaces) {
                if (!networkInterface.isUp || networkInterface.isLoopback) {
                    continue
                }
                for (address in networkInterface.inetAddresses) {
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 是否已root：true when an su binary is found in a usual location
     */
    fun deviceRoot(): Boolean {
        val paths = arrayOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su"
        )
        for (path in paths) {
            if (File(path).exists()) {
                return true
            }
        }
        return false
    }

    /**
     * 总内存(字节)
     */
    fun totalRam(): Long {
        val activityManager = appContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    /**
     * CPU当前频率(kHz)，例如 2000000 为 2GHz；读取失败时为0
     */
    fun curCPU(): Long {
        return try {
            File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").readText().trim().toLong()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 运营商名称(SIM)，无SIM卡时为空串
     */
    fun getPhoneISP(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephonyManager?.simOperatorName ?: ""
    }
}
