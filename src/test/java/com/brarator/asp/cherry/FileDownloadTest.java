package com.brarator.asp.cherry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import app.download2.BreakDownloadManager;
import com.brarator.asp.cherry.api.enums.DownTypeEnum;
import com.brarator.asp.cherry.api.interfaces.DownloadListener;
import com.brarator.asp.cherry.api.interfaces.IDownloadListener;
import com.brarator.asp.cherry.api.outer.BreakDownloadTask;
import com.brarator.asp.cherry.api.outer.CRDownFile;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.api.outer.IBreakDownloadProgress;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import okhttp3.Response;

/** Plain, encrypted-URL, background (okdownload) and breakpoint downloads. */
public class FileDownloadTest extends SharedSessionTestBase {

    static final class Listener implements DownloadListener, IDownloadListener, IBreakDownloadProgress {
        volatile String outcome;

        public void startDownload() { }
        public void endDownLoad() { outcome = "end"; }
        public void progress(int percent, long totalContent) { }
        public void error(String errorCode) { outcome = "error " + errorCode; }
        public void progress(int percent, long current, long total) { }
        public void taskEnd() { outcome = "end"; }
        public void taskError(String errorData) { outcome = "error " + errorData; }
        public void taskStart() { }
        public void onProgress(long bytesRead, long totalLength, File file, boolean done) { }
        public void onDone(long totalLength, File file) { outcome = "end"; }
        public void onError(String status) { outcome = "error " + status; }
    }

    private final byte[] sample = read("stubs/server/stubs/server/data/files/sample.txt");
    private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "down");

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void download(Listener listener, String name) throws Exception {
        await(() -> listener.outcome != null);
        assertEquals("end", listener.outcome);
        assertArrayEquals(sample, Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void plainDownload() throws Exception {
        Listener listener = new Listener();
        CRNetwork.INSTANCE.downloadFile(RuntimeEnvironment.getApplication(), "plain.txt",
                server.baseUrl() + "files/sample.txt", dir.getPath(), listener);
        download(listener, "plain.txt");
    }

    @Test
    public void encryptedUrlDownloads() throws Exception {
        assertArrayEquals(sample, CRDownFile.INSTANCE.downLoadFile("sample.txt"));
        Response response = CRDownFile.INSTANCE.downLoadFileWithResponse("sample.txt");
        assertArrayEquals(sample, response.body().bytes());
        Listener listener = new Listener();
        CRNetwork.INSTANCE.downloadFileEncryptUrl(RuntimeEnvironment.getApplication(), "enc.txt",
                "sample.txt", DownTypeEnum.LOCAL, dir.getPath(), listener);
        download(listener, "enc.txt");
    }

    @Test
    public void backgroundDownload() throws Exception {
        Listener listener = new Listener();
        CRDownFile.INSTANCE.downLoadFile("sample.txt", "bg.txt", dir.getPath(), DownTypeEnum.LOCAL, listener);
        download(listener, "bg.txt");
    }

    @Test
    public void breakpointDownloadResumesFromThePartialFile() throws Exception {
        // An earlier run stopped after 1000 bytes: its partial file and its record are there.
        assertTrue(dir.mkdirs());
        File partial = new File(dir, "break.txt");
        Files.write(partial.toPath(), Arrays.copyOf(sample, 1000));
        ContentValues values = new ContentValues();
        values.put("remoteFileId", "sample.txt");
        values.put("localFilePath", partial.getAbsolutePath());
        values.put("time", System.currentTimeMillis());
        values.put("fileLength", sample.length);
        values.put("isDownloadDone", false);
        BreakDownloadManager.INSTANCE.getDao().getDbHelper().getWritableDatabase().replace("breakDownload", null, values);

        Listener listener = new Listener();
        CRNetwork.INSTANCE.breakDownload(new BreakDownloadTask("sample.txt", "break.txt", dir.getPath(), 0, listener));
        download(listener, "break.txt");
        assertEquals(Arrays.asList(0L, 1000L), server.files().rangeStarts());
    }
}
