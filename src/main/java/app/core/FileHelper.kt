package app.core

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Turns paths into files and reads and writes whole files.
 */
internal object FileHelper {

    fun fileOf(path: String): File = File(path)

    fun toFile(path: String): File = File(path)

    fun openFile(path: String): File = File(path)

    /**
     * True when s is null or holds only whitespace.
     */
    fun isSpace(s: String?): Boolean = s == null || s.isBlank()

    /**
     * The whole content of file. onProgress, when given, receives the share read so far, from 0.0
     * to 1.0. Throws IOException when the file cannot be read.
     */
    fun readBytes(file: File, onProgress: ((Double) -> Unit)?): ByteArray {
        FileInputStream(file).use { input ->
            val total = file.length()
            val out = ByteArrayOutputStream(if (total in 1..Int.MAX_VALUE) total.toInt() else 8192)
            val buffer = ByteArray(8192)
            var read = 0L
            var len: Int
            while (input.read(buffer).also { len = it } != -1) {
                out.write(buffer, 0, len)
                read += len
                if (onProgress != null && total > 0) onProgress(read.toDouble() / total)
            }
            return out.toByteArray()
        }
    }

    /**
     * Same as [readBytes].
     */
    fun readFile(file: File, onProgress: ((Double) -> Unit)?): ByteArray = readBytes(file, onProgress)

    /**
     * Writes content to file as UTF-8, appending when append is true, and creates the parent
     * folders. Returns false when content is null or the write fails.
     */
    fun writeFile(file: File, content: String?, append: Boolean): Boolean {
        if (content == null) return false
        return try {
            file.parentFile?.let { if (!it.exists()) it.mkdirs() }
            FileOutputStream(file, append).use { it.write(content.toByteArray(Charsets.UTF_8)) }
            true
        } catch (e: IOException) {
            false
        }
    }
}
