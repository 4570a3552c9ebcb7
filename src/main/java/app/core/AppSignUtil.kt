package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest

/**
 * Digests of an installed app's signing certificate.
 */
internal object AppSignUtil {

    /**
     * The digest of packageName's first signing certificate with the given algorithm ("SHA1",
     * "MD5", "SHA256" ...), as lowercase hex. "" when the package, its signature or the algorithm
     * is not available.
     */
    fun signature(context: Context, packageName: String, algorithm: String): String {
        return try {
            val cert = firstSignature(context, packageName) ?: return ""
            MessageDigest.getInstance(algorithm).digest(cert.toByteArray())
                .joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    @Suppress("DEPRECATION")
    private fun firstSignature(context: Context, packageName: String): Signature? {
        val pm = context.packageManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            info.signingInfo?.apkContentsSigners?.firstOrNull()
        } else {
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
        }
    }
}
