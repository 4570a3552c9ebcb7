/*
 * Compresses a bitmap to JPEG and returns the bytes as a Base64 string. The result is null when no
 * bitmap is given or an IOException occurs.
 */
package com.brarator.asp.cherry.base.ui.util

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException

class Base64Utils {
    /**
     * 将bitmap 对象转换为base64 字符串
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                // Quality 100 keeps the most detail, so the JPEG and the encoded string are at
                // their largest.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                baos.flush()
                baos.close()
                val bitmapBytes: ByteArray = baos.toByteArray()
                // DEFAULT flags let Android's encoder insert line breaks into long output.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.flush()
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }
}
