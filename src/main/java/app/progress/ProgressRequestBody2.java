/*
 * Wraps a RequestBody so that writing it reports upload progress. writeTo routes the delegate's
 * output through a ProgressSink, which posts ProgressInfo messages to a handler on the main
 * looper; the handler then calls the listener. Length and content type come straight from the
 * delegate.
 */
package app.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * 自定义RequestBody，添加进度回传功能
 */
public class ProgressRequestBody2 extends RequestBody {

    public long tag;
    public RequestBody delegate;
    public boolean isFinal = false;
    /**
     * Bytes per progress step; zero makes the sink report once per write instead of splitting. The
     * constructor always overwrites this initial value.
     */
    public Long chunkSize = 64 * 1024L;
    public ProgressListener listener;
    public ProgressHandler handler;

    public ProgressRequestBody2(RequestBody delegate, long tag, long chunkSize, boolean isFinal, ProgressListener listener) {
        this.tag = tag;
        this.delegate = delegate;
        this.listener = listener;
        this.chunkSize = chunkSize;
        this.handler = new ProgressHandler();
        this.isFinal = isFinal;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new sink is made on each writeTo call, so its byte count restarts if OkHttp writes the
        // body again.
        ProgressSink progressSink = new ProgressSink(this, sink);
        BufferedSink bufferedSink = Okio.buffer(progressSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the sink, so the final progress message
        // is sent.
        bufferedSink.flush();
    }

    /**
     * 处理进度回调
     */
    public class ProgressHandler extends Handler {
        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are handled, which is the code ProgressSink posts. The
            // listener is read at delivery time and may be null.
            if (msg.what == 1) {
                ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                if (listener != null) {
                    listener.onProgress(progressInfo.tag, progressInfo.bytesWritten, progressInfo.contentLength, progressInfo.finished);
                }
            }
        }
    }
}
