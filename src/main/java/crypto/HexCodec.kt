/*
 * Converts bytes to and from lowercase hexadecimal text held in byte arrays. Encoding drops one
 * leading zero digit, and decoding pads input of odd length with a zero, so the pair round-trips.
 * For example, {0x0A, 0xBC} encodes to "0abc", which is trimmed to "abc", and that decodes back
 * through "0abc" to 0x0A, 0xBC.
 */
package crypto

import java.nio.charset.Charset

object HexCodec {
    fun hexEncode(data: ByteArray): ByteArray {
        val buffer = StringBuffer(data.size * 2)
        for (i in data.indices) {
            // Masking before the shift takes the high nibble correctly even for negative bytes,
            // which toInt sign-extends.
            buffer.append(Character.forDigit(data[i].toInt() and 0xf0 ushr 4, 16))
            buffer.append(Character.forDigit(data[i].toInt() and 0x0f, 16))
        }
        return if (buffer.toString().substring(0, 1).equals("0", ignoreCase = true))
            buffer.toString().substring(1).toByteArray()
        else
            buffer.toString().toByteArray()
    }

    fun hexDecode(data: ByteArray): ByteArray {
        var ch = String(data, Charset.defaultCharset())
        if (ch.length % 2 != 0) {
            ch = "0" + ch
        }
        val result = ByteArray(ch.length)
        var temp = ch.length
        if (temp >= 2) {
            temp /= 2
        }
        val resultBytes = ByteArray(temp)
        val bytes = ch.toByteArray()
        var i = 0
        while (i < ch.length / 2) {
            val high: Int
            var low: Int
            val pos = i * 2
            // Digits map to 0-9, lowercase letters map to their offset from 'a' plus 10, and
            // anything else is treated as an uppercase letter.
            if (bytes[pos] >= 48.toByte() && bytes[i * 2] <= 57.toByte())
                high = bytes[i * 2] - 48
            else if (bytes[i * 2] >= 'a'.toByte() && bytes[i * 2] <= 'z'.toByte())
                high = bytes[i * 2] - 97 + 10
            else
                high = bytes[i * 2] - 65 + 10
            if (bytes[pos + 1] >= 48.toByte() && bytes[pos + 1] <= 57.toByte())
                low = bytes[i * 2 + 1] - 48
            else if (bytes[i * 2 + 1] >= 'a'.toByte() && bytes[i * 2 + 1] <= 'z'.toByte())
                low = bytes[i * 2 + 1] - 97 + 10
            else
                low = bytes[i * 2 + 1] - 65 + 10
            resultBytes[i] = ((high shl 4) + low).toByte()
            i++
        }
        return resultBytes
    }
}
