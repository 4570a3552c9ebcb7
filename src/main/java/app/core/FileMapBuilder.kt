package app.core

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Lists the files below a folder, gives file sizes and checks zip archives.
 */
internal object FileMapBuilder {

    /**
     * Adds every file below dirPath, at any depth, to fileMap: the key is the path relative to
     * dirPath, the value the absolute path.
     */
    fun collectFileMap(dirPath: String, fileMap: MutableMap<String, String>) {
        val root = File(dirPath)
        root.walkTopDown().filter { it.isFile }.forEach {
            fileMap[it.relativeTo(root).path] = it.absolutePath
        }
    }

    /**
     * The length of the file in bytes, or the total of the files below it for a folder. 0 when
     * nothing exists there.
     */
    fun sizeOf(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /**
     * True when the file at path exists and opens as a zip archive.
     */
    fun isValidZip(path: String): Boolean {
        val file = File(path)
        if (!file.isFile) return false
        return try {
            ZipFile(file).close()
            true
        } catch (e: IOException) {
            false
        }
    }
}
