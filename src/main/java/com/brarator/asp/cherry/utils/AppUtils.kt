package com.brarator.asp.cherry.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream

/**
 * Applies bsdiff patches to downloaded packages and hands a downloaded APK to the system
 * installer.
 */
object AppUtils {

    private const val HEADER_SIZE = 32

    /**
     * Writes to [newPath] the file that the BSDIFF40 patch at [patchPath] makes of [oldPath].
     * Returns 0 on success and -1 when a file cannot be read or written or the patch is corrupt.
     */
    @JvmStatic
    fun patcher(oldPath: String, newPath: String, patchPath: String): Int {
        return try {
            val old = File(oldPath).readBytes()
            val patch = File(patchPath).readBytes()
            val newBytes = bspatch(old, patch) ?: return -1
            File(newPath).writeBytes(newBytes)
            0
        } catch (e: Exception) {
            -1
        }
    }

    /** Returns the patched bytes, or null when the patch is corrupt. */
    private fun bspatch(old: ByteArray, patch: ByteArray): ByteArray? {
        if (patch.size < HEADER_SIZE || String(patch, 0, 8, Charsets.US_ASCII) != "BSDIFF40") {
            return null
        }
        val ctrlLen = offtin(patch, 8)
        val diffLen = offtin(patch, 16)
        val newSize = offtin(patch, 24)
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Int.MAX_VALUE ||
            HEADER_SIZE + ctrlLen + diffLen > patch.size
        ) {
            return null
        }
        val diffStart = HEADER_SIZE + ctrlLen.toInt()
        val extraStart = diffStart + diffLen.toInt()
        BZip2CompressorInputStream(ByteArrayInputStream(patch, HEADER_SIZE, ctrlLen.toInt())).use { ctrl ->
            BZip2CompressorInputStream(ByteArrayInputStream(patch, diffStart, diffLen.toInt())).use { diff ->
                BZip2CompressorInputStream(ByteArrayInputStream(patch, extraStart, patch.size - extraStart)).use { extra ->
                    val out = ByteArray(newSize.toInt())
                    val triple = ByteArray(24)
                    var newPos = 0L
                    var oldPos = 0L
                    while (newPos < newSize) {
                        if (!readFully(ctrl, triple, 0, 24)) return null
                        val addLen = offtin(triple, 0)
                        val copyLen = offtin(triple, 8)
                        val seek = offtin(triple, 16)
                        // Add diff bytes to the old bytes at oldPos.
                        if (addLen < 0 || addLen > newSize - newPos) return null
                        if (!readFully(diff, out, newPos.toInt(), addLen.toInt())) return null
                        for (i in 0 until addLen.toInt()) {
                            val o = oldPos + i
                            if (o >= 0 && o < old.size) {
                                val n = (newPos + i).toInt()
                                out[n] = (out[n] + old[o.toInt()]).toByte()
                            }
                        }
                        newPos += addLen
                        oldPos += addLen
                        // Copy the extra bytes as they are.
                        if (copyLen < 0 || copyLen > newSize - newPos) return null
                        if (!readFully(extra, out, newPos.toInt(), copyLen.toInt())) return null
                        newPos += copyLen
                        oldPos += seek
                    }
                    return out
                }
            }
        }
    }

    /** Reads the 8-byte sign-magnitude little-endian integer bsdiff writes. */
    private fun offtin(buf: ByteArray, offset: Int): Long {
        var y = (buf[offset + 7].toLong() and 0x7F)
        for (i in 6 downTo 0) {
            y = (y shl 8) or (buf[offset + i].toLong() and 0xFF)
        }
        return if (buf[offset + 7].toInt() and 0x80 != 0) -y else y
    }

    private fun readFully(input: InputStream, buf: ByteArray, offset: Int, len: Int): Boolean {
        var done = 0
        while (done < len) {
            val n = input.read(buf, offset + done, len - done)
            if (n < 0) return false
            done += n
        }
        return true
    }

    /** Opens the system installer for [apkFile]. */
    @JvmStatic
    fun installApk(context: Context, apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".cherrysdk.provider", apkFile)
        } else {
            Uri.fromFile(apkFile)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
