/*
 * Forwards bytes to the wrapped sink while counting them, and after each piece it writes it posts
 * a progress message through the owning body's handler. With a nonzero chunk size, each write is
 * split into chunk-sized pieces plus a remainder, so one large write yields several updates.
 */
package app.progress;

import android.os.Message;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {

    public long bytesWritten = 0;
    public long contentLength = 0;
    public final ProgressRequestBody2 body;

    public ProgressSink(ProgressRequestBody2 body, Sink sink) {
        super(sink);
        this.body = body;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {

        // The total length is fetched on the first write. If the delegate reports 0, it is asked
        // again on each write; if it reports -1, finished never becomes true.
        if (contentLength == 0) {
            contentLength = this.body.delegate.contentLength();
        }

        // 若不设置chunkSize，则按原方法执行
        if (this.body.chunkSize == 0) {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = new ProgressInfo(this.body.tag, bytesWritten, contentLength, bytesWritten == contentLength);
            this.body.handler.sendMessage(message);
            return;
        }

        // 按chunkSize分片执行
        int count = (int) (byteCount / this.body.chunkSize);
        int mod = (int) (byteCount % this.body.chunkSize);

        for (int i = 0; i < count; i++) {
            super.write(source, this.body.chunkSize);
            bytesWritten += this.body.chunkSize;

            Message message = Message.obtain();
            message.what = 1;
            // finished is true only when the running total equals contentLength exactly.
            message.obj = new ProgressInfo(this.body.tag, bytesWritten, contentLength, bytesWritten == contentLength);
            this.body.handler.sendMessage(message);
        }

        // 处理最后不足一个chunkSize的部分
        if (mod > 0) {
            super.write(source, mod);
            bytesWritten += mod;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = new ProgressInfo(this.body.tag, bytesWritten, contentLength, bytesWritten == contentLength);
            this.body.handler.sendMessage(message);
        }
    }
}
