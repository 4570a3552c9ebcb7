/*
 * Holds one custom data row, and toString prints the bytes of data through Arrays.toString instead
 * of the array reference.
 */
package app.storage

import java.util.Arrays

/**
 * 自定义数据记录
 */
data class CustomDataRecord(
    var appId: String?,
    var name: String?,
    var data: ByteArray?,
    var time: String?,
    var hash: String?
) {
    override fun toString(): String =
        "CiticCustomData(appId=" + appId + ", name=" + name + ", data=" + Arrays.toString(data) + ", time=" + time + ", hash=" + hash + ")"
}
