/*
 * Holds an image row's name, bytes and hash; toString lists the byte contents instead of the array
 * reference.
 */
package app.storage

import java.util.Arrays

/**
 * 图片记录
 */
data class ImageRecord(
    var name: String?,
    var data: ByteArray?,
    var hash: String?
) {
    override fun toString(): String =
        "CiticImageData(name=" + name + ", data=" + Arrays.toString(data) + ", hash=" + hash + ")"
}
