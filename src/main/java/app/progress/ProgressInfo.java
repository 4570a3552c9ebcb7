/*
 * Carries one progress snapshot, made up of request tag, bytes written so far, total length and
 * completion flag, from the upload sink to the main-thread handler.
 */
package app.progress;

public class ProgressInfo {
    public long tag;
    public long bytesWritten;
    public long contentLength;
    public boolean finished;

    /**
     * @param tag 区分上传请求的标志
     */
    public ProgressInfo(long tag, long bytesWritten, long contentLength, boolean done) {
        this.tag = tag;
        this.bytesWritten = bytesWritten;
        this.contentLength = contentLength;
        this.finished = done;
    }
}
