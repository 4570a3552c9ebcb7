/*
 * Provides recursive helpers for a directory tree: deleting it, summing its file sizes and
 * fingerprinting its contents. dirFingerprint drives appendFileHashes, which walks the tree
 * depth-first and appends the fileSha256 hex digest of each regular file to one shared
 * StringBuilder. The joined text is then passed through the security service's normalizeBytes and
 * decoded as UTF-8.
 */
package app.core

import com.brarator.asp.cherry.core.service.ServicesFactory

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class FileUtils2 {

    /**
     * Deletes children depth-first before the directory itself, because File.delete fails on a
     * non-empty directory. The first child that cannot be deleted stops the walk and returns
     * false, leaving the remaining entries in place.
     */
    fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            val children = dir.list()
            if (children != null)
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
        }
        return dir.delete()
    }

    fun dirFingerprint(dir: File): String {
        val builder = StringBuilder()
        appendFileHashes(dir, builder)
        return ServicesFactory.locator.getSecurityService().normalizeBytes(builder.toString().toByteArray()).toString(Charsets.UTF_8)
    }

    /**
     * Sums file lengths recursively. If file is not a directory, listFiles returns null and the !!
     * throws. The catch then returns the total gathered so far, which is 0 at the top level.
     */
    fun dirSize(file: File): Long {
        var size: Long = 0
        try {
            for (child in file.listFiles()!!) {
                size += if (child.isDirectory) dirSize(child) else child.length()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    fun appendFileHashes(file: File?, builder: StringBuilder) {
        if (file != null && file.isDirectory) {
            val children = file.listFiles()
            for (sf in children!!) {
                if (sf.isFile) {
                    builder.append(fileSha256(sf.absolutePath))
                } else if (sf.isDirectory) {
                    appendFileHashes(sf, builder)
                }
            }
        } else if (file != null && file.isFile) {
            builder.append(fileSha256(file.absolutePath))
        }
    }

    /**
     * Hashes the file in 8 KB chunks. On a missing algorithm or any read error it returns an empty
     * string. BigInteger.toString(16) drops leading zeros, so a digest starting with byte 0x0a
     * yields text beginning with a, and the result can be shorter than 64 characters.
     */
    fun fileSha256(filePath: String): String {
        var sha256: BigInteger? = null
        try {
            val byteArray = ByteArray(1024 * 8)
            var byteCount: Int
            val digest = MessageDigest.getInstance("SHA-256")
            val f = File(filePath)
            val fis = FileInputStream(f)
            try {
                while (true) {
                    byteCount = fis.read(byteArray)
                    if (byteCount == -1) break
                    digest.update(byteArray, 0, byteCount)
                }
            } finally {
                fis.close()
            }
            val md5Bytes = digest.digest()
            sha256 = BigInteger(1, md5Bytes)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return if (sha256 != null) {
            sha256.toString(16)
        } else ""

    }
}
