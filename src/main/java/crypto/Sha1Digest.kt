/*
 * Holds one SHA-1 MessageDigest, created when the object is first used and shared by all callers.
 */
package crypto

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object Sha1Digest {
    var digest: MessageDigest? = null

    init {
        try {
            digest = MessageDigest.getInstance("SHA1")
        } catch (c: NoSuchAlgorithmException) {
            // Should never pass
        }

    }

    /**
     * Synchronized because reset, update and digest change the shared instance; any failure,
     * including a null digest, returns an empty array.
     */
    @Synchronized
    fun sha1(data: ByteArray?): ByteArray {
        return try {
            digest!!.reset()
            digest!!.update(data)
            digest!!.digest()
        } catch (e: Exception) {
            "".toByteArray()
        }
    }
}
