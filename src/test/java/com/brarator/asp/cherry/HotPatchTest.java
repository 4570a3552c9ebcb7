package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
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
import java.util.concurrent.atomic.AtomicReference;


/** Hot patch: activation and the patch-info check. */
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

        result.set(null);
        CRBugfix.INSTANCE.downLoadPatch("hash2", new PatchDownloadListener() {
            public void complete(File file, String pathId, String hash) { result.set("file " + file); }
            public void fail(String pathId, String hash, String msg) { result.set("fail " + msg); }
            public void noUpdate() { result.set("none"); }
        });
        assertEquals("none", waitFor(result::get));
    }
}
