package com.brarator.asp.cherry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.progress.CompletionListener;
import app.progress.TaskHolder;
import com.brarator.asp.cherry.api.interfaces.UploadCallback;
import com.brarator.asp.cherry.api.interfaces.UploadListener;
import com.brarator.asp.cherry.api.outer.BreakUploadTask;
import com.brarator.asp.cherry.api.outer.CRNetwork;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Uploads with progress (uploadForm, uploadEncryptForm) and resumable chunk uploads. */
public class FileUploadTest extends SharedSessionTestBase {

    static class Listener implements UploadListener, UploadCallback {
        volatile long progress;
        volatile boolean done;
        volatile String result;
        volatile String error;

        public void onUploadProgress(long currentBytes) { progress = currentBytes; }
        public void onUploadSuccess(String data) { result = data; }
        public void onUploadError(String status) { error = status; }
        public void onProgress(long currentBytes, long totalLength, boolean isDone) { progress = currentBytes; done = isDone; }
        public void onSuccess(String data) { result = data; }
        public void onError(String status) { error = status; }
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    private static File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void uploadsFileAndBytesWithProgress() throws Exception {
        byte[] bytes = random(30000);
        Listener file = new Listener();
        CRNetwork.INSTANCE.uploadFile(file("a.bin", bytes), file);
        Listener array = new Listener();
        CRNetwork.INSTANCE.uploadByteArray("{\"biz\":\"x\"}", Collections.singletonList("b.bin"),
                Collections.singletonList(bytes), true, array);
        Listener list = new Listener();
        CRNetwork.INSTANCE.uploadFileWithFile(Collections.singletonList(file("e.bin", bytes)), list);
        await(() -> file.result != null && array.result != null && list.result != null
                || file.error != null || array.error != null || list.error != null);
        assertEquals("0", new JSONObject(list.result).optString("status"));
        assertArrayEquals(bytes, server.files().uploads().get("e.bin"));
        assertEquals("0", new JSONObject(file.result).optString("status"));
        assertEquals("0", new JSONObject(array.result).optString("status"));
        assertEquals(bytes.length, file.progress);
        assertEquals(bytes.length, array.progress);
        assertArrayEquals(bytes, server.files().uploads().get("a.bin"));
        assertArrayEquals(bytes, server.files().uploads().get("b.bin"));
        assertTrue(server.handledPaths().contains("doc/api/file/uploadEncryptForm"));
    }

    @Test
    public void breakUploadSendsChunksAndCancelsByFileHash() throws Exception {
        byte[] bytes = random(250000);
        HashMap<String, String> params = new HashMap<>();
        params.put("fileHash", "whole");
        Listener whole = new Listener();
        CRNetwork.INSTANCE.breakUpload(new BreakUploadTask(file("c.bin", bytes), "c.bin", "file", params, new HashMap<>(), whole));
        await(() -> whole.error != null || whole.result != null && whole.result.contains("\"uploadStatus\":4")
                && whole.progress == bytes.length);
        assertTrue(whole.done);
        assertEquals(bytes.length, whole.progress);
        assertArrayEquals(bytes, server.files().breakUpload("whole"));

        // Cancelled by the file's hash once its first chunk is in: the next chunk is never sent.
        File cancelled = file("d.bin", random(240000));
        params.put("fileHash", "cancelled");
        CountDownLatch cancel = new CountDownLatch(1);
        Listener part = new Listener() {
            @Override
            public void onSuccess(String data) {
                CRNetwork.INSTANCE.cancelBreakUploadTask(cancelled, (CompletionListener) cancel::countDown);
                try {
                    cancel.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        CRNetwork.INSTANCE.breakUpload(new BreakUploadTask(cancelled, "d.bin", "file", params, new HashMap<>(), part));
        await(() -> part.error != null);
        assertEquals("取消上传", new JSONObject(part.error).optString("errorInfo"));
        assertEquals(100 * 1024, server.files().breakUpload("cancelled").length);

        // Started again, it goes on from what getFileRecord says the server holds.
        await(() -> TaskHolder.INSTANCE.getConfig().getRunningCalls().isEmpty());
        Listener resumed = new Listener();
        CRNetwork.INSTANCE.breakUpload(new BreakUploadTask(cancelled, "d.bin", "file", params, new HashMap<>(), resumed));
        await(() -> resumed.error != null || resumed.result != null && resumed.result.contains("\"uploadStatus\":4"));
        assertArrayEquals(Files.readAllBytes(cancelled.toPath()), server.files().breakUpload("cancelled"));
    }
}
