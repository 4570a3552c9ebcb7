package app.core

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.File
import java.net.NetworkInterface

/**
 * Device and app facts read from the Android APIs. The members without a context use
 * AppContextHolder.appContext and throw NullPointerException while it is not set.
 */
internal object DeviceInfo {

    private fun appContext(): Context =
        AppContextHolder.appContext ?: throw NullPointerException("u should init first")

    /**
     * Build.MODEL, trimmed.
     */
    fun getModel(): String = Build.MODEL?.trim() ?: ""

    /**
     * The name of the current mobile network operator, "" when there is none.
     */
    fun getOperatorName(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return manager?.networkOperatorName ?: ""
    }

    /**
     * The maximum frequency of cpu0 in kHz, as the kernel reports it, or 0 when it cannot be read.
     */
    fun readCpuFreq(): Long {
        return try {
            File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").readText().trim().toLong()
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * The total memory of the device in bytes.
     */
    fun getTotalMemory(context: Context): Long {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return 0L
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return info.totalMem
    }

    /**
     * Settings.Secure.ANDROID_ID, "" when it is not available.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(appContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * The versionName of the installed package, "" when it is not installed or has none.
     */
    fun getAppVersionName(packageName: String): String {
        return try {
            appContext().packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * The hardware address of wlan0 as lowercase "xx:xx:xx:xx:xx:xx", "" when it is not available.
     */
    fun getMacAddress(): String {
        return try {
            val address = NetworkInterface.getNetworkInterfaces()?.toList()
                ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }
                ?.hardwareAddress
            address?.joinToString(":") { "%02x".format(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Build.VERSION.RELEASE.
     */
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""
}
