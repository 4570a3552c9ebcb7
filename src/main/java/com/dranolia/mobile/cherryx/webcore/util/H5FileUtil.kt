package com.dranolia.mobile.cherryx.webcore.util

import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * File helpers of the container (resources of the offline packages).
 */
class H5FileUtil {
    companion object {
        private const val TAG = "H5FileUtil"

        fun mkdirs(path: String): Boolean {
            val dir = File(path)
            return dir.isDirectory || dir.mkdirs()
        }

        fun getMimeType(path: String?): String {
            if (path.isNullOrEmpty()) return ""
            var ext = MimeTypeMap.getFileExtensionFromUrl(path)
            if (ext.isNullOrEmpty()) {
                val dot = path.lastIndexOf('.')
                ext = if (dot >= 0) path.substring(dot + 1) else ""
            }
            ext = ext.lowercase()
            return when (ext) {
                "js" -> "application/javascript"
                "css" -> "text/css"
                "html", "htm" -> "text/html"
                "json" -> "application/json"
                "svg" -> "image/svg+xml"
                "woff" -> "font/woff"
                "woff2" -> "font/woff2"
                "ttf" -> "font/ttf"
                else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
            }
        }

        /**
         * The file's bytes; empty when it is missing or unreadable.
         */
        fun readByte(file: File?): ByteArray {
            if (file == null || !file.isFile) return ByteArray(0)
            return try {
                file.readBytes()
            } catch (e: IOException) {
                H5Log.e(TAG, e)
                ByteArray(0)
            }
        }

        /**
         * The file's bytes read through its channel; empty when it is missing or unreadable.
         */
        fun readFile2BytesByChannel(file: File?): ByteArray {
            if (file == null || !file.isFile) return ByteArray(0)
            return try {
                FileInputStream(file).channel.use { channel ->
                    val buffer = java.nio.ByteBuffer.allocate(channel.size().toInt())
                    while (channel.read(buffer) > 0) {
                        // keep reading until the buffer is full
                    }
                    buffer.array()
                }
            } catch (e: IOException) {
                H5Log.e(TAG, e)
                ByteArray(0)
            }
        }

        fun writeFileFromBytesByChannel(file: File?, bytes: ByteArray?, isForce: Boolean): Boolean {
            if (file == null || bytes == null) return false
            return try {
                file.parentFile?.mkdirs()
                FileOutputStream(file, false).channel.use { channel ->
                    channel.write(java.nio.ByteBuffer.wrap(bytes))
                    if (isForce) channel.force(true)
                }
                true
            } catch (e: IOException) {
                H5Log.e(TAG, e)
                false
            }
        }

        fun delete(file: File?): Boolean {
            if (file == null || !file.exists()) return true
            return if (file.isDirectory) file.deleteRecursively() else file.delete()
        }
    }
}
