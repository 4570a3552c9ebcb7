package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.brarator.asp.cherry.ResourceJobsTest.waitFor;


import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.interfaces.PatchDownloadListener;
import com.brarator.asp.cherry.api.interfaces.RequestListener;
import com.brarator.asp.cherry.api.outer.CRBugfix;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRHandshake;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;


/** Hot patch: activation, the patch-info check and the download of a published patch (MD5 checked, a corrupt one refused). */
public class HotPatchTest extends CherryTestBase {

    @Test
    public void aPatchIsActivatedAndItsHashKept() throws Exception {
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        AtomicReference<String> result = new AtomicReference<>();
        CRBugfix.INSTANCE.activePatch(RuntimeEnvironment.getApplication(), "p1", "hash1", "1", "ok",
                new RequestListener() {
                    public void onComplete(String status, String response) { result.set("ok" + status); }
                    public void onFailure(String status) { result.set("fail " + status); }
                });
        assertEquals("ok0", waitFor(result::get));
        assertEquals("hash1", CRDbUtil.INSTANCE.getKvData("hotpatch", CacheLevel.ALL));

        // The stand-in publishes patch-1 (hash: its MD5), which the client does not hold yet.
        byte[] published = server.resources.published("hotpatch/patch-1.bin");
        String md5 = md5Hex(published);
        AtomicReference<Object> downloaded = new AtomicReference<>();
        // A download that comes back one byte short is refused and not kept.
        server.files().publish("hotpatch/patch-1.bin", Arrays.copyOf(published, published.length - 1));
        CRBugfix.INSTANCE.downLoadPatch(md5, listener(downloaded));
        assertEquals("fail ", waitFor(downloaded::get));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "hotpatch/patch-1.bin").exists());
        server.files().publish("hotpatch/patch-1.bin", published);
        downloaded.set(null);
        CRBugfix.INSTANCE.downLoadPatch(md5, listener(downloaded));
        Object file = waitFor(downloaded::get);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "hotpatch/patch-1.bin"), file);
        assertEquals(md5, md5Hex(Files.readAllBytes(((File) file).toPath())));
        assertEquals(((File) file).getAbsolutePath(), CRDbUtil.INSTANCE.getKvData(md5, CacheLevel.ALL));

        // Once activated, the stand-in's patch is the client's own: no update.
        result.set(null);
        CRBugfix.INSTANCE.activePatch(RuntimeEnvironment.getApplication(), "patch-1", md5, "1", "ok",
                new RequestListener() {
                    public void onComplete(String status, String response) { result.set("ok" + status); }
                    public void onFailure(String status) { result.set("fail " + status); }
                });
        assertEquals("ok0", waitFor(result::get));
        downloaded.set(null);
        CRBugfix.INSTANCE.downLoadPatch("hash2", listener(downloaded));
        assertEquals("none", waitFor(downloaded::get));
    }

    private static PatchDownloadListener listener(AtomicReference<Object> result) {
        return new PatchDownloadListener() {
            public void complete(File file, String pathId, String hash) { result.set(file); }
            public void fail(String pathId, String hash, String msg) { result.set("fail " + msg); }
            public void noUpdate() { result.set("none"); }
        };
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
