/*
 * Holds one theme resource row; toString prints the resData bytes through Arrays.toString instead
 * of the array reference.
 */
package app.storage

import java.util.Arrays

/**
 * 主题记录
 */
data class ThemeRecord(
    var themeId: String?,
    var resName: String?,
    var resData: ByteArray?,
    var hash: String?
) {
    override fun toString(): String =
        "CiticThemeData(themeId=" + themeId + ", resName=" + resName + ", resData=" + Arrays.toString(resData) + ", hash=" + hash + ")"
}
