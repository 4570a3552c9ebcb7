package com.brarator.asp.cherry.http.bean

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.Source
import okio.source

/**
 * 上传用RequestBody，写出文件或二进制数据时回传已写出的字节数
 */
class ProgressRequestBody private constructor(
    private val file: File?,
    private val content: ByteArray?,
    private val mimeType: String,
    private val callbacks: UploadCallbacks
) : RequestBody() {

    constructor(file: File, mimeType: String, callbacks: UploadCallbacks) : this(file, null, mimeType, callbacks)

    constructor(content: ByteArray, mimeType: String, callbacks: UploadCallbacks) : this(null, content, mimeType, callbacks)

    /**
     * All callbacks run on the thread that writes the body, not on the main thread.
     */
    interface UploadCallbacks {
        /**
         * @param bytesWritten bytes of this body written so far, counted from the start of this
         * write
         */
        fun onProgressUpdate(bytesWritten: Long)

        fun onError()

        fun onFinish()
    }

    /**
     * An unknown mime type gives a body without a content type.
     */
    override fun contentType(): MediaType? {
        return mimeType.toMediaTypeOrNull()
    }

    override fun contentLength(): Long {
        return file?.length() ?: content!!.size.toLong()
    }

    /**
     * Copies the content in segments of SEGMENT_SIZE bytes. Each segment is flushed before its
     * progress is reported, and onFinish follows the last one. A failed read or write reports
     * onError and rethrows. Every write starts counting from 0 again, so a body written twice (a
     * logging interceptor, a retry) reports its progress twice.
     */
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val source: Source = file?.source() ?: content!!.inputStream().source()
        var bytesWritten = 0L
        try {
            source.use {
                while (true) {
                    val read = it.read(sink.buffer, SEGMENT_SIZE)
                    if (read == -1L) {
                        break
                    }
                    sink.flush()
                    bytesWritten += read
                    callbacks.onProgressUpdate(bytesWritten)
                }
            }
        } catch (e: IOException) {
            callbacks.onError()
            throw e
        }
        callbacks.onFinish()
    }

    companion object {
        private const val SEGMENT_SIZE = 8 * 1024L
    }
}
