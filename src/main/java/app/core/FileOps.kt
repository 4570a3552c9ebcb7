package app.core

import java.io.File

/**
 * Copies and deletes files.
 */
internal object FileOps {

    /**
     * Copies src to dest, creating dest's parent folders and replacing an existing dest.
     */
    fun copy(src: File, dest: File): Boolean = FileCleaner.copyFile(src, dest)

    /**
     * Deletes the file, or the folder with everything in it. True when nothing is left.
     */
    fun delete(file: File): Boolean = file.deleteRecursively()
}
