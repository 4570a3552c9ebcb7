/*
 * Builds an OkHttp request body that sends length bytes of content starting at offset, typed as a
 * binary octet stream.
 */
package app.progress

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ByteArrayRequestBody constructor(private val length: Int, private val content: ByteArray, private val offset: Int) :
    RequestBody() {
    override fun contentLength(): Long {
        return length.toLong()
    }

    override fun contentType(): MediaType? {
        return "application/octet-stream".toMediaType()
    }

    override fun writeTo(sink: BufferedSink) {
        // offset plus length must stay within content or the write throws.
        sink.write(content, offset, length)
    }
}
