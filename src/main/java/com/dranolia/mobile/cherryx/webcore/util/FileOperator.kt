package com.dranolia.mobile.cherryx.webcore.util

import android.app.Application
import java.io.File

/**
 * The application the file chooser reads and writes files for, and its file directories.
 */
object FileOperator {
    lateinit var application: Application
        private set
    var isDebug: Boolean = false
        private set

    fun init(context: Application, isDebug: Boolean) {
        application = context
        this.isDebug = isDebug
    }

    fun getCacheDir(): File = application.cacheDir

    fun getFilesDir(): File = application.filesDir
}
