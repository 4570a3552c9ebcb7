/*
 * Builds database key strings from the device id, taken from DeviceIdStore's in-memory value or,
 * when that is empty, read back from the database. deriveKey pads or cuts the id to sixteen
 * characters and shifts every byte. buildPassword joins the id's first eight characters with the
 * first eight of the encrypted handshake key. Both log the id but mask the key they produce.
 */
package app.storage

import app.config.Logger
import android.text.TextUtils
import android.util.Log
import app.core.DeviceIdStore
import app.handshake.HandShakeRegistry as HandshakeManager
import com.brarator.asp.cherry.core.service.ServicesFactory

internal object DbUtil {

    var database: CherryDatabase? = null

    fun deriveKey(): String {
        val rawId = if (TextUtils.isEmpty(DeviceIdStore.deviceId))
            DeviceIdStore.readDeviceIdFromDb() else DeviceIdStore.deviceId
        if (Logger.debugEnabled) Log.d("DbUtil", "dbUsedId->$rawId")
        Logger.traceLogger?.debug("DbUtil", "dbUsedId->$rawId")

        var id = rawId
        // Pads with '0' or truncates to exactly 16 characters, so "abc" becomes "abc" followed by
        // thirteen zeros and out is filled completely when all characters are single-byte.
        if (id.length >= 16) id = id.substring(0, 16) else while (id.length + 1 <= 16) id += "0"

        val out = ByteArray(16)
        val bytes = id.toByteArray()
        // Each byte is shifted right by two and then raised by eight, so '0' (48) becomes 12 + 8 =
        // 20.
        for (i in bytes.indices) out[i] = ((bytes[i].toInt() shr 2) + 8).toByte()
        val k = String(out)
        if (Logger.debugEnabled) Log.d("DbUtil", "middle db :***")
        Logger.traceLogger?.debug("DbUtil", "middle db :***")
        return k
    }

    @Throws(Exception::class)
    fun buildPassword(): String {
        val deviceId = if (TextUtils.isEmpty(DeviceIdStore.deviceId))
            DeviceIdStore.readDeviceIdFromDb() else DeviceIdStore.deviceId
    if (Logger.debugEnabled) Log.d("DbUtil", "dbUsedId->$deviceId")
    Logger.traceLogger?.debug("DbUtil", "dbUsedId->$deviceId")

    if (Logger.debugEnabled) Log.d("DbUtil", "commonEncryptKey->***")
    Logger.traceLogger?.debug("DbUtil", "commonEncryptKey->***")

        val encrypted =
            ServicesFactory.locator.getSecurityService()
                .encryptBytes(HandshakeManager.fixedKey.toByteArray())
        val encStr = String(encrypted)
        // Throws when either part is empty, before substring runs; an id or encrypted string
        // shorter than eight characters still throws from substring.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(encStr))
            throw Exception("invalid db passwd ,check !")

        val user =
            (StringBuilder()
                .append(deviceId.substring(0, 8))
                .append(encStr.substring(0, 8))
                ).toString()

    if (Logger.debugEnabled) Log.d("DbUtil", "high db :***")
    Logger.traceLogger?.debug("DbUtil", "high db :***")
        return user
    }
}
