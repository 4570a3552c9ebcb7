/*
 * Wraps SM4 encryption behind a SecProvider that is looked up by class name in ServiceLocator, and
 * builds a 16-byte key from three SessionManager values.
 */
package crypto

import android.util.Log
import app.config.Logger
import com.brarator.asp.cherry.sec.SecProvider
import app.service.ServiceLocator
import app.download.SessionManager

object Sm4Crypto {
    fun sm4Encrypt(plain: ByteArray, key: ByteArray): String{
        val secProvider: SecProvider? = ServiceLocator.getService(SecProvider::class.java.name) as SecProvider?

        var encryptData: String = ""

        if (secProvider != null) {
            encryptData = secProvider!!.sm4Encrypt(plain, key)

        } else {

            // When no provider is found, it logs to logcat in debug mode and to the trace logger,
            // then returns the initial empty string.
            if (Logger.debugEnabled) Log.e(
                "SecSm4",
                "" + "secProvider == null ,sm4Encrypt error ,return \"\"" + ""
            )

            Logger.traceLogger?.error("SecSm4", "secProvider == null ,sm4Encrypt error ,return \"\"")
        }


        return encryptData
    }

    // 16-byte key: 5 bytes of the session key, 5 of the cr key, 6 of the encoded sid
    fun buildKey(): ByteArray {
        val sessionkey = SessionManager.getInstance().decodeSessionKey()
        val cr = SessionManager.getInstance().cRKey
        val sencodeSid = SessionManager.getInstance().encodedSid
        // Offsets 0, 5 and 10 fill all 16 bytes; each source string must encode to at least the
        // number of bytes copied from it, or arraycopy throws IndexOutOfBoundsException.
        val key = ByteArray(16)
        val sessionkeys = sessionkey.toByteArray()
        System.arraycopy(sessionkeys, 0, key, 0, 5)

        val crs = cr.toByteArray()
        System.arraycopy(crs, 0, key, 5, 5)

        val sencodeSids = sencodeSid.toByteArray()
        System.arraycopy(sencodeSids, 0, key, 10, 6)
        return key
    }
}
