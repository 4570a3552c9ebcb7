package app.core

import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * Deletes, empties, copies and renames files and folders. The clear and clean members empty a
 * folder and keep the folder itself; the delete members remove the file or folder with everything
 * in it.
 */
internal object FileCleaner {
    private const val TAG = "FileCleaner"

    /**
     * Empties the folder at path. A plain file at path is deleted.
     */
    fun clearDir(path: String): Boolean = emptyDir(File(path))

    fun clearDirectory(dir: File): Boolean = emptyDir(dir)

    fun cleanDirectory(dir: File): Boolean = emptyDir(dir)

    fun clean(dir: File): Boolean = emptyDir(dir)

    fun clean(path: String): Boolean = emptyDir(File(path))

    fun cleanPath(path: String): Boolean = emptyDir(File(path))

    /**
     * Deletes the folder and everything in it. True when nothing is left.
     */
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()

    /**
     * Deletes the file, or the folder with everything in it. True when nothing is left.
     */
    fun deleteFile(path: String): Boolean = File(path).deleteRecursively()

    /**
     * Copies src to dest, creating dest's parent folders and replacing an existing dest.
     */
    fun copyFile(src: File, dest: File): Boolean {
        if (!src.isFile) return false
        return try {
            dest.parentFile?.let { if (!it.exists()) it.mkdirs() }
            FileInputStream(src).use { input ->
                FileOutputStream(dest).use { output -> input.copyTo(output) }
            }
            true
        } catch (e: IOException) {
            Log.e(TAG, "copy $src to $dest failed: $e")
            false
        }
    }

    /**
     * Renames the file or folder at path to newName in the same parent folder. Anything already
     * named newName there is deleted first.
     */
    fun moveToTrash(path: String, newName: String): Boolean {
        val src = File(path)
        if (!src.exists()) return false
        val target = File(src.parentFile, newName)
        if (target.exists()) target.deleteRecursively()
        return src.renameTo(target)
    }

    /**
     * The MD5 of the file's content as lowercase hex.
     */
    fun computeHash(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            var len: Int
            while (input.read(buffer).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun emptyDir(dir: File): Boolean {
        if (!dir.exists()) return true
        if (!dir.isDirectory) return dir.delete()
        var ok = true
        dir.listFiles()?.forEach { if (!it.deleteRecursively()) ok = false }
        return ok
    }
}
